package in.ispg.ollco;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.fenrevo.app.R;

import java.io.IOException;
import java.time.Duration;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import in.ispg.ollco.activity.HomeActivity;
import in.ispg.ollco.activity.SplashScreen;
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
	 * sync run.
	 */
	public static HomeActivity signIn(State.User user) throws Exception {
		RuntimeEnvironment.getApplication().getSharedPreferences(Constants.SHARED_PREF, Context.MODE_PRIVATE)
				.edit().putBoolean(Constants.INTRO_SHOWNED, true).commit();
		Robolectric.buildActivity(SplashScreen.class).setup();
		Start.signIn(Start.next(), user.email, PASSWORD);
		HomeActivity home = (HomeActivity) Start.next();
		Start.runRequestedSyncs();
		return home;
	}

	/** Makes the two users friends on the server, as an accepted friend request leaves them. */
	public static void befriend(State.User a, State.User b) throws IOException {
		synchronized (server().getState()) {
			a.friends.add(b.id);
			b.friends.add(a.id);
		}
	}

	/** Opens the sliding menu and taps its item with the label. */
	public static void openMenuItem(HomeActivity home, int label) {
		home.findViewById(R.id.button1).performClick();
		ListView items = (ListView) home.findViewById(R.id.listView1);
		for (int i = 0; i < items.getCount(); i++) {
			View row = items.getAdapter().getView(i, null, items);
			if (home.getString(label).equals(((TextView) row.findViewById(R.id.FontTextView2)).getText().toString())) {
				items.performItemClick(row, i, items.getItemIdAtPosition(i));
				shadowOf(Looper.getMainLooper()).idle();
				return;
			}
		}
		throw new AssertionError("no menu item " + home.getString(label));
	}

	/** Runs the main looper until the condition holds, for ten seconds at most. */
	public static void waitFor(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (!condition.call()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting for the app");
			}
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(20);
		}
	}
}
