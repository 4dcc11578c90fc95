/*
 * Robolectric tests of the comment screen opened from a feed row: paged loading, sending and
 * deleting comments, liking the item and a comment, and listing likers. Each test builds its data
 * in the server's State under the State's lock. It then calls openComments, which signs in, taps
 * the row's comment button and waits for the first page. The list's text is compared through
 * shown, which keeps only the comment lines. Counts written back to the feed row are checked after
 * popping back to the feed.
 */
package in.ispg.ollco.fragment;

import static in.ispg.ollco.TestApp.comment;
import static in.ispg.ollco.TestApp.commentList;
import static in.ispg.ollco.TestApp.feed;
import static in.ispg.ollco.TestApp.row;
import static in.ispg.ollco.TestApp.rows;
import static in.ispg.ollco.TestApp.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.fenrevo.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import in.ispg.ollco.TestApp;
import in.ispg.ollco.activity.HomeActivity;
import standin.State;
import standin.State.Item;

@RunWith(RobolectricTestRunner.class)
public class CommentFragmentTest {

	/** Signs the user in and taps the comment button of the feed's only row. */
	static CommentFragment openComments(State.User me) throws Exception {
		HomeActivity home = TestApp.signIn(me);
		TestApp.waitFor(() -> feed(home).adapter.getCount() == 1);
		// The comment button is nested in the row's like-and-comment layout; idling the main
		// looper runs the fragment transaction, so content_frame then holds the CommentFragment.
		row(home, 0).findViewById(R.id.likecmt_lay).findViewById(R.id.tot_cmt_lay).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return loaded((CommentFragment) home.getSupportFragmentManager().findFragmentById(R.id.content_frame));
	}

	/** The screen once its first page is in, so that a comment sent next is not in that page too. */
	private static CommentFragment loaded(CommentFragment comments) throws Exception {
		// The progress bar turning GONE marks the first page as loaded.
		TestApp.waitFor(() -> comments.getView().findViewById(R.id.progressBar1).getVisibility() == View.GONE);
		return comments;
	}

	/**
	 * Builds the expected text for a run of numbered comments, each followed by a newline:
	 * numbered(4, 6) gives "Comment 4\nComment 5\nComment 6\n", and a from greater than to gives
	 * an empty string.
	 */
	private static String numbered(int from, int to) {
		StringBuilder text = new StringBuilder();
		for (int i = from; i <= to; i++) {
			text.append("Comment ").append(i).append("\n");
		}
		return text.toString();
	}

	/** The comments' texts in the order the list shows them. */
	private static String shown(CommentFragment comments) {
		// The multiline pattern drops each newline-terminated line that does not start with
		// "Comment ", "Great" or "Agreed", so the other row text vanishes and only the comment
		// texts remain, in list order.
		return rows(commentList(comments)).replaceAll("(?m)^(?!Comment |Great|Agreed).*\n", "");
	}

	@Test
	public void commentsShowOldestFirstAndScrollingUpAddsOlderPages() throws Exception {
		State state = TestApp.server().getState();
		State.User me = TestApp.newUser();
		Item item;
		synchronized (state) {
			item = state.addItem(Item.POST, 1001, me.id, "Rest day");
		}
		// Thirteen comments span more than one page; the screen first shows the newest ten,
		// Comment 4 to Comment 13.
		for (int i = 1; i <= 13; i++) {
			comment(item, me, "Comment " + i);
		}
		CommentFragment comments = openComments(me);
		// The newest page shows first; the list may start at its top, which asks for the older page
		TestApp.waitFor(() -> shown(comments).endsWith(numbered(4, 13)));
		// Selecting position 0 brings the list to its top, which asks for the older page; after
		// that load, Comment 1 to Comment 13 must all show, oldest first.
		commentList(comments).setSelection(0);
		shadowOf(Looper.getMainLooper()).idle();
		TestApp.waitFor(() -> shown(comments).equals(numbered(1, 13)));
	}

