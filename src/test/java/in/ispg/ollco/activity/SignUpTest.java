/*
 * Robolectric tests of the sign-up form, reached from the sign-in screen's "Sign up" link once the
 * intro is marked as seen. fill and pickBirthDate drive the form as a user does, and stored reads
 * the server's record for an email under the state's lock, so each test checks both the screen and
 * what reached the server. The cases are a sign-up that ends on a thank-you page, the form's own
 * checks refusing bad input and sending nothing, and the terms and privacy links opening a page
 * whose text comes from the server.
 */
package in.ispg.ollco.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.EditText;
import android.widget.TextView;

import com.fenrevo.app.R;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import in.ispg.ollco.Constants;
import in.ispg.ollco.Start;
import in.ispg.ollco.TestApp;
import standin.State;

@RunWith(RobolectricTestRunner.class)
public class SignUpTest {

	/** The sign-up form, opened from the sign-in screen's "Sign up". */
	private Activity signUpForm() throws Exception {
		// Called only for its side effect, before any screen runs; the returned server is not used
		// here.
		TestApp.server();
		RuntimeEnvironment.getApplication().getSharedPreferences(Constants.SHARED_PREF, Context.MODE_PRIVATE)
				.edit().putBoolean(Constants.INTRO_SHOWNED, true).commit();
		Robolectric.buildActivity(SplashScreen.class).setup();
		Activity login = Start.next();
		// The sign-up link on the sign-in screen starts the form, which Start.next then returns.
		login.findViewById(R.id.sign_up_txv).performClick();
		Activity form = Start.next();
		assertSame(SignUp.class, form.getClass());
		return form;
	}

	/**
	 * The first and last names are always "Maya" and "Lind", so a stored display name reads "Maya
	 * Lind" whatever email is passed.
	 */
	private static void fill(Activity form, String email, String password, String confirm) {
		((EditText) form.findViewById(R.id.editText1)).setText(email);
		((EditText) form.findViewById(R.id.editText2)).setText("Maya");
		((EditText) form.findViewById(R.id.editText3)).setText("Lind");
		((EditText) form.findViewById(R.id.editText4)).setText(password);
		((EditText) form.findViewById(R.id.editText5)).setText(confirm);
	}

	/** Opens the date picker on the birth-date field and sets the date, as a user does. */
	private static void pickBirthDate(Activity form, int year, int month, int day) {
		// The birth-date field is a button that opens a DatePickerDialog rather than taking typed
		// text.
		form.findViewById(R.id.button1).performClick();
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// Month is zero-based as in Calendar, so Calendar.MAY is passed as is.
		picker.updateDate(year, month, day);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs what the OK click posted to the main looper, so the field shows the date before
		// this returns.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static State.User stored(String email) throws Exception {
		State state = TestApp.server().getState();
		synchronized (state) {
			// Null when no user has this email, which the checks test uses to prove nothing was
			// sent.
			return state.userByEmail(email);
		}
	}

	@Test
	public void signingUpStoresTheUserAndThanks() throws Exception {
		Activity form = signUpForm();
		fill(form, "maya@example.com", "runfast", "runfast");
		pickBirthDate(form, 1990, Calendar.MAY, 17);
		// The picked date shows as day, month abbreviation and year: 1990, May, 17 reads
		// "17-May-1990".
		assertEquals("17-May-1990", ((TextView) form.findViewById(R.id.button1)).getText().toString());
		// The second radio button is expected to store gender 2, checked below.
		form.findViewById(R.id.radio1).performClick();
		form.findViewById(R.id.button2).performClick();

		// The form finishes only after the server accepts the sign-up, so this waits rather than
		// asserting at once.
		TestApp.waitFor(form::isFinishing);
		Activity thanks = Start.next();
		assertSame(ThankYouPage.class, thanks.getClass());
		State.User user = stored("maya@example.com");
		assertEquals("Maya Lind", user.displayName);
		assertEquals("17-May-1990", user.dateOfBirth);
		assertEquals(2, user.gender);
		assertEquals("runfast", user.password);
		// The thank-you page's sign-in button closes that page.
		thanks.findViewById(R.id.btnsignin).performClick();
		assertTrue(thanks.isFinishing());
	}

	@Test
	public void theFormsChecksShowTheirMessagesAndSendNothing() throws Exception {
		Activity form = signUpForm();
		EditText password = form.findViewById(R.id.editText4), confirm = form.findViewById(R.id.editText5);
		Calendar now = Calendar.getInstance();
		// A birth date five years back is under the age limit, so the form shows an alert and
		// leaves the field empty.
		pickBirthDate(form, now.get(Calendar.YEAR) - 5, Calendar.JANUARY, 1);
		assertEquals("Age should be greater than 13", shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage());
		assertEquals("", ((TextView) form.findViewById(R.id.button1)).getText().toString());

		// With no birth date set and a password the form refuses, one submit must put an error on
		// both fields.
		fill(form, "kid@example.com", "abc", "abc");
		form.findViewById(R.id.button2).performClick();
		assertEquals(form.getString(R.string.password_must_be), password.getError().toString());
		assertEquals(form.getString(R.string.birthday_is_required),
				((TextView) form.findViewById(R.id.button1)).getError().toString());

		// A valid date and password but a differing confirmation: the password's error clears and
		// only the confirmation's shows.
		pickBirthDate(form, 1990, Calendar.MAY, 17);
		fill(form, "kid@example.com", "runfast", "runslow");
		form.findViewById(R.id.button2).performClick();
		assertNull(password.getError());
		assertEquals(form.getString(R.string.confirmation_password_do_not_match), confirm.getError().toString());

		// Runs anything still posted before checking that the form stayed open and no user was
		// stored.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(form.isFinishing());
		assertNull(stored("kid@example.com"));
	}

	@Test
	public void termsAndPrivacyShowTheServersTexts() throws Exception {
		Activity form = signUpForm();
		TextView policy = form.findViewById(R.id.FontTextView2);
		// Both links sit in one TextView as clickable spans, each found by the position of its
		// word.
		for (String word : new String[] { "Terms", "Privacy Policy" }) {
			Spanned text = (Spanned) policy.getText();
			int at = text.toString().indexOf(word);
			// Clicks the first ClickableSpan covering the word, as a tap on it would.
			text.getSpans(at, at + word.length(), ClickableSpan.class)[0].onClick(policy);
			Activity page = Start.next();
			assertSame(TermsAndConitions.class, page.getClass());
			TextView contents = page.findViewById(R.id.contents);
			// The page's text arrives from the server, so this waits until it is non-empty.
			TestApp.waitFor(() -> contents.getText().length() > 0);
			// "Terms" maps to the "terms" section and "Privacy Policy" to "privacy", passed in the
			// CONTENTS extra.
			String section = word.equals("Terms") ? "terms" : "privacy";
			assertEquals(section, page.getIntent().getStringExtra(TermsAndConitions.CONTENTS));
			assertTrue(contents.getText().toString(), contents.getText().toString().contains(
					word.equals("Terms") ? "Terms" : "Privacy"));
		}
	}
}
