/*
 * Drives the share screen against the test server's state. A friend's post is seeded, the
 * signed-in user shares it five ways through the share helper, and the test then checks the
 * server's share records, the friend's message and the refreshed feed. Each helper call starts and
 * ends on the feed screen, so the calls can run back to back. Server state is only read or changed
 * inside blocks synchronized on the State object.
 */
package in.ispg.ollco.fragment;

import static in.ispg.ollco.TestApp.drawn;
import static in.ispg.ollco.TestApp.feed;
import static in.ispg.ollco.TestApp.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.EditText;
import android.widget.Spinner;

import com.fenrevo.app.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import in.ispg.chipview.ShareCompleteTextView;
import in.ispg.ollco.Start;
import in.ispg.ollco.TestApp;
import in.ispg.ollco.activity.HomeActivity;
import standin.State;
import standin.State.Item;

@RunWith(RobolectricTestRunner.class)
public class ShareFragmentTest {

	/**
	 * Opens the share screen from the feed's only row, picks where to share (the spinner's
	 * position), types the keyword and picks the first suggestion as the recipient chip (none for
	 * the own wall), writes the message and presses share.
	 */
	private static void share(HomeActivity home, int where, String keyword, String message) throws Exception {
		row(home, 0).findViewById(R.id.likecmt_lay).findViewById(R.id.tot_share_lay).performClick();
		// Idling the main looper lets the click's fragment transaction complete, so the content
		// frame holds the share screen on the next line.
		shadowOf(Looper.getMainLooper()).idle();
		ShareFragment share = (ShareFragment) home.getSupportFragmentManager().findFragmentById(R.id.content_frame);
		((Spinner) share.getView().findViewById(R.id.visibiltyspinner)).setSelection(where);
		shadowOf(Looper.getMainLooper()).idle();
		if (keyword != null) {
			ShareCompleteTextView recipient = (ShareCompleteTextView) share.getView().findViewById(R.id.autoComplete);
			recipient.requestFocus();
			recipient.append(keyword);
			// Suggestions for the typed keyword arrive asynchronously, so the drop-down is only
			// opened once the adapter has at least one entry.
			TestApp.waitFor(() -> recipient.getAdapter().getCount() > 0);
			recipient.showDropDown();
			recipient.setListSelection(0);
			// Completing with list position 0 turns the first suggestion into a recipient chip,
			// and the assertion then demands exactly one chip.
			recipient.performCompletion();
			assertEquals(1, recipient.getObjects().size());
		}
		((EditText) share.getView().findViewById(R.id.descEditText)).setText(message);
		share.getView().findViewById(R.id.shareButton).performClick();
		// A share counts as done once the feed screen is back in the content frame, which the next
		// share call relies on.
		TestApp.waitFor(() -> home.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof TitbitsMainFragment);
	}

	@Test
	public void anItemIsSharedOnTheOwnWallAFriendsWallAGroupAPageAndInAMessage() throws Exception {
		State state = TestApp.server().getState();
		State.User me = TestApp.newUser();
		State.User friend = TestApp.newUser();
		TestApp.befriend(me, friend);
		Item item;
		synchronized (state) {
			item = state.addItem(Item.POST, 1001, friend.id, "Ten tips for your first triathlon");
		}
		HomeActivity home = TestApp.signIn(me);
		TestApp.waitFor(() -> feed(home).adapter.getCount() == 1);

		// Spinner positions 0 to 4 pick own wall, friend's wall, group, page and message, in the
		// same order as the expected string below; only the own wall takes no recipient.
		share(home, 0, null, "On my wall");
		share(home, 1, friend.firstName, "On your wall");
		share(home, 2, "runners", "For the group");
		share(home, 3, "gym", "For the page");
		share(home, 4, friend.firstName, "Read this");

		List<String> where = new ArrayList<String>();
		synchronized (state) {
			// item.shares lists the share items in creation order, so the joined string must match
			// the five calls above one for one.
			for (int id : item.shares) {
				Item share = state.items.get(id);
				assertEquals(me.id, share.owner);
				where.add(share.wallType + " " + share.wall + " " + share.text);
			}
			// The fifth share, sent as a message, is expected to be the friend's first message and
			// to point at the seeded item.
			State.Message message = (State.Message) friend.messages.get(0).item;
			assertEquals(item.id, message.sharedItem);
			assertEquals("Read this", message.text);
		}
		assertEquals("[user " + me.id + " On my wall, user " + friend.id + " On your wall, group 90001 For the group, "
				+ "page 90101 For the page, message " + friend.id + " Read this]", where.toString());

		TestApp.pullDown((SwipeRefreshLayout) home.findViewById(R.id.swipe_container));
		Start.runRequestedSyncs();
		// The refreshed top row must read as a shared status update, and its text must include
		// both the group and the page messages.
		TestApp.waitFor(() -> drawn(home, 0).contains("shared a status update"));
		String shown = drawn(home, 0);
		assertTrue(shown, shown.contains("For the page") && shown.contains("For the group"));
	}
}
