/*
 * Tests the home screen under Robolectric against the server TestApp starts. Each test makes a
 * fresh user, changes that user's server state under the state's lock, signs in with
 * TestApp.signIn, then taps through the screen. It checks what the screen shows, what was saved in
 * shared preferences and what reached the server. TestApp.waitFor runs the main looper until
 * replies arrive, so assertions come after it. Both sign-out tests end in assertSignedOut.
 */
package in.ispg.ollco.activity;

import static in.ispg.ollco.TestApp.deviceIsAt;
import static in.ispg.ollco.TestApp.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.AccountManager;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.fenrevo.app.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import in.ispg.models.PrivacyTypeModel;
import in.ispg.models.TipsActivity;
import in.ispg.ollco.Constants;
import in.ispg.ollco.ObjectSerializer;
import in.ispg.ollco.Start;
import in.ispg.ollco.TestApp;
import in.ispg.ollco.Videos.ViedoListingFragment;
import in.ispg.ollco.fragment.FindFriendsListing;
import in.ispg.ollco.fragment.FriendsListing;
import in.ispg.ollco.fragment.MenuFragment;
import in.ispg.ollco.fragment.MessagesFragment;
import in.ispg.ollco.fragment.NearByEventsFragment;
import in.ispg.ollco.fragment.PhotosFragment;
import in.ispg.ollco.fragment.TitbitsMainFragment;
import in.ispg.ollco.fragment.UserEventsFragment;
import standin.State;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
	private final Context app = RuntimeEnvironment.getApplication();
	/**
	 * The same preferences file the app writes, so tests can read what sign-in and syncs stored
	 * there.
	 */
	private final SharedPreferences prefs = app.getSharedPreferences(Constants.SHARED_PREF, Context.MODE_PRIVATE);

	/**
	 * Fails at once if the action bar's menu button did not open the sliding menu.
	 */
	private static void openMenu(HomeActivity home) throws Exception {
		home.findViewById(R.id.button1).performClick();
		assertTrue(home.getSlidingMenu().isMenuShowing());
	}

	@Test
	public void homeShowsTheFeedTheMenuAndTheServersCounts() throws Exception {
		State.User user = TestApp.newUser();
		// Changed under the state's lock, as TestApp requires, and before sign-in so the first
		// sync sees it.
		synchronized (TestApp.server().getState()) {
			user.requests.add(new State.FriendRequest(1, 2, "2015-01-01T00:00:00"));
			user.requests.add(new State.FriendRequest(2, 3, "2015-01-02T00:00:00"));
			// Twelve messages overflow the badge: the test expects "9+" rather than "12", while
			// the two requests show as "2".
			for (int i = 0; i < 12; i++) {
				user.messages.add(new State.Entry("message " + i));
			}
		}
		HomeActivity home = TestApp.signIn(user);

		TextView requests = (TextView) home.findViewById(R.id.FontTextView1);
		TextView messages = (TextView) home.findViewById(R.id.FontTextView2);
		// The badges fill in only once the counts reply is handled, so the test waits for the
		// requests badge before reading either one.
		TestApp.waitFor(() -> requests.getVisibility() == View.VISIBLE);
		assertEquals("2", requests.getText().toString());
		assertEquals("9+", messages.getText().toString());
		assertEquals(View.GONE, home.findViewById(R.id.FontTextView).getVisibility());
		assertTrue(shown(home) instanceof TitbitsMainFragment);
		assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.menu_frame) instanceof MenuFragment);
		// The feed's empty view showing means the feed reply, with no posts for a new user, has
		// been handled.
		TestApp.waitFor(() -> ((TextView) home.findViewById(android.R.id.empty)).isShown());

		// Sign-in stores the privacy circles and activities as ObjectSerializer strings in the
		// preferences. Both are read back here in the server's order.
		List<String> circles = new ArrayList<String>();
		for (PrivacyTypeModel p : (ArrayList<PrivacyTypeModel>) ObjectSerializer.deserialize(
				prefs.getString(Constants.PRIVACY_SHARE_PREFERENCE, null))) {
			circles.add(p.getName());
		}
		assertEquals(Arrays.asList("Public", "Friends", "Only me"), circles);
		ArrayList<TipsActivity> activities = (ArrayList<TipsActivity>) ObjectSerializer.deserialize(
				prefs.getString(Constants.ACTIVITY_LIST, null));
		assertEquals("Cycling", activities.get(0).getActivityName());
	}

	@Test
	public void openingTheMenuRefreshesItsHeaderFromTheProfile() throws Exception {
		State.User user = TestApp.newUser();
		HomeActivity home = TestApp.signIn(user);
		// The name changes only after sign-in. So the header can show it only if opening the menu
		// fetches the profile again, and that fetch must also update the stored display name.
		synchronized (TestApp.server().getState()) {
			user.firstName = "Ruth";
			user.lastName = "Okafor";
			user.displayName = "Ruth Okafor";
		}
		openMenu(home);
		TextView name = (TextView) home.findViewById(R.id.FontTextViewUserName);
		TestApp.waitFor(() -> name.getText().toString().equals("Ruth Okafor"));
		assertEquals("Ruth Okafor", prefs.getString(Constants.PROFILE_DISPLAY_NAME, null));
	}

	@Test
	public void theLastKnownLocationIsSentToTheServer() throws Exception {
		// Set before sign-in, with the location permission granted, so the home screen finds a
		// position when it starts.
		deviceIsAt(9.93, 76.26);
		State.User user = TestApp.newUser();
		TestApp.signIn(user);
		TestApp.waitFor(() -> {
			synchronized (TestApp.server().getState()) {
				return user.latitude != null;
			}
		});
		// The server keeps the coordinates as strings, so they are compared as text.
		assertEquals("9.93", user.latitude);
		assertEquals("76.26", user.longitude);
	}

	@Test
	public void backTwiceLeavesTheApp() throws Exception {
		HomeActivity home = TestApp.signIn(TestApp.newUser());
		// The first back press only warns with a toast and leaves the activity running. The second
		// one finishes it.
		home.onBackPressed();
		assertEquals(home.getString(R.string.press_back_again_to_exit), ShadowToast.getTextOfLatestToast());
		assertFalse(home.isFinishing());
		home.onBackPressed();
		assertTrue(home.isFinishing());
	}

	@Test
	public void everyMenuItemOpensItsScreen() throws Exception {
		HomeActivity home = TestApp.signIn(TestApp.newUser());
		// Each pair is a menu label's string resource and the screen class its tap must show. News
		// feed comes last, so the loop ends on the starting screen.
		Object[][] items = { { R.string.bunnies, FriendsListing.class }, { R.string.find_bunnies, FindFriendsListing.class },
				{ R.string.messages, MessagesFragment.class }, { R.string.photos, PhotosFragment.class },
				{ R.string.videos, ViedoListingFragment.class }, { R.string.events, UserEventsFragment.class },
				{ R.string.near_by_events, NearByEventsFragment.class }, { R.string.news_feed, TitbitsMainFragment.class } };
		for (Object[] item : items) {
			TestApp.tapMenuItem(home, home.getString((Integer) item[0]));
			assertSame(item[1], shown(home).getClass());
			assertFalse(home.getSlidingMenu().isMenuShowing());
		}
	}

	@Test
	public void loggingOutForgetsTheSessionAndReturnsToTheStart() throws Exception {
		HomeActivity home = TestApp.signIn(TestApp.newUser());
		// A row in the profile feeds table before logging out, so assertSignedOut can show that
		// logout empties it.
		ContentValues row = new ContentValues();
		row.put("titbitsid", 7);
		app.getContentResolver().insert(Constants.Profilefeeds.CONTENT_URI, row);
		TestApp.tapMenuItem(home, home.getString(R.string.logout));
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();

		assertSignedOut(home);
	}

	@Test
	public void aSessionTheServerRefusesIsSignedOut() throws Exception {
		State.User user = TestApp.newUser();
		HomeActivity home = TestApp.signIn(user);
		synchronized (TestApp.server().getState()) {
			// With the user's token gone, the server refuses the next request. Opening the menu
			// sends one through the profile refresh, and the test waits for the app to drop its
			// stored token.
			TestApp.server().getState().tokens.values().remove(user.id);
		}
		openMenu(home);
		TestApp.waitFor(() -> !prefs.contains(Constants.AUTH_TOKEN));
		assertSignedOut(home);
	}

	/**
	 * The account of the app's type, every preference and the feeds table must all be gone. The
	 * splash screen must be started with NEW_TASK and CLEAR_TASK, which clears the old task so
	 * back cannot return to home.
	 */
	private void assertSignedOut(HomeActivity home) throws Exception {
		assertEquals(0, AccountManager.get(app).getAccountsByType("com.fenrevo.app").length);
		assertTrue(prefs.getAll().isEmpty());
		try (Cursor feeds = app.getContentResolver().query(Constants.Profilefeeds.CONTENT_URI, null, null, null, null)) {
			assertEquals(0, feeds.getCount());
		}
		Intent start = shadowOf(home).getNextStartedActivity();
		assertEquals(SplashScreen.class.getName(), start.getComponent().getClassName());
		assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, start.getFlags());
	}
}
