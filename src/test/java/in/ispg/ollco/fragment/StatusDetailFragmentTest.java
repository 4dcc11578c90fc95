/*
 * Opens a friend's long status from the feed into the detail screen and checks its comments and
 * like line. It then likes the status, comments on it, opens the likers list and the share screen
 * from it, and finally checks that the feed row's counts reflect both actions. Each screen change
 * is verified by the fragment class in the content frame, and popping the back stack returns to
 * the previous screen.
 */
package in.ispg.ollco.fragment;

import static in.ispg.ollco.TestApp.feed;
import static in.ispg.ollco.TestApp.row;
import static in.ispg.ollco.TestApp.rows;
import static in.ispg.ollco.TestApp.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.fenrevo.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import in.ispg.ollco.TestApp;
import in.ispg.ollco.activity.HomeActivity;
import standin.State;
import standin.State.Item;

@RunWith(RobolectricTestRunner.class)
public class StatusDetailFragmentTest {

	@Test
	public void theDetailShowsTheStatusWithItsCommentsAndLikesCommentsAndSharesIt() throws Exception {
		State state = TestApp.server().getState();
		State.User me = TestApp.newUser();
		State.User friend = TestApp.newUser();
		TestApp.befriend(me, friend);
		// Repeating the phrase 20 times gives a long status, which the test opens through the
		// row's read-more control.
		String status = "Long run on Sunday: " + new String(new char[20]).replace("\0", "twelve easy miles, ");
		Item item;
		synchronized (state) {
			item = state.addItem(Item.POST, 1001, friend.id, status);
			item.likes.add(friend.id);
			for (String text : new String[] { "Nice pace", "See you there" }) {
				Item comment = state.addItem(Item.COMMENT, 1001, friend.id, text);
				comment.parent = item.id;
				item.comments.add(comment.id);
			}
		}
		HomeActivity home = TestApp.signIn(me);
		TestApp.waitFor(() -> feed(home).adapter.getCount() == 1);
		row(home, 0).findViewById(R.id.txt_readmore).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		FragmentManager screens = home.getSupportFragmentManager();
		View detail = screens.findFragmentById(R.id.content_frame).getView();
		assertEquals(StatusDetailFragment.class, screens.findFragmentById(R.id.content_frame).getClass());
		ListView list = (ListView) detail.findViewById(R.id.lstcomments);
		// Comment rows load asynchronously; each row's text runs body, time, like label and then
		// the commenter's name, which starts with "user".
		TestApp.waitFor(() -> rows(list).contains("Nice pace\njust now\nLike\nuser") && rows(list).contains("See you there\n"));
		assertTrue(rows(list).contains(status.trim()));
		assertTrue(rows(list).contains("1 person like this"));

		detail.findViewById(R.id.txtLike).performClick();
		TestApp.waitFor(() -> {
			synchronized (state) {
				return item.likes.contains(me.id);
			}
		});
		// Together with the friend's seeded like, the user's like changes the line from "1 person
		// like this" to "You and 1 others like this".
		assertTrue(rows(list).contains("You and 1 others like this"));
		EditText comment = (EditText) detail.findViewById(R.id.edtcomment);
		comment.requestFocus();
		shadowOf(home).setCurrentFocus(comment);
		comment.setText("Count me in");
		detail.findViewById(R.id.btnpost).performClick();
		// The new comment follows "See you there"; its commenter name is expected to be "user"
		// plus the email's characters from index 4 up to the '@'.
		TestApp.waitFor(() -> rows(list).contains("See you there\njust now\nLike\nuser" + me.email.substring(4, me.email.indexOf('@')) + " \nCount me in\n"));
		synchronized (state) {
			// The two seeded comments come first, so the posted one sits at index 2 of
			// item.comments.
			Item added = state.items.get(item.comments.get(2));
			assertEquals("Count me in", added.text);
			assertEquals(me.id, added.owner);
		}

		detail.findViewById(R.id.txt_tot_likes).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(LikeFragment.class, screens.findFragmentById(R.id.content_frame).getClass());
		View likers = screens.findFragmentById(R.id.content_frame).getView();
		ListView likerList = (ListView) likers.findViewById(R.id.lstlike);
		TestApp.waitFor(() -> likerList.getAdapter() != null && rows(likerList).contains(friend.firstName) && rows(likerList).contains(me.firstName));
		screens.popBackStackImmediate();
		detail.findViewById(R.id.txtShare).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(ShareFragment.class, screens.findFragmentById(R.id.content_frame).getClass());
		// The first pop leaves the share screen and the second leaves the detail screen, putting
		// the feed back in the content frame.
		screens.popBackStackImmediate();
		screens.popBackStackImmediate();

		String counts = text(row(home, 0).findViewById(R.id.likecmt_lay));
		// The feed row must now count 2 likes (the friend's and the user's) and 3 comments (two
		// seeded plus the one just posted).
		assertTrue(counts, counts.contains("2 Likes") && counts.contains("3 Comments"));
	}
}