	@Test
	public void aCommentIsAddedAndCountedOnTheFeedRowAndAFriendsShareAndAnEmptyOneIsNotSent() throws Exception {
		State state = TestApp.server().getState();
		State.User me = TestApp.newUser();
		State.User friend = TestApp.newUser();
		TestApp.befriend(me, friend);
		Item item;
		synchronized (state) {
			item = state.addItem(Item.POST, 1001, me.id, "Rest day");
		}
		Item share = TestApp.share(item, friend, "Well earned");
		CommentFragment comments = openComments(me);
		HomeActivity home = (HomeActivity) comments.getActivity();
		EditText field = (EditText) comments.getView().findViewById(R.id.edtcomment);
		// Two spaces count as empty, so sending them must only show a toast.
		field.setText("  ");
		comments.getView().findViewById(R.id.btnsend).performClick();
		assertEquals("Type your comment", ShadowToast.getTextOfLatestToast());

		field.setText("Great work");
		comments.getView().findViewById(R.id.btnsend).performClick();
		// The screen must show just the sent comment, and the server must store it as the item's
		// single comment.
		TestApp.waitFor(() -> shown(comments).equals("Great work\n"));
		synchronized (state) {
			assertEquals(1, item.comments.size());
			assertEquals("Great work", state.items.get(item.comments.get(0)).text);
		}
		// Popping back shows the feed again, and its row 0 must now count the comment.
		home.getSupportFragmentManager().popBackStackImmediate();
		TestApp.waitFor(() -> text(row(home, 0).findViewById(R.id.likecmt_lay)).contains("1 Comment\n"));

		// The friend's share shows in the row's lower layout, which has its own comment button.
		View footer = row(home, 0).findViewById(R.id.first_shared_lower_layout);
		TestApp.waitFor(() -> text(footer).contains("Well earned"));
		footer.findViewById(R.id.tot_cmt_lay).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		CommentFragment onShare = loaded((CommentFragment) home.getSupportFragmentManager().findFragmentById(R.id.content_frame));
		// The share's comment screen opens with a count of zero, because the comment sent above
		// went to the original item.
		assertEquals(0, onShare.getArguments().getInt("totalcomments"));
		((EditText) onShare.getView().findViewById(R.id.edtcomment)).setText("Agreed");
		onShare.getView().findViewById(R.id.btnsend).performClick();
		TestApp.waitFor(() -> shown(onShare).equals("Agreed\n"));
		// The comment on the share is stored on the share alone, so the share and the item each
		// hold exactly one comment.
		assertTrue(TestApp.stored(() -> share.comments.size() == 1 && item.comments.size() == 1));
		home.getSupportFragmentManager().popBackStackImmediate();
		View counted = row(home, 0).findViewById(R.id.first_shared_lower_layout);
		TestApp.waitFor(() -> text(counted).contains("1 Comment\n"));
	}

