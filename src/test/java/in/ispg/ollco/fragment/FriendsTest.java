/*
 * Exercises friend requests, friendships and friend search through HomeActivity's screens, with
 * users and requests seeded in the server State that TestApp holds. Small helpers read the names
 * in the shown list from each row's first text view, wait for a profile with a given name and
 * friend-button label, and drive FriendCircleFragment and the menu's search box. Each test then
 * checks what the screens show against what the server stored in users' requests and friends
 * lists.
 */
package in.ispg.ollco.fragment;

import static in.ispg.ollco.TestApp.befriend;
import static in.ispg.ollco.TestApp.newUser;
import static in.ispg.ollco.TestApp.row;
import static in.ispg.ollco.TestApp.shown;
import static in.ispg.ollco.TestApp.state;
import static in.ispg.ollco.TestApp.stored;
import static in.ispg.ollco.TestApp.tapItem;
import static in.ispg.ollco.TestApp.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.fenrevo.app.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import in.ispg.ollco.TestApp;
import in.ispg.ollco.activity.HomeActivity;
import standin.State;

/** Friends, friend requests and search, against the stand-in server, through the app's screens. */
@RunWith(RobolectricTestRunner.class)
public class FriendsTest {

	/**
	 * Returns null when the view is not on screen, so a wait can poll before the screen exists
	 * instead of failing.
	 */
	private static String text(HomeActivity home, int id) {
		View v = view(home, id);
		return v == null ? null : ((TextView) v).getText().toString();
	}

	private static ListView list(HomeActivity home) {
		return (ListView) view(home, R.id.photos_blogs_article_fragment_list);
	}

	/** The names (a row's first text) the shown list's rows show. */
	private static List<String> names(HomeActivity home) {
		List<String> names = new ArrayList<String>();
		// The list is looked up again on each pass and gives no names while it is null, and footer
		// rows are left out of the count.
		for (int i = 0; list(home) != null && i < list(home).getCount() - list(home).getFooterViewsCount(); i++) {
			names.add(((TextView) row(list(home), i).findViewById(R.id.fontFontTextView1)).getText().toString());
		}
		return names;
	}

	private static void waitForNames(HomeActivity home, String... names) throws Exception {
		// The names must match in the given order, not just as a set.
		TestApp.waitFor(() -> names(home).equals(Arrays.asList(names)));
	}

	/** Taps the profile's friend button. */
	private static void tapFriendButton(HomeActivity home) {
		view(home, R.id.txtaddasafriend).performClick();
		// Idling the main looper runs whatever the click posted before the caller waits or checks.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void waitForProfile(HomeActivity home, String name, int friendLabel) throws Exception {
		// All three must hold at once, because the button's text is what tells the friendship
		// states apart on a profile.
		TestApp.waitFor(() -> shown(home) instanceof UserProfileFragment
				&& name.equals(text(home, R.id.txtHeaderUsername))
				&& home.getString(friendLabel).equals(text(home, R.id.txtaddasafriend)));
	}

