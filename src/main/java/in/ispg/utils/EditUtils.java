/*
 * Keyboard helpers that hide or show the soft input through the input method service, plus an
 * email format check.
 */
package in.ispg.utils;

import android.app.Activity;
import android.content.Context;
import android.util.Patterns;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class EditUtils {
	public static void hideKeybord(Context ctx) {
		InputMethodManager inputManager = (InputMethodManager) ctx
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// The cast requires ctx to be an Activity; any other Context throws ClassCastException.
		Activity activity = (Activity) ctx;
		View currentfocused = activity.getCurrentFocus();
		if (currentfocused != null) {
			inputManager.hideSoftInputFromWindow(
					currentfocused.getWindowToken(), 0);
		}
	}

	public static void showKeybord(Context ctx) {
		InputMethodManager inputManager = (InputMethodManager) ctx
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Toggling hides the keyboard if it is already showing.
		inputManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);

	}

	/**
	 * Null gives false instead of throwing; other text must match the platform email pattern in
	 * full.
	 */
	public final static boolean isValidEmail(CharSequence target) {
		if (target == null) {
			return false;
		} else {
			return Patterns.EMAIL_ADDRESS.matcher(target)
					.matches();
		}
	}

}
