/*
 * Shows a paged list of events owned by one profile, loaded from a REST endpoint and kept in step
 * with like updates and finished uploads. onCreateView works out the owner and sets up the list,
 * its loading footer and the adapter. onStart registers the event bus and the upload receiver,
 * starts the first load once and attaches listeners. Pull-to-refresh, scroll-to-end paging and the
 * upload broadcast all go through loadUserEvents. Its callbacks share page, isLoading and
 * refreshinbackground with those triggers to decide whether to append, replace or drop a response.
 * Listeners and loads touch views, so they assume onCreateView has already run.
 */
package in.ispg.ollco.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.fenrevo.app.R;

import de.greenrobot.event.EventBus;

import in.ispg.events.LikeUpdatedEvent;
import in.ispg.models.Events;
import in.ispg.ollco.Constants;
import in.ispg.ollco.Enums.FragmentClass;
import in.ispg.ollco.activity.HomeActivity;
import in.ispg.ollco.adapters.EventListAdapter;
import in.ispg.ollco.interfaces.webrequest.IProfileContentService;
import in.ispg.retro.WebResponseModel;
import in.ispg.utils.FontTextView;
import in.ispg.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class UserEventsFragment extends Fragment {

	View loading;
    ListView eventsListView;
    LayoutInflater inflater;
    ArrayList<NameValuePair> UserIDVal;
    SharedPreferences preferences;
    public Context context;
    RelativeLayout llytcreateeventlayout;
    List<Events> EventList = new ArrayList<Events>();
    private SwipeRefreshLayout refreshLayout;
    private FontTextView emptytext;
    int userid;
    int ownerid;
    /**
     * Page of the current or next request; both refresh paths reset it to 1 and loadMoreDAta
     * raises it.
     */
    int page = 1;
    EventListAdapter eventAdapter;
    String accesstoken;

    public static String OWNERID = "ownerID";
    /**
     * Lets the initial load happen only on the first onStart, not each time the fragment is
     * started again.
     */
    private boolean startedFlag = false;
    /**
     * Starts true so scrolling cannot request more until a page of at least ten events has
     * arrived.
     */
    Boolean isLoading = true;
    /**
     * Set by refreshInBackground so the next successful response replaces the list without the
     * progress bar.
     */
    boolean refreshinbackground = false;
    String keyword;
	private ProgressBar progressBar;
	FrameLayout eventSearch;
	FrameLayout myEvents;
	FrameLayout onGoing;
	FrameLayout upComing;
	FrameLayout past;
	FrameLayout popular;
	UploadBroadcastReceiver uploadBroadcastReceiver = new UploadBroadcastReceiver();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.user_events_fragment, container,
				false);
		llytcreateeventlayout = (RelativeLayout) view.findViewById(R.id.create_event_layout);

		eventsListView = (ListView) view.findViewById(R.id.eventsListView1);
		preferences = getActivity().getSharedPreferences(Constants.SHARED_PREF, Context.MODE_PRIVATE);
		userid = preferences.getInt(Constants.PROFILE_ID, 0);
		accesstoken = preferences.getString(Constants.AUTH_TOKEN, "");

		eventSearch=(FrameLayout)getActivity().findViewById(R.id.frmone);
		myEvents=(FrameLayout)getActivity().findViewById(R.id.frmTwo);
		onGoing=(FrameLayout)getActivity().findViewById(R.id.frmsOne);
		upComing=(FrameLayout)getActivity().findViewById(R.id.frmsTwo);
		past=(FrameLayout)getActivity().findViewById(R.id.frmsThree);
		popular=(FrameLayout)getActivity().findViewById(R.id.frmsFour);
		emptytext = (FontTextView) view.findViewById(android.R.id.empty);
		progressBar = (ProgressBar) view.findViewById(R.id.progressBar1);

		eventAdapter = new EventListAdapter(getActivity(), R.layout.event, EventList);
		refreshLayout=(SwipeRefreshLayout)view.findViewById(R.id.swipe_container);
		refreshLayout.setColorScheme(R.color.bg_color,R.color.red,R.color.blue,R.color.green);

		if (getArguments() != null && getArguments().containsKey(OWNERID)) 
		{
			ownerid = getArguments().getInt(OWNERID);

		}
		// A missing or zero owner argument falls back to the stored profile ID, so the user's own
		// events are listed; e.g. no arguments and stored ID 42 give ownerid 42 and show the
		// create layout.
		if (ownerid == 0) {
			ownerid = userid;
		}
		
		//toggle create event layout visiblity
		if (ownerid == userid) 
		llytcreateeventlayout.setVisibility(View.VISIBLE);
		else 
		llytcreateeventlayout.setVisibility(View.GONE);

		loading = inflater.inflate(R.layout.loading_footer, null);
		// The count check avoids a second footer when the view is inflated again, and adding it
		// before setAdapter matches what older ListView versions require.
		if (eventsListView.getFooterViewsCount() == 0) {
			eventsListView.addFooterView(loading);
		}
		loading.setVisibility(View.GONE);
		eventsListView.setAdapter(eventAdapter);
		return view;
	}

	@Override
	public void onStart() {
		super.onStart();
		
		// The check prevents double registration, since onResume also registers; onStop undoes
		// both this and the receiver registration.
		if(!EventBus.getDefault().isRegistered(this)){
		EventBus.getDefault().register(UserEventsFragment.this);
		}
		getActivity().registerReceiver(uploadBroadcastReceiver, new IntentFilter("com.alexbbb.uploadservice.Fenrevo.broadcast.status"));
		if (!startedFlag) {
			startedFlag = true;
			keyword = "";
			loadUserEvents(keyword);
		}
		listeners();
		setRetainInstance(true);

	}
	@Override
	public void onResume() {
		super.onResume();
		if(!EventBus.getDefault().isRegistered(this)){
		EventBus.getDefault().register(UserEventsFragment.this);
		}
	}
	@Override
	public void onStop() {
		super.onStop();
		EventBus.getDefault().unregister(UserEventsFragment.this);
		getActivity().unregisterReceiver(uploadBroadcastReceiver);
	}
	/**
	 * Finds the first listed event whose ID equals the update's ID and copies in the new like
	 * count and liked flag; an unknown ID leaves the list untouched.
	 */
	public void onEvent(LikeUpdatedEvent likeevent) {
	 
		int pos = -1;
		for (int i = 0; i < EventList.size(); i++) {
			if (EventList.get(i).getID().equals(likeevent.getid())) {
				pos = i;
				break;
			}
		}
				if (pos >= 0) {
					EventList.get(pos).setLikes(likeevent.getLikecount());
					EventList.get(pos).setIsLiked(likeevent.getIsliked());
					eventAdapter.notifyDataSetChanged();
				}
	}

	public void loadUserEvents(String searchkeyword) {
        // The full-screen progress bar appears only for a first-page load when neither the swipe
        // spinner nor a background refresh is already covering it.
        if(page == 1 && !refreshLayout.isRefreshing() && !refreshinbackground && !progressBar.isShown())
        {
            progressBar.setVisibility(View.VISIBLE);
        }
		RestAdapter restAdapter = null;
		restAdapter =((HomeActivity) getActivity()).CreateAuthorizedAdapter();
        IProfileContentService profileContent =
                restAdapter.create(IProfileContentService.class);
        // Captured so the callbacks can compare the page they asked for with the current page.
        final int requestedPage = page;
        profileContent.getUserEventsList("" + ownerid, "events", "" + page , new Callback<WebResponseModel<ArrayList<Events>>>(){
            @Override
            public void success(WebResponseModel<ArrayList<Events>> result, Response
                    response) {
                // Stops a late callback from touching views after the fragment has left its
                // activity.
                if(isRemoving() || isDetached() || !isAdded())
                    return;
                // Drops stale pages: if page 3 is in flight and a refresh resets page to 1, the
                // page 3 response arrives with 3 > 1 and is ignored.
                if(requestedPage > page)
                    return;
                if(progressBar.isShown()){
                    progressBar.setVisibility(View.GONE);
                }
                // A page with fewer than ten events leaves isLoading true, so scrolling stops
                // asking for more; ten or more reopens paging.
                if(result.Result.size() >= 10)
                    isLoading = false;
                // Both refresh kinds replace the list; otherwise the new page is appended to what
                // is already shown.
                if(refreshLayout.isRefreshing()){
                    EventList.clear();
                    refreshLayout.setRefreshing(false);
                }
                if(refreshinbackground){
                    refreshinbackground = false;
                    EventList.clear();
                }
                EventList.addAll(result.Result);
                eventAdapter.notifyDataSetChanged();
                eventsListView.setEmptyView(emptytext);
                loading.setVisibility(View.GONE);
                emptytext.setText(getText(R.string.no_event_found));
            }

            @Override
            public void failure(RetrofitError error) {
                if(isRemoving() || isDetached() || !isAdded())
                    return;
                if(requestedPage > page)
                    return;
                // A failed later page rolls page back and reopens paging so the next scroll to the
                // end retries it; e.g. failing page 2 sets page to 1, then scrolling requests 2
                // again.
                if(requestedPage > 1){
                    page--;
                    isLoading = false;
                }
                if(progressBar.isShown()){
                    progressBar.setVisibility(View.GONE);
                }
                if(refreshLayout.isRefreshing()){
                    refreshLayout.setRefreshing(false);
                }
                eventsListView.setEmptyView(emptytext);
                emptytext.setText(getText(R.string.no_event_found));
                loading.setVisibility(View.GONE);
                LogUtils.ShowToast(getActivity(), "Failed");

            }
        });
	}

	public void listeners() {
		refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				refreshLayout.setRefreshing(true);
				page = 1;
				loadUserEvents(keyword);
			}
		});
		llytcreateeventlayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Bundle bundle = new Bundle();
				((HomeActivity)getActivity()).addFragments(FragmentClass.CREATEEVENTFRAGMENT, bundle);

			}
		});
		eventsListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {}
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// True when the last row, footer included, is on screen; e.g. first visible 5 plus
				// 6 visible equals 11 total.
				if (firstVisibleItem + visibleItemCount == totalItemCount && totalItemCount != 0){
					// isLoading is set before the request, so repeated scroll callbacks at the
					// bottom start only one load.
					if (!isLoading) {
						isLoading = true;
						loadMoreDAta();
					}
				}
			}
		});
	}
	/**
	 * Shows the footer spinner and asks for the following page; the caller has already set
	 * isLoading.
	 */
	private void loadMoreDAta() {
		page++;
		loading.setVisibility(View.VISIBLE);
		loadUserEvents(keyword);
	}
	/**
	 * Reloads page one without the progress bar or swipe spinner, and the response replaces the
	 * list.
	 */
	public void refreshInBackground(){
		refreshinbackground = true;
		page = 1;
		loadUserEvents(keyword);
	}
    // Reloads the list in the background once an upload reports status 2
    class UploadBroadcastReceiver extends BroadcastReceiver{

        @Override
        public void onReceive(Context context, Intent intent) {
            // An intent without the status extra reads as 0, so it is ignored like every other
            // value except 2.
            if(intent.getIntExtra("status", 0) == 2)
                refreshInBackground();
        }
    }

}
