// Part of the vendored wizard pager library (co.dalbeto.libwizardpager), written here with only
// what the app and the library's other classes use.
package co.dalbeto.libwizardpager.wizard.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import co.dalbeto.libwizardpager.R;
import co.dalbeto.libwizardpager.wizard.model.Answer;
import co.dalbeto.libwizardpager.wizard.model.SingleFixedChoicePage;

import java.util.ArrayList;

/**
 * Shows a SingleFixedChoicePage: its title and its choices in a single-choice list. Picking one
 * stores it in the page and notifies the page's model callbacks.
 */
public class SingleChoiceFragment extends Fragment {
	private static final String ARG_KEY = "key";

	private PageFragmentCallbacks mCallbacks;
	private SingleFixedChoicePage mPage;

	public static SingleChoiceFragment create(String key) {
		Bundle args = new Bundle();
		args.putString(ARG_KEY, key);

		SingleChoiceFragment fragment = new SingleChoiceFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mCallbacks = (PageFragmentCallbacks) getParentFragment();
		mPage = (SingleFixedChoicePage) mCallbacks.onGetPage(getArguments().getString(ARG_KEY));
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_page, container, false);
		((TextView) rootView.findViewById(android.R.id.title)).setText(mPage.getTitle());

		ArrayList<String> choices = new ArrayList<String>();
		for (int i = 0; i < mPage.getOptionCount(); i++) {
			choices.add(mPage.getOptionAt(i).Title);
		}
		ListView listView = (ListView) rootView.findViewById(android.R.id.list);
		listView.setAdapter(new ArrayAdapter<String>(getActivity(),
				android.R.layout.simple_list_item_single_choice, android.R.id.text1, choices));
		listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

		// Shows the answer already stored, e.g. when coming back from the review page.
		if (mPage.isCompleted()) {
			int chosenId = mPage.getData().getInt("id_");
			for (int i = 0; i < mPage.getOptionCount(); i++) {
				if (mPage.getOptionAt(i).ID == chosenId) {
					listView.setItemChecked(i, true);
				}
			}
		}

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Answer answer = mPage.getOptionAt(position);
				mPage.setValue(answer.Title, answer.ID);
				mPage.notifyDataChanged();
			}
		});
		return rootView;
	}
}
