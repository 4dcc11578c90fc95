package in.ispg.ollco;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.fenrevo.app.R;

import java.io.IOException;
import java.time.Duration;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import in.ispg.ollco.activity.HomeActivity;
import in.ispg.ollco.activity.LoginActivity;
import in.ispg.ollco.activity.SplashScreen;
import in.ispg.ollco.fragment.UserProfileFragment;
import standin.StandInServer;
import standin.State;

/**
 * The tests' one helper: the stand-in server the app talks to, a user it knows, that user signed
 * in as a user does, and waiting for the app's background work (Retrofit, AsyncTasks and image
 * loads answer on the main looper).
 */
public class TestApp {
	public static final String PASSWORD = "secret1";
	private static StandInServer server;
	private static int users;

	/**
	 * The stand-in server, started once on the port the build reserved; surefire hands the same
	 * port to Constants through the ollco.url and ollco.imagesurl properties.
	 */
	public static StandInServer server() throws IOException {
		if (server == null) {
			server = StandInServer.start(Integer.getInteger("standin.port", 0));
		}
		return server;
	}

	/** A new user, signed up with the server; the e-mail is also the user's first name. */
	public static State.User newUser() throws Exception {
		State state = server().getState();
		String email = "user" + (++users) + "@example.com";
		Start.register(email, PASSWORD);
		synchronized (state) {
			return state.userByEmail(email);
		}
	}

	/**
	 * The user signed in as on a device where the intro was seen: the launcher, the sign-in screen
	 * the authenticator opens, e-mail and password typed, then the home screen with its first
	 * sync run, once its "Loading.." dialog (which keeps taps off until the privacy list is in) is
	 * gone.
	 */
	public static HomeActivity signIn(State.User user) throws Exception {
		RuntimeEnvironment.getApplication().getSharedPreferences(Constants.SHARED_PREF, Context.MODE_PRIVATE)
				.edit().putBoolean(Constants.INTRO_SHOWNED, true).commit();
		Robolectric.buildActivity(SplashScreen.class).setup();
		Start.signIn(Start.next(), user.email, PASSWORD);
		HomeActivity home = (HomeActivity) Start.next();
		Start.runRequestedSyncs();
		return loaded(home);
	}

	/**
	 * The home screen once a user can use it: its "Loading.." dialog, which takes every tap until
	 * the privacy options have come, has gone.
	 */
	private static HomeActivity loaded(HomeActivity home) throws Exception {
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		return home;
	}

	/** Makes the two users friends on the server, as an accepted friend request leaves them. */
	public static void befriend(State.User a, State.User b) throws IOException {
		synchronized (server().getState()) {
			a.friends.add(b.id);
			b.friends.add(a.id);
		}
	}

	/** Runs the main looper until the condition holds, for thirty seconds at most. */
	public static void waitFor(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 30000;
		while (!condition.call()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting for the app");
			}
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(20);
		}
	}

	/** The screen shown in the home screen's content frame (the last one added). */
	public static Fragment shown(HomeActivity home) {
		return home.getSupportFragmentManager().findFragmentById(R.id.content_frame);
	}

	/** Opens the side menu with the action bar's menu button and taps the item with the label. */
	public static void tapMenuItem(HomeActivity home, String label) {
		home.findViewById(R.id.button1).performClick();
		ListView items = (ListView) home.findViewById(R.id.listView1);
		for (int i = 0; i < items.getCount(); i++) {
			View row = items.getAdapter().getView(i, null, items);
			if (label.equals(((TextView) row.findViewById(R.id.FontTextView2)).getText().toString())) {
				items.performItemClick(row, i, items.getItemIdAtPosition(i));
				shadowOf(Looper.getMainLooper()).idle();
				return;
			}
		}
		throw new AssertionError("no menu item " + label);
	}

	/**
	 * Logs out through the menu and signs the other user in on the screens the app then shows:
	 * the launcher, the intro again (log-out clears the settings), the sign-in screen.
	 */
	public static HomeActivity signOutAndIn(HomeActivity home, State.User user) throws Exception {
		tapMenuItem(home, home.getString(R.string.logout));
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Activity screen = null;
		while (!(screen instanceof LoginActivity)) {
			Activity next = Start.next();
			if (next != null) {
				screen = next;
			} else {
				screen.findViewById(R.id.btnnext).performClick();
			}
		}
		Start.signIn(screen, user.email, PASSWORD);
		HomeActivity next = (HomeActivity) Start.next();
		Start.runRequestedSyncs();
		return loaded(next);
	}

	/** Opens the menu and taps the user's name in its header; the own profile shows, loaded. */
	public static UserProfileFragment openOwnProfile(HomeActivity home) throws Exception {
		home.findViewById(R.id.button1).performClick();
		home.findViewById(R.id.FontTextViewUserName).performClick();
		return shownProfile(home);
	}

	/** Taps the poster's picture on row i of the news feed; that user's profile shows, loaded. */
	public static UserProfileFragment openProfileFromFeed(HomeActivity home, int i) throws Exception {
		ListView feed = (ListView) home.getSupportFragmentManager().findFragmentById(R.id.content_frame)
				.getView().findViewById(R.id.feedListView1);
		waitFor(() -> feed.getAdapter() != null && feed.getAdapter().getCount() - feed.getFooterViewsCount() > i);
		feed.getAdapter().getView(i, null, feed).findViewById(R.id.post_header_layout)
				.findViewById(R.id.shared_header_userpic).performClick();
		return shownProfile(home);
	}

	private static UserProfileFragment shownProfile(HomeActivity home) throws Exception {
		shadowOf(Looper.getMainLooper()).idle();
		UserProfileFragment profile = (UserProfileFragment) home.getSupportFragmentManager()
				.findFragmentById(R.id.content_frame);
		waitFor(() -> {
			TextView name = (TextView) profile.getView().findViewById(R.id.txtHeaderUsername);
			return name != null && name.length() > 0;
		});
		return profile;
	}
}
