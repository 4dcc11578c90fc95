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
import co.dalbeto.libwizardpager.wizard.model.AbstractWizardModel;
import co.dalbeto.libwizardpager.wizard.model.Page;
import co.dalbeto.libwizardpager.wizard.model.ReviewItem;

import java.util.ArrayList;

/**
 * The last page of the wizard: lists every page's review items (title and value). Tapping one
 * asks the host to go back to that page. The list is rebuilt whenever the pager shows this page,
 * so answers changed meanwhile show.
 */
public class ReviewFragment extends Fragment {

	/**
	 * Implemented by the parent fragment that hosts the wizard.
	 */
	public interface Callbacks {
		AbstractWizardModel onGetModel();

		void onEditScreenAfterReview(String pageKey);
	}

	private Callbacks mCallbacks;
	private ArrayList<ReviewItem> mItems = new ArrayList<ReviewItem>();
	private ArrayAdapter<ReviewItem> mAdapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mCallbacks = (Callbacks) getParentFragment();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_page, container, false);
		TextView title = (TextView) rootView.findViewById(android.R.id.title);
		title.setText(R.string.review);
		title.setTextColor(getResources().getColor(R.color.review_green));

		mAdapter = new ArrayAdapter<ReviewItem>(getActivity(), R.layout.list_item_review, mItems) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				View view = convertView != null ? convertView
						: LayoutInflater.from(getContext()).inflate(R.layout.list_item_review, parent, false);
				ReviewItem item = getItem(position);
				((TextView) view.findViewById(android.R.id.text1)).setText(item.getTitle());
				((TextView) view.findViewById(android.R.id.text2)).setText(item.getDisplayValue());
				return view;
			}
		};
		ListView listView = (ListView) rootView.findViewById(android.R.id.list);
		listView.setAdapter(mAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				mCallbacks.onEditScreenAfterReview(mItems.get(position).getPageKey());
			}
		});
		refresh();
		return rootView;
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (isVisibleToUser && mAdapter != null) {
			refresh();
		}
	}

	private void refresh() {
		mItems.clear();
		for (Page page : mCallbacks.onGetModel().getCurrentPageSequence()) {
			page.getReviewItems(mItems);
		}
		mAdapter.notifyDataSetChanged();
	}
}