	/** On FriendCircleFragment: taps its friend action (and OK when it asks). */
	private static void tapCircleAction(HomeActivity home, int label, boolean confirm) throws Exception {
		TestApp.waitFor(() -> shown(home) instanceof FriendCircleFragment);
		// The label shows which action the circle screen offers for the current state: accept,
		// unfriend or cancel.
		assertEquals(home.getString(label), text(home, R.id.txtfriend));
		view(home, R.id.txtfriend).performClick();
		// As the tests use it, unfriend and cancel ask for confirmation in an AlertDialog and
		// accepting does not.
		if (confirm) {
			((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		}
	}

	/** Types the keyword into the menu's search box and presses the keyboard's search key. */
	private static void searchFromMenu(HomeActivity home, String keyword) {
		home.findViewById(R.id.button1).performClick();
		// Clicking button1 is expected to bring up the fragment in menu_frame, which holds the
		// search box.
		EditText search = (EditText) home.getSupportFragmentManager().findFragmentById(R.id.menu_frame).getView()
				.findViewById(R.id.editTextSearch);
		search.setText(keyword);
		// The keyboard's search action is fired directly, right after the text is set.
		search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void aRequestSentFromAProfileShowsUnderTheOthersRequestsBadge() throws Exception {
		State.User ann = newUser("Ann", "Hallorann");
		State.User ben = newUser("Ben", "Hallorann");
		HomeActivity home = TestApp.signIn(ann);
		searchFromMenu(home, "Ben Hallorann");
		waitForNames(home, "Ben Hallorann");
		tapItem(list(home), 0);
		waitForProfile(home, "Ben Hallorann", R.string.profile_add_as_friend);

		tapFriendButton(home);
		// After the tap the button reads as request sent, and the server holds exactly one
		// request, from the sender.
		TestApp.waitFor(() -> text(home, R.id.txtaddasafriend).equals(home.getString(R.string.profile_request_sent)));
		assertTrue(stored(() -> ben.requests.size() == 1 && ben.requests.get(0).from == ann.id));

		HomeActivity bens = TestApp.signOutAndIn(home, ben);
		// The badge must show 1 for the unseen request and hide once the requests list is opened
		// and the server marks the request seen.
		TextView badge = (TextView) bens.findViewById(R.id.FontTextView1);
		TestApp.waitFor(() -> badge.getVisibility() == View.VISIBLE);
		assertEquals("1", badge.getText().toString());
		bens.findViewById(R.id.friendreq).performClick();
		waitForNames(bens, "Ann Hallorann");
		TestApp.waitFor(() -> badge.getVisibility() == View.GONE);
		assertTrue(stored(() -> ben.requests.get(0).seen));
	}

	@Test
	public void confirmingAndNotNowInTheRequestsListChangeTheFriendsLists() throws Exception {
		State.User cal = newUser("Cal", "Ortega");
		State.User dee = newUser("Dee", "Ortega");
		State.User eve = newUser("Eve", "Ortega");
		// The requests go straight into the State under its lock, dated a day apart, and the list
		// is expected to show them in that order.
		synchronized (state()) {
			cal.requests.add(new State.FriendRequest(state().nextId(), dee.id, "2015-01-01T00:00:00"));
			cal.requests.add(new State.FriendRequest(state().nextId(), eve.id, "2015-01-02T00:00:00"));
		}
		HomeActivity home = TestApp.signIn(cal);
		home.findViewById(R.id.friendreq).performClick();
		waitForNames(home, "Dee Ortega", "Eve Ortega");

		row(list(home), 0).findViewById(R.id.btnConfirm).performClick();
		// Confirming shows the row's second text in place.
		assertEquals(View.VISIBLE, row(list(home), 0).findViewById(R.id.fontFontTextView2).getVisibility());
		// The list draws Dee's confirmed row in the view it last drew Eve's pending row in.
		View recycled = list(home).getAdapter().getView(0, row(list(home), 1), list(home));
		// Tapping the name in the reused view must open the confirmed user's profile, so the click
		// has to follow the data bound last rather than the data the view first held.
		recycled.findViewById(R.id.fontFontTextView1).performClick();
		TestApp.waitFor(() -> shown(home) instanceof UserProfileFragment && text(home, R.id.txtHeaderUsername) != null
				&& text(home, R.id.txtHeaderUsername).length() > 0);
		assertEquals("Dee Ortega", text(home, R.id.txtHeaderUsername));
		home.onBackPressed();
		waitForNames(home, "Dee Ortega", "Eve Ortega");
		// Not now drops the second request, and the server then holds no requests, the confirmed
		// pair are friends both ways and the other user has no friends.
		row(list(home), 1).findViewById(R.id.btnNotNow).performClick();
		waitForNames(home, "Dee Ortega");
		TestApp.waitFor(() -> stored(() -> cal.requests.isEmpty() && dee.friends.contains(cal.id)));
		assertTrue(stored(() -> cal.friends.contains(dee.id) && !cal.friends.contains(eve.id) && eve.friends.isEmpty()));

		// The friends list opened from the menu shows only the confirmed friend.
		TestApp.tapMenuItem(home, home.getString(R.string.bunnies));
		waitForNames(home, "Dee Ortega");
	}

	@Test
	public void theFriendCircleScreenHoldsAcceptsUnfriendsAndCancels() throws Exception {
		State.User fay = newUser("Fay", "Mbeki");
		State.User gus = newUser("Gus", "Mbeki");
		State.User hal = newUser("Hal", "Mbeki");
		synchronized (state()) {
			fay.requests.add(new State.FriendRequest(state().nextId(), gus.id, "2015-01-01T00:00:00"));
			fay.requests.add(new State.FriendRequest(state().nextId(), hal.id, "2015-01-02T00:00:00"));
		}
		HomeActivity home = TestApp.signIn(fay);
		home.findViewById(R.id.friendreq).performClick();
		waitForNames(home, "Gus Mbeki", "Hal Mbeki");
		tapItem(list(home), 1);
		// A pending request shows the respond label on the profile, and tapping it opens the
		// circle screen.
		waitForProfile(home, "Hal Mbeki", R.string.profile_respond_to_request);
		tapFriendButton(home);
		TestApp.waitFor(() -> shown(home) instanceof FriendCircleFragment);
		// Hold changes nothing on the server: no friends, no notification to the sender and both
		// requests still stored, yet afterwards the requests list shows only the other request.
		view(home, R.id.txtholdrequest).performClick();
		TestApp.waitFor(() -> shown(home) instanceof UserProfileFragment);
		assertTrue(stored(() -> fay.friends.isEmpty() && hal.friends.isEmpty() && hal.notifications.isEmpty()
				&& fay.requests.size() == 2));
		home.findViewById(R.id.friendreq).performClick();
		waitForNames(home, "Gus Mbeki");
		tapItem(list(home), 0);
		waitForProfile(home, "Gus Mbeki", R.string.profile_respond_to_request);

		tapFriendButton(home);
		// Accepting asks for no confirmation, after which the button reads as friend and one
		// request remains, the held one.
		tapCircleAction(home, R.string.acceptrequest, false);
		waitForProfile(home, "Gus Mbeki", R.string.profile_friend);
		assertTrue(stored(() -> fay.friends.contains(gus.id) && gus.friends.contains(fay.id) && fay.requests.size() == 1));

		tapFriendButton(home);
		// Unfriending is confirmed and removes the friendship on both sides.
		tapCircleAction(home, R.string.unfriend, true);
		waitForProfile(home, "Gus Mbeki", R.string.profile_add_as_friend);
		assertTrue(stored(() -> fay.friends.isEmpty() && gus.friends.isEmpty()));

		// Tapping add again sends a new request, and tapping once more opens the circle screen,
		// where the request is cancelled with confirmation.
		tapFriendButton(home);
		waitForProfile(home, "Gus Mbeki", R.string.profile_request_sent);
		assertTrue(stored(() -> gus.requests.size() == 1));
		tapFriendButton(home);
		tapCircleAction(home, R.string.cancelrequest, true);
		waitForProfile(home, "Gus Mbeki", R.string.profile_add_as_friend);
		assertTrue(stored(() -> gus.requests.isEmpty()));
	}

	@Test
	public void friendsListsFromTheMenuAndAProfileFilterByTyping() throws Exception {
		State.User hal = newUser("Hal", "Novak");
		State.User ida = newUser("Ida", "Sorensen");
		State.User jon = newUser("Jon", "Sorensen");
		State.User kim = newUser("Kim", "Abara");
		befriend(hal, ida);
		befriend(hal, jon);
		befriend(ida, kim);
		befriend(ida, jon);
		HomeActivity home = TestApp.signIn(hal);
		TestApp.tapMenuItem(home, home.getString(R.string.bunnies));
		waitForNames(home, "Ida Sorensen", "Jon Sorensen");
		// The first friend's row counts one mutual friend, because that friend and the signed-in
		// user both count the third user as a friend.
		assertEquals("1 " + home.getString(R.string.mutualfriends), ((TextView) row(list(home), 0).findViewById(R.id.fontFontTextView2)).getText().toString());

		((EditText) view(home, R.id.editTextSearch)).getText().append("ida"); // as the keyboard types
		waitForNames(home, "Ida Sorensen");

		tapItem(list(home), 0);
		waitForProfile(home, "Ida Sorensen", R.string.profile_friend);
		// The profile's friends button lists that friend's own friends, the signed-in user among
		// them, in exactly this order.
		view(home, R.id.txtfriends).performClick();
		waitForNames(home, "Hal Novak", "Kim Abara", "Jon Sorensen");
	}

	@Test
	public void findFriendsByTheMenusSearchBoxAndAdvancedOptions() throws Exception {
		State.User lou = newUser("Lou", "Tanaka");
		State.User may = newUser("May", "Quennell");
		State.User ned = newUser("Ned", "Quennell");
		synchronized (state()) {
			// Only one of the two users matching the search gets gender 2, so the gender filter
			// below leaves exactly that one.
			may.gender = 2;
		}
		HomeActivity home = TestApp.signIn(lou);
		searchFromMenu(home, "quennell");
		// Searching from the menu opens FindFriendsListing with both matches.
		assertTrue(shown(home) instanceof FindFriendsListing);
		waitForNames(home, "Ned Quennell", "May Quennell");

		view(home, R.id.imgbtnadvancesearch).performClick();
		ExpandableListView options = (ExpandableListView) view(home, R.id.explstviewadvancesearch);
		ExpandableListAdapter groups = options.getExpandableListAdapter();
		// The advanced options load before use, and a single group, Gender, is expected, whose
		// child at index 1 is Female.
		TestApp.waitFor(() -> groups.getGroupCount() == 1);
		assertEquals("Gender", groups.getGroup(0));
		CheckBox female = (CheckBox) groups.getChildView(0, 1, true, null, options).findViewById(R.id.chkbxlistitem);
		assertEquals("Female", female.getText().toString());
		female.performClick();
		// Done applies the checked filter, after which only the one matching user is listed, and
		// that user's profile offers to add them as a friend.
		view(home, R.id.btndone).performClick();
		waitForNames(home, "May Quennell");

		tapItem(list(home), 0);
		waitForProfile(home, "May Quennell", R.string.profile_add_as_friend);
	}
}
