/*
 * Shows a paged list of bulletin posts for one profile owner and lets that owner open a screen to
 * create a new one. onCreateView wires the list, footer spinner and adapter, and picks the owner:
 * the OWNERID argument, or the signed-in user when it is absent or 0. The first onStart requests
 * page 1, and later pages are requested when the list is scrolled to its end. A swipe refresh
 * starts again from page 1. Success callbacks add rows to a list shared with the adapter, and
 * EventBus events (registered in onResume, unregistered in onStop) update like and comment counts
 * in place.
 */
package in.ispg.ollco.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.fenrevo.app.R;

import de.greenrobot.event.EventBus;

import in.ispg.events.CommentPostedEvent;
import in.ispg.events.LikeUpdatedEvent;
import in.ispg.models.Article_and_Blogs;
import in.ispg.ollco.Constants;
import in.ispg.ollco.Enums.FragmentClass;
import in.ispg.ollco.activity.HomeActivity;
import in.ispg.ollco.adapters.ArticleBlogsFragmentListAdapter;
import in.ispg.ollco.interfaces.webrequest.IProfileContentService;
import in.ispg.retro.WebResponseModel;
import in.ispg.utils.FontTextView;

import java.util.ArrayList;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class BulletinFragment extends Fragment {

	ListView lstbulletin;
	/**
	 * Backing list shared with the adapter; every change is followed by notifyDataSetChanged so
	 * the ListView matches it.
	 */
	ArrayList<Article_and_Blogs> bulletinlist = new ArrayList<Article_and_Blogs>();
	ArticleBlogsFragmentListAdapter bulletinfragmentlistadapter;
	FontTextView emptyText, txtaddbulletin;
	ProgressBar progressBar;
	RelativeLayout createbloglayout;
	SharedPreferences preferences;
	/**
	 * One-based page number sent to the service, raised by loadMoreDAta and reset by
	 * refreshBulletinFragment.
	 */
	int page = 1;
	int currentFirstVisibleItem = 0;
	int currentVisibleItemCount = 0;
	int currentScrollState = 0;
	/**
	 * Gate for scroll paging: while true no further page is requested; it starts true, so
	 * scrolling cannot page until a response has come back with at least 10 items.
	 */
	Boolean isLoading = true;
	View loading;
	int ownerid;
	SwipeRefreshLayout refreshLayout;
	int userid;
	String accesstoken;
	public static String OWNERID = "OwnerID";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View rowView = inflater.inflate(
				R.layout.photos_blogs_articles_fragment, container, false);
		lstbulletin = (ListView) rowView
				.findViewById(R.id.photos_blogs_article_fragment_list);
		// The footer is added to the list in onCreateView, so it is counted in totalItemCount in
		// onScroll.
		loading = inflater.inflate(R.layout.loading_footer, null);
		createbloglayout = (RelativeLayout) rowView
				.findViewById(R.id.create_forum_layout);
		progressBar = (ProgressBar) rowView
				.findViewById(R.id.progressBar1);
		emptyText = (FontTextView) rowView
				.findViewById(android.R.id.empty);
		preferences = this.getActivity().getSharedPreferences(
				Constants.SHARED_PREF, Context.MODE_PRIVATE);
		accesstoken = preferences.getString(Constants.AUTH_TOKEN, "");
		userid = preferences.getInt(Constants.PROFILE_ID, 0);
		txtaddbulletin = (FontTextView) rowView.findViewById(R.id.txtaddforum);
		txtaddbulletin.setText(getResources().getString(R.string.create_bulletin));
		refreshLayout = (SwipeRefreshLayout) rowView
				.findViewById(R.id.swipe_container);
		refreshLayout.setColorScheme(R.color.bg_color, R.color.red,
				R.color.blue, R.color.green);

		Bundle args = getArguments();
		if (args != null && args.containsKey(OWNERID)) {
			ownerid = args.getInt(OWNERID);
		}
		// An owner id of 0 means no owner was passed, so the user's own bulletins are shown.
		if (ownerid == 0) {
			ownerid = userid;
		}
		lstbulletin.addFooterView(loading);
		lstbulletin.setEmptyView(emptyText);
		loading.setVisibility(View.GONE);
		bulletinfragmentlistadapter = new ArticleBlogsFragmentListAdapter(
				getActivity(), R.layout.articles_blogs_fragment_list_item,
				bulletinlist);
		lstbulletin.setAdapter(bulletinfragmentlistadapter);
		// The create-bulletin row is only offered when viewing one's own bulletins.
		if (userid == ownerid) {
			createbloglayout.setVisibility(View.VISIBLE);
		} else {
			createbloglayout.setVisibility(View.GONE);
		}

		return rowView;
	}

	private boolean startedFlag = false;
	/**
	 * Raised on each request; a callback is applied only if it carries the latest value, so a late
	 * reply to an older request (for example one that was overtaken by a refresh) cannot overwrite
	 * newer rows.
	 */
	private int requestGeneration = 0;

	@Override
	public void onStart() {
		super.onStart();
		// Because the instance is retained, this flag keeps the first load from running again on
		// each later onStart, while listeners are still reattached every time.
		if (!startedFlag) {
			startedFlag = true;
			lstbulletin.setEmptyView(emptyText);
			if (progressBar.getVisibility() == View.GONE) {
				progressBar.setVisibility(View.VISIBLE);
			}
			loadbulletinlist();
		}
		listner();
		setRetainInstance(true);
	}

	public void onResume() {
		super.onResume();
		// Guarded because onResume can run more than once before onStop, and the same subscriber
		// should not be registered twice.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
	}

	public void loadbulletinlist() {

		RestAdapter restAdapter = ((HomeActivity) getActivity())
				.CreateAuthorizedAdapter();

		IProfileContentService profileContent = restAdapter
				.create(IProfileContentService.class);
		final int generation = ++requestGeneration;

		profileContent.getArticleBolgList(ownerid + "", "bulletins", page + "",
				new Callback<WebResponseModel<ArrayList<Article_and_Blogs>>>() {

					@Override
					public void success(
							final WebResponseModel<ArrayList<Article_and_Blogs>> articleBlogsList,
							Response response) {
						if (!BulletinFragment.this.isRemoving()
								&& !BulletinFragment.this.isDetached()
								&& BulletinFragment.this.isAdded()
								&& generation == requestGeneration) {

							// A full page of 10 or more items reopens paging; for example, a reply
							// of 7 items leaves isLoading true, so scrolling fetches nothing more
							// until a refresh.
							if (articleBlogsList.Result.size() >= 10) {
								isLoading = false;
							}

							progressBar.setVisibility(View.GONE);
							// A refresh in progress means this reply is the new page 1, so it
							// replaces the old rows instead of being appended.
							if (refreshLayout.isRefreshing()) {
								bulletinlist.clear();
								bulletinlist
										.addAll(articleBlogsList.Result);
								refreshLayout.setRefreshing(false);
							} else {
								bulletinlist
										.addAll(articleBlogsList.Result);
							}
							bulletinfragmentlistadapter
									.notifyDataSetChanged();
							loading.setVisibility(View.GONE);
							emptyText
									.setText(getText(R.string.no_result_found));

						}
					}

					// isLoading is left unchanged here, so after a failed page no further page is
					// requested by scrolling.
					@Override
					public void failure(RetrofitError error) {
						if (!BulletinFragment.this.isRemoving()
								&& !BulletinFragment.this.isDetached()
								&& BulletinFragment.this.isAdded()
								&& generation == requestGeneration) {
							progressBar.setVisibility(View.GONE);
							refreshLayout.setRefreshing(false);
							loading.setVisibility(View.GONE);
							emptyText
									.setText(getText(R.string.no_result_found));
						}

					}
				});

	}

	private void loadMoreDAta() {
		// Every fetch goes through here, so the page advances before the request is built.
		page = page + 1;
		loading.setVisibility(View.VISIBLE);
		loadbulletinlist();
	}

	private void listner() {

		createbloglayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Bundle args = new Bundle();
				((HomeActivity) getActivity()).addFragments(
						FragmentClass.BULLETINADDFRAGMENT, args);
			}
		});

		lstbulletin.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// Fires when the last visible position reaches the end; for example, 10 rows plus
				// the footer give totalItemCount 11, so first 5 plus 6 visible triggers page 2.
				if (firstVisibleItem + visibleItemCount == totalItemCount) {
					if (totalItemCount != 0) {
						if (!isLoading) {
							isLoading = true;
							loadMoreDAta();
						}
					}
				}
			}
		});

		refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

			@Override
			public void onRefresh() {
				refreshBulletinFragment();
			}
		});

	}

	public void onEvent(LikeUpdatedEvent likeevent) {

		for (int i = 0; i < bulletinlist.size(); i++) {
			// Matches by the unboxed id and stops at the first hit; only that item's likes and
			// liked state change.
			if (bulletinlist.get(i).getID().intValue() == likeevent.getid()) {
				bulletinlist.get(i).setLikes(likeevent.getLikecount());
				bulletinlist.get(i).setIsLiked(likeevent.getIsliked());
				bulletinfragmentlistadapter.notifyDataSetChanged();
				break;
			}
		}
	}

	public void onEvent(CommentPostedEvent cmtevent) {

		for (int i = 0; i < bulletinlist.size(); i++) {
			// Ids are compared with equals here, unlike the int comparison used for likes.
			if (bulletinlist.get(i).getID().equals(cmtevent.getId())) {
				bulletinlist.get(i).setTotalComments(cmtevent.getComentcount());
				bulletinfragmentlistadapter.notifyDataSetChanged();
				break;
			}

		}
	}

	@Override
	public void onStop() {
		super.onStop();
		EventBus.getDefault().unregister(this);
	}

	public void refreshBulletinFragment() {

		refreshLayout.setRefreshing(true);
		isLoading = true;
		// Set to 0 because loadMoreDAta adds one before requesting, so the refresh fetches page 1.
		page = 0;
		loadMoreDAta();
	}
}
