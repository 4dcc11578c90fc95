/*
 * Shows a paged, pull-to-refresh list of circles fetched from a web service, and opens a circle's
 * feed when a row is tapped. onCreateView binds the views and reads the profile id from shared
 * preferences, while onStart builds the adapter over circlelist, adds the loading footer, fetches
 * the first page once and wires the listeners. loadCircleList requests the current page and merges
 * the result into circlelist, which the adapter renders. Scrolling to the end and swiping down
 * both go through loadMoreDAta, which advances page before fetching, and the isLoading and
 * isLoadmore flags decide whether a fetch may start and whether old rows are kept.
 */
package in.ispg.ollco.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.fenrevo.app.R;

import in.ispg.models.Circle;
import in.ispg.ollco.Constants;
import in.ispg.ollco.Enums.FragmentClass;
import in.ispg.ollco.activity.HomeActivity;
import in.ispg.ollco.adapters.CircleListAdapter;
import in.ispg.ollco.interfaces.webrequest.ICircleService;
import in.ispg.retro.WebResponseModel;
import in.ispg.utils.FontTextView;
import in.ispg.utils.LogUtils;

import java.util.ArrayList;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class CircleListingFragment extends Fragment {

	public static final String FEED_CODE = "FeedCode";
	public static final String OWNER_ID = "OwnerId";
	public static final String CIRCLE_NAME = "CircleName ";
	public static final String CIRCLE_ID = "CircleId";
	SharedPreferences preferences;
	SwipeRefreshLayout refreshLayout;
	ListView list;
	ArrayAdapter<Circle> adapter;
	FontTextView emptyText;
	ProgressBar progressBar;
	int page = 1;
	ArrayList<Circle> circlelist = new ArrayList<Circle>();
	View loading;
	String accesstoken;
	String ownerId;
	boolean startedFlag = false;
	/**
	 * isLoading starts true, so scrolling cannot start a load until a response of at least ten
	 * items clears it; isLoadmore tells the success callback whether to keep the rows already
	 * shown.
	 */
	Boolean isLoading = true, isLoadmore = false;
	Handler handler = new Handler();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.photos_blogs_articles_fragment,
				container, false);

		loading = inflater.inflate(R.layout.loading_footer, null);
		list = (ListView) view
				.findViewById(R.id.photos_blogs_article_fragment_list);

		progressBar = (ProgressBar) view.findViewById(R.id.progressBar1);
		emptyText = (FontTextView) view.findViewById(android.R.id.empty);

		preferences = getActivity().getSharedPreferences(Constants.SHARED_PREF, Context.MODE_PRIVATE);
		accesstoken = preferences.getString(Constants.AUTH_TOKEN, "");
		// A missing profile id yields the string "0"; onStart replaces this value when the
		// arguments carry "ownerid".
		ownerId = "" + preferences.getInt(Constants.PROFILE_ID, 0);

		refreshLayout = (SwipeRefreshLayout) view
				.findViewById(R.id.swipe_container);
		refreshLayout.setColorScheme(R.color.bg_color, R.color.red,
				R.color.blue, R.color.green);

		list.setDividerHeight(getResources().getDimensionPixelOffset(
				R.dimen.list_friends_divider_height));

		return view;
	}

	@Override
	public void onStart() {
		super.onStart();
		hidevirtualkeyboard();
		Bundle args = getArguments();
		if (args != null && args.containsKey("ownerid")) {
			ownerId = args.getString("ownerid");
		}

		adapter = new CircleListAdapter(getActivity(), circlelist);
		// onStart runs on every return to the fragment, so the footer is added only when none
		// exists yet, keeping a single loading row.
		if (list.getFooterViewsCount() < 1) {
			list.addFooterView(loading);
		}

		loading.setVisibility(View.GONE);

		list.setAdapter(adapter);
		// With setRetainInstance, fields survive later starts, so the first fetch happens only
		// once and later starts rebind the adapter to the existing circlelist.
		if (!startedFlag) {
			startedFlag = true;

			list.setEmptyView(emptyText);
			progressBar.setVisibility(View.VISIBLE);
			loadCircleList();

		}
		listner();
		setRetainInstance(true);

		hidevirtualkeyboard();
	}

	@Override
	public void onResume() {
		super.onResume();
		hidevirtualkeyboard();
		emptyText.requestFocus();
	}

	public void hidevirtualkeyboard() {
		InputMethodManager imm = (InputMethodManager) getActivity()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
	}

	private void loadCircleList() {
		RestAdapter restAdapter = ((HomeActivity) getActivity())
				.CreateAuthorizedAdapter();

		ICircleService getcontent = restAdapter.create(ICircleService.class);

		getcontent.getList(page, new Callback<WebResponseModel<ArrayList<Circle>>>() {

					@Override
					public void success(
							final WebResponseModel<ArrayList<Circle>> model,
							Response arg1) {

						// The response can arrive after the fragment has left its activity, when
						// touching views or calling getText would fail, so it is dropped.
						if (isRemoving() || isDetached() || !isAdded()) {

							// fragment not attached to an activity; well go to
							// sleep
							return;
						}
						LogUtils.LOGD("jp", "before add  size  "
								+ circlelist.size());
						// A non-load-more response replaces the list instead of appending to it.
						if (!isLoadmore) {
							circlelist.clear();
							LogUtils.LOGD("jp", "remove   size  "
									+ circlelist.size());
						}
						// A page shorter than ten items leaves isLoading true, which treats it as
						// the last page and stops scroll-triggered loads.
						if (model.Result.size() >= 10) {
							isLoading = false;
						}
						if (progressBar.isShown()) {
							progressBar.setVisibility(View.GONE);
						}

						// A refresh or first page always starts from an empty list; a refresh
						// reaches here with page 1 and isLoadmore true, so this clear is what
						// drops the old rows.
						if (refreshLayout.isRefreshing() || page == 1) {
							circlelist.clear();
							refreshLayout.setRefreshing(false);
						}

						LogUtils.LOGD("jp", "fro-m web service    size  "
								+ model.Result.size());
						circlelist.addAll(model.Result);

						adapter.notifyDataSetChanged();

						loading.setVisibility(View.GONE);
						list.setEmptyView(emptyText);

						// When rows exist the empty view is hidden, so only the empty case shows a
						// visible message.
						if (circlelist.size() > 0) {
							emptyText
									.setText(getText(R.string.please_wait));
						} else {
							emptyText
									.setText(getText(R.string.no_circles_found));
						}
					}

					@Override
					public void failure(RetrofitError error) {

						if (isRemoving() || isDetached() || !isAdded()) {

							// fragment not attached to an activity; well go to
							// sleep
							return;
						}

						LogUtils.ShowToast(getActivity(),
								"Circle List is not Loaded");
						loading.setVisibility(View.GONE);
						refreshLayout.setRefreshing(false);
						// A failed load-more undoes its page step, so the next scroll to the end
						// retries the same page, and clears isLoading to allow that retry.
						if (isLoadmore) {
							page -= 1;
							isLoading = false;
						}
						if (progressBar.isShown()) {
							progressBar.setVisibility(View.GONE);
						}
						list.setEmptyView(emptyText);
						emptyText
								.setText(getText(R.string.no_circles_found));

					}
				});
	}

	private void loadMoreDAta() {
		isLoadmore = true;

		// page is advanced before the request, so loadCircleList always fetches the value set
		// here.
		page += 1;

		loading.setVisibility(View.VISIBLE);

		loadCircleList();
	}

	private void listner() {
		list.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView absListView, int i) {

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {

				// totalItemCount counts the footer too; with 10 rows plus the footer, 5 visible
				// items starting at 6 give 6 + 5 = 11, which triggers a load. Setting isLoading
				// first keeps repeated scroll events from starting a second request.
				if ((firstVisibleItem + visibleItemCount == totalItemCount)
						&& totalItemCount != 0 && !isLoading) {

					isLoading = true;
					loadMoreDAta();

				}
			}
		});

		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				gotoCircle(position);
			}

		});

		// ==============refresh list==================
		refreshLayout
				.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
					@Override
					public void onRefresh() {
						isLoadmore = false;
						refreshLayout.setRefreshing(true);
						// page is set to 0 because loadMoreDAta adds one, so the refresh fetches
						// page 1; loadMoreDAta also sets isLoadmore back to true.
						page = 0;
						loadMoreDAta();
					}
				});
	}

	public void gotoCircle(int position) {
		Bundle bundle = new Bundle();
		// Tapping the footer gives a position equal to the list size, which this check ignores.
		if (position >= circlelist.size()) {
			return;
		}
		bundle.putInt(CIRCLE_ID, circlelist.get(position).getCircleId());

		bundle.putString(CIRCLE_NAME, circlelist.get(position).getCircleName());

		((HomeActivity) getActivity()).addFragments(
				FragmentClass.CIRCLEFEEDSFRAGMENT, bundle);
	}
}
