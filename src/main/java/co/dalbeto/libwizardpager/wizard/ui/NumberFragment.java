/*
 * A TextFragment variant that limits its input field to numbers. create stores the page key in the
 * arguments under "key", and setInputType gives mEditTextInput the number input class.
 */
package co.dalbeto.libwizardpager.wizard.ui;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.text.InputType;

public class NumberFragment extends TextFragment {

	public static NumberFragment create(String key) {
		Bundle args = new Bundle();
		args.putString("key", key);

		NumberFragment f = new NumberFragment();
		f.setArguments(args);
		return f;
	}

	@SuppressLint("InlinedApi") @Override
	protected void setInputType() {
		if (Build.VERSION.SDK_INT < 11) {
			mEditTextInput.setInputType(
			        InputType.TYPE_CLASS_NUMBER);
		} else {
			mEditTextInput.setInputType(
			        InputType.TYPE_CLASS_NUMBER);
		}
	}

}
