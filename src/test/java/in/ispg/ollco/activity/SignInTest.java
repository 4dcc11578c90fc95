/*
 * Robolectric tests of signing in. A new user is created on the test server and signed in through
 * the splash and sign-in screens, and the tests check what the session leaves behind: shared
 * preferences, the AccountManager account and the screen that opens. signInScreen marks the intro
 * as seen before starting SplashScreen, so Start.next yields the sign-in screen rather than the
 * intro. Every read of the server's State here sits in a block synchronized on that State object.
 */
package in.ispg.ollco.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.fenrevo.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import in.ispg.ollco.Constants;
import in.ispg.ollco.Start;
import in.ispg.ollco.TestApp;
import in.ispg.ollco.fragment.TitbitsMainFragment;
import standin.State;

@RunWith(RobolectricTestRunner.class)
public class SignInTest {
	private final Context app = RuntimeEnvironment.getApplication();
	/**
	 * The app's private preferences file, where the tests look for the session's token, profile
	 * id, email and first name.
	 */
	private final SharedPreferences prefs = app.getSharedPreferences(Constants.SHARED_PREF, Context.MODE_PRIVATE);

	/**
	 * Sets the intro flag first, so the splash goes on to the sign-in screen; Start.next then
	 * returns that screen.
	 */
	private Activity signInScreen() throws Exception {
		prefs.edit().putBoolean(Constants.INTRO_SHOWNED, true).commit();
		Robolectric.buildActivity(SplashScreen.class).setup();
		return Start.next();
	}

	@Test
	public void signingInStoresTheSessionAndOpensHome() throws Exception {
		State.User user = TestApp.newUser();
		HomeActivity home = TestApp.signIn(user);

		// The token the app stored must be one the server issued for this user, since tokens maps
		// each token to a user id.
		String token = prefs.getString(Constants.AUTH_TOKEN, null);
		synchronized (TestApp.server().getState()) {
			assertEquals((Integer) user.id, TestApp.server().getState().tokens.get(token));
		}
		assertEquals(user.id, prefs.getInt(Constants.PROFILE_ID, 0));
		assertEquals(user.email, prefs.getString(Constants.EMAIL, null));
		assertEquals(user.firstName, prefs.getString(Constants.PROFILE_FIRST_NAME, null));
		// Exactly one account of the app's type must exist, named by the email and holding the
		// same token and the password, while preferences must not also keep the password.
		Account[] accounts = AccountManager.get(app).getAccountsByType("com.fenrevo.app");
		assertEquals(1, accounts.length);
		assertEquals(user.email, accounts[0].name);
		assertEquals(token, AccountManager.get(app).peekAuthToken(accounts[0], "OLLCO_ACCESS_TOKEN"));
		assertEquals(TestApp.PASSWORD, AccountManager.get(app).getPassword(accounts[0]));
		assertNull(prefs.getString(Constants.PASSWORD, null));
		// A signed-in session lands on the feed fragment in the content frame.
		assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof TitbitsMainFragment);
	}

	@Test
	public void aWrongPasswordShowsTheErrorAndStays() throws Exception {
		State.User user = TestApp.newUser();
		Activity login = signInScreen();
		// Prefixing "not-" gives a password that differs from TestApp.PASSWORD.
		Start.signIn(login, user.email, "not-" + TestApp.PASSWORD);

		assertFalse(login.isFinishing());
		assertEquals("Wrong username or password", ShadowToast.getTextOfLatestToast());
		// The sign-in layout must show again, so the user can retry on the same screen.
		TestApp.waitFor(() -> login.findViewById(R.id.loginLayout).isShown());
		// A refused sign-in leaves neither an account nor a token behind.
		assertEquals(0, AccountManager.get(app).getAccountsByType("com.fenrevo.app").length);
		assertEquals(null, prefs.getString(Constants.AUTH_TOKEN, null));
	}

	@Test
	public void theStoredEmailAndPasswordSignInAgainByThemselves() throws Exception {
		State.User user = TestApp.newUser();
		TestApp.signIn(user).finish();
		String firstToken = prefs.getString(Constants.AUTH_TOKEN, null);
		AccountManager accounts = AccountManager.get(app);
		// the account's token is gone, as when it expires: the authenticator opens the sign-in
		accounts.invalidateAuthToken("com.fenrevo.app", firstToken);

		// Restarting from the splash: the sign-in screen it opens must finish by itself, using the
		// stored email and password, and the next activity must be home.
		Robolectric.buildActivity(SplashScreen.class).setup();
		Activity login = Start.next();
		TestApp.waitFor(login::isFinishing);
		assertSame(HomeActivity.class, Start.next().getClass());
		// Signing in again must store a fresh token, not the invalidated one.
		assertNotEquals(firstToken, prefs.getString(Constants.AUTH_TOKEN, null));
		assertEquals(user.email, accounts.getAccountsByType("com.fenrevo.app")[0].name);
	}

	@Test
	public void forgotPasswordOpensTheIdentifyPageInTheBrowser() throws Exception {
		Activity login = signInScreen();
		login.findViewById(R.id.txt_forgotpwd).performClick();
		// The forgot-password link leaves the app; the test reads the intent it started instead of
		// an activity.
		Intent browser = shadowOf(login).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals(Constants.IMAGESURL + "User/Identify", browser.getDataString());
	}
}
