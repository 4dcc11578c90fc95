/*
 * Follows a fresh install from the splash screen through the intro to the sign-in screen. With no
 * intro flag set, the splash sets it, finishes and opens IntroActivity; the test taps next until
 * some activity is started, expecting five taps, after which the intro finishes. That started
 * activity is the splash again, which now opens LoginActivity asking to add a new account of the
 * app's type.
 */
package in.ispg.ollco.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;

import com.fenrevo.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import in.ispg.ollco.Constants;
import in.ispg.ollco.Start;
import in.ispg.ollco.TestApp;

@RunWith(RobolectricTestRunner.class)
public class StartFlowTest {

	@Test
	public void freshInstallShowsTheIntroOnceThenTheSignInScreen() throws Exception {
		Activity splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
		assertTrue(splash.isFinishing());
		assertTrue(RuntimeEnvironment.getApplication().getSharedPreferences(Constants.SHARED_PREF,
				Context.MODE_PRIVATE).getBoolean(Constants.INTRO_SHOWNED, false));

		Activity intro = Start.next();
		assertSame(IntroActivity.class, intro.getClass());
		int pages = 0;
		// peekNextStartedActivity leaves the intent queued, so Start.next below can still take it.
		while (shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() == null) {
			intro.findViewById(R.id.btnnext).performClick();
			pages++;
		}
		assertEquals(5, pages);
		assertTrue(intro.isFinishing());

		Activity again = Start.next();
		assertSame(SplashScreen.class, again.getClass());
		LoginActivity login = (LoginActivity) Start.next();
		assertEquals("com.fenrevo.app", login.getIntent().getStringExtra(Constants.ARG_ACCOUNT_TYPE));
		assertTrue(login.getIntent().getBooleanExtra(Constants.ARG_IS_ADDING_NEW_ACCOUNT, false));
		// The sign-in layout shows only after loading, so this waits for it.
		TestApp.waitFor(() -> login.findViewById(R.id.loginLayout).isShown());
	}
}
