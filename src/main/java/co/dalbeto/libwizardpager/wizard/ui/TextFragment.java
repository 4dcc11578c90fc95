// Part of the vendored wizard pager library (co.dalbeto.libwizardpager), written here with only
// what the app and the library's other classes use.
package co.dalbeto.libwizardpager.wizard.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import co.dalbeto.libwizardpager.R;
import co.dalbeto.libwizardpager.wizard.model.Page;

/**
 * Shows a text page: its title and a field whose text is kept in the page's data under "_",
 * notifying the page's model callbacks on every change.
 */
public class TextFragment extends Fragment {
	private static final String ARG_KEY = "key";

	private PageFragmentCallbacks mCallbacks;
	private Page mPage;

	protected EditText mEditTextInput;

	/**
	 * Subclasses built elsewhere (NumberFragment.create) use the same "key" argument.
	 */
	public static TextFragment create(String key) {
		Bundle args = new Bundle();
		args.putString(ARG_KEY, key);

		TextFragment fragment = new TextFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mCallbacks = (PageFragmentCallbacks) getParentFragment();
		mPage = mCallbacks.onGetPage(getArguments().getString(ARG_KEY));
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_page_text, container, false);
		((TextView) rootView.findViewById(android.R.id.title)).setText(mPage.getTitle());

		mEditTextInput = (EditText) rootView.findViewById(R.id.editTextInput);
		mEditTextInput.setText(mPage.getData().getString("_"));
		setInputType();
		mEditTextInput.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				mPage.getData().putString("_", s.toString());
				mPage.notifyDataChanged();
			}
		});
		return rootView;
	}

	/**
	 * Plain text; NumberFragment asks for numbers.
	 */
	protected void setInputType() {
		mEditTextInput.setInputType(InputType.TYPE_CLASS_TEXT);
	}
}