	/** A long press on the row at the list position, which asks the list for its context menu. */
	private static void longPress(ListView list, int position) {
		// getChildAt counts only the rows on screen, so the list position is shifted by the first
		// visible position; for example, position 2 with position 0 first visible is child 2.
		list.showContextMenuForChild(list.getChildAt(position - list.getFirstVisiblePosition()));
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void aLongPressDeletesAnOwnCommentOnly() throws Exception {
		State state = TestApp.server().getState();
		State.User me = TestApp.newUser();
		State.User friend = TestApp.newUser();
		TestApp.befriend(me, friend);
		Item item;
		synchronized (state) {
			item = state.addItem(Item.POST, 1001, friend.id, "Rest day");
		}
		comment(item, friend, "Agreed, rest matters");
		Item mine = comment(item, me, "Great idea");
		CommentFragment comments = openComments(me);
		ListView list = commentList(comments);
		// The friend's comment sits at list position 1 and the user's own comment at position 2,
		// matching the order shown here.
		TestApp.waitFor(() -> shown(comments).equals("Agreed, rest matters\nGreat idea\n"));

		// Clearing the recorded dialogs makes getLatestDialog return null unless the long press
		// opens a menu.
		ShadowDialog.reset();
		longPress(list, 1);
		// A long press on another user's comment must open no menu.
		assertNull(ShadowDialog.getLatestDialog());
		longPress(list, 2);
		AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
		// The menu's first entry deletes the comment. The server must drop it from the item's list
		// and from the State's items, and the screen must show only the friend's comment.
		shadowOf(menu).clickOnItem(0);
		TestApp.waitFor(() -> {
			synchronized (state) {
				return !item.comments.contains(mine.id);
			}
		});
		assertEquals("Agreed, rest matters\n", shown(comments));
		synchronized (state) {
			assertFalse(state.items.containsKey(mine.id));
		}
	}

	@Test
	public void theItemAndACommentAreLikedFromTheCommentScreen() throws Exception {
		State state = TestApp.server().getState();
		State.User me = TestApp.newUser();
		Item item;
		synchronized (state) {
			item = state.addItem(Item.POST, 1001, me.id, "Rest day");
		}
		Item comment = comment(item, me, "Great idea");
		CommentFragment comments = openComments(me);
		HomeActivity home = (HomeActivity) comments.getActivity();
		TestApp.waitFor(() -> shown(comments).equals("Great idea\n"));

		// The like button in the screen's header likes the item, and the like label on the row at
		// position 1 likes the comment.
		comments.getView().findViewById(R.id.imglikepost).performClick();
		ListView list = commentList(comments);
		list.getAdapter().getView(1, null, list).findViewById(R.id.txtlike).performClick();
		TestApp.waitFor(() -> {
			synchronized (state) {
				return item.likes.contains(me.id) && comment.likes.contains(me.id);
			}
		});
		assertTrue(text(comments.getView().findViewById(R.id.txtlikecount)).contains("You like this"));
		// getView builds each row afresh, so each wait sees the latest like count; the feed row
		// behind the screen must count the item's like too.
		TestApp.waitFor(() -> text(list.getAdapter().getView(1, null, list)).contains("1 Like"));
		TestApp.waitFor(() -> text(row(home, 0).findViewById(R.id.likecmt_lay)).contains("1 Like\n"));
	}

	@Test
	public void aLikeStaysAfterAVisitToAProfile() throws Exception {
		State.User me = TestApp.newUser();
		TestApp.post(me, 1001, "Rest day", null);
		CommentFragment comments = openComments(me);
		// The user likes the item, opens their own profile and comes back; the header must still
		// say the user likes it.
		comments.getView().findViewById(R.id.imglikepost).performClick();
		comments.getView().findViewById(R.id.imgprofilepic).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		comments.getActivity().onBackPressed();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(text(comments.getView().findViewById(R.id.txtlikecount)).contains("You like this"));
	}

	@Test
	public void theLikersAreListedAndOneOpensTheirProfile() throws Exception {
		State state = TestApp.server().getState();
		State.User me = TestApp.newUser();
		State.User friend = TestApp.newUser();
		TestApp.befriend(me, friend);
		synchronized (state) {
			// The friend's like is put in the State before sign-in, so the likers list must show
			// exactly that friend.
			state.addItem(Item.POST, 1001, me.id, "Rest day").likes.add(friend.id);
		}
		CommentFragment comments = openComments(me);
		HomeActivity home = (HomeActivity) comments.getActivity();
		comments.getView().findViewById(R.id.txtlikecount).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		LikeFragment likes = (LikeFragment) home.getSupportFragmentManager().findFragmentById(R.id.content_frame);
		ListView likers = (ListView) likes.getView().findViewById(R.id.lstlike);
		TestApp.waitFor(() -> likers.getAdapter() != null && likers.getAdapter().getCount() == 1);
		View liker = likers.getAdapter().getView(0, null, likers);
		assertTrue(text(liker).contains(friend.firstName));

		liker.findViewById(R.id.txtprofilename).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		UserProfileFragment profile = (UserProfileFragment) home.getSupportFragmentManager().findFragmentById(R.id.content_frame);
		// The profile receives the liker's id as a string argument under "UserID".
		assertEquals("" + friend.id, profile.getArguments().getString("UserID"));
	}
}
