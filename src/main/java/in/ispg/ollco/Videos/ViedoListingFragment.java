/*
 * Shows a paged list of one owner's videos fetched from a web service, with load-on-scroll,
 * pull-to-refresh and a silent reload when an upload status broadcast reports status 2. onCreate
 * resolves the owner id and builds the adapter over mArraylist, which the request callbacks and
 * event handlers all mutate. onStart runs the first load once per instance, then wires the
 * listeners and the receiver that onStop removes again. loadList requests the current page, and
 * its callbacks append to or replace the list. The page and isLoading fields gate paging: a scroll
 * sets isLoading true, and it is cleared only when a page returns at least ten items or a later
 * page fails.
 */
package in.ispg.ollco.Videos;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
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
import in.ispg.models.VideoListingModel;
import in.ispg.ollco.Constants;
import in.ispg.ollco.Enums.FragmentClass;
import in.ispg.ollco.activity.HomeActivity;
import in.ispg.ollco.fragment.StatusFragment;
import in.ispg.ollco.interfaces.webrequest.IProfileContentService;
import in.ispg.retro.WebResponseModel;
import in.ispg.utils.FontTextView;

import java.util.ArrayList;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class ViedoListingFragment extends Fragment {
    /**
     * Set on the first onStart so that coming back from a stop does not refetch; the retained
     * instance keeps it across configuration changes.
     */
    Boolean startedFlag = false;
    ListView listview;
    View loading;
    VideoListAdapter adapter;
    private FontTextView emptyText;
    ArrayList<VideoListingModel> mArraylist = new ArrayList<VideoListingModel>();
    SharedPreferences preferences;
    String accesstoken, userid, ownerId;
    /**
     * One-based page number, sent as a string; each request captures it so that a callback can
     * tell whether it is stale.
     */
    int page = 1;
    ProgressBar progressBar;
    /**
     * While true, the scroll listener loads nothing more; it starts true, so no second page is
     * tried until the first page proves full.
     */
    Boolean isLoading = true;
    /**
     * Makes the next successful response replace the list, like a swipe refresh but without the
     * spinner.
     */
    boolean refreshinbackground = false;
    private SwipeRefreshLayout refreshLayout;
    UploadBroadcastReceiver uploadBroadcastReceiver = new UploadBroadcastReceiver();
   RelativeLayout addvideolayout;
    public static String OWNERID = "OwnerID";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        preferences = getActivity().getSharedPreferences(Constants.SHARED_PREF, Context.MODE_PRIVATE);
        accesstoken = preferences.getString(Constants.AUTH_TOKEN, "");
        // A missing profile id gives "0".
        userid = "" + preferences.getInt(Constants.PROFILE_ID, 0);
        adapter = new VideoListAdapter(getActivity(), mArraylist);
        Bundle bundle = getArguments();
        // With no arguments or no OWNERID key, the signed-in user's own videos are listed.
        if (bundle != null) {
            if (bundle.containsKey(OWNERID))
                ownerId = bundle.getString(OWNERID);
            else
                ownerId = userid;
        } else
            ownerId = userid;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.quiz_listing, null);

        listview = (ListView) v.findViewById(android.R.id.list);
        addvideolayout = (RelativeLayout) v.findViewById(R.id.rlytaddvideo);
        refreshLayout = (SwipeRefreshLayout) v.findViewById(R.id.swipe_container);
        refreshLayout.setColorScheme(R.color.bg_color, R.color.red,
                R.color.blue, R.color.green);
        emptyText = (FontTextView) v.findViewById(android.R.id.empty);
        progressBar = (ProgressBar) v.findViewById(R.id.progressBar1);
        loading= inflater.inflate(R.layout.loading_footer, null);
        // Adding the footer before setAdapter is required on older ListView versions; the count
        // check stops a second footer when the view is recreated.
        if (listview.getFooterViewsCount() == 0) {
            listview.addFooterView(loading);
        }
        loading.setVisibility(View.GONE);
        listview.setEmptyView(emptyText);
        listview.setAdapter(adapter);
        // Ids are compared as strings, so the add-video row appears only on the user's own list.
        if (userid.equals(ownerId))
            addvideolayout.setVisibility(View.VISIBLE);
        else
            addvideolayout.setVisibility(View.GONE);
        return v;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
        if (!startedFlag) {
            startedFlag = true;
            progressBar.setVisibility(View.VISIBLE);
            listview.setVisibility(View.GONE);
            loadList();
        }
        // Runs on every start, replacing the listeners set before.
        listener();
        // Registered here and unregistered in onStop, so the receiver is live only between start
        // and stop.
        getActivity().registerReceiver(uploadBroadcastReceiver, new IntentFilter("com.alexbbb.uploadservice.Fenrevo.broadcast.status"));
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
        // Keeps this instance, and so its list and page state, across activity recreation.
        setRetainInstance(true);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
        getActivity().unregisterReceiver(uploadBroadcastReceiver);
    }

    private void loadMoreDAta() {
        // The page is advanced before the request; failure rolls it back.
        page++;
        loading.setVisibility(View.VISIBLE);
        loadList();
    }

    private void loadList() {

        RestAdapter restAdapter = ((HomeActivity) getActivity()).CreateAuthorizedAdapter();
        IProfileContentService service = restAdapter.create(IProfileContentService.class);
        // Example: the user scrolls to page 3 and then pulls to refresh, which sets page to 1; the
        // page-3 response then arrives with requestedPage 3 and is ignored.
        final int requestedPage = page;
        service.getList(ownerId, "videos", "" + page, new Callback<WebResponseModel<ArrayList<VideoListingModel>>>() {
            @Override
            public void success(WebResponseModel<ArrayList<VideoListingModel>> arrayListWebResponseModel, Response response) {
                // Guards against a callback arriving after the fragment has left its activity,
                // when getActivity would give null.
                if (!isRemoving() && !isDetached() && isAdded()) {
                    // A response for a page that a refresh has since replaced is dropped.
                    if (requestedPage != page)
                        return;
                    // A page of fewer than ten items leaves isLoading true, which stops further
                    // paging.
                    if (arrayListWebResponseModel.Result.size() >= 10)
                        isLoading = false;
                    // A swipe refresh loaded page 1 again, so the old rows are dropped before the
                    // fresh ones are added.
                    if (refreshLayout.isRefreshing()) {
                        mArraylist.clear();
                        refreshLayout.setRefreshing(false);
                    }
                    if (refreshinbackground) {
                        refreshinbackground = false;
                        mArraylist.clear();
                    }
                    mArraylist.addAll(arrayListWebResponseModel.Result);
                    // The list hides this text whenever it has rows, so the text only matters when
                    // the list is empty.
                    if(mArraylist.size()>0)
                        emptyText.setText(getActivity().getResources().getString(R.string.please_wait));
                    else
                        emptyText.setText(getActivity().getResources().getString(R.string.no_video_found));
                    progressBar.setVisibility(View.GONE);
                    listview.setVisibility(View.VISIBLE);
                    loading.setVisibility(View.GONE);
                    adapter.notifyDataSetChanged();

                }
            }

            @Override
            public void failure(RetrofitError retrofitError) {
                if (!isRemoving() && !isDetached() && isAdded()) {
                    if (requestedPage != page)
                        return;
                    // Example: page 3 fails, page goes back to 2 and isLoading is cleared, so the
                    // next scroll to the end asks for page 3 again; a page-1 failure changes
                    // neither field.
                    if (page > 1) {
                        page--;
                        isLoading = false;
                    }
                    refreshLayout.setRefreshing(false);
                    emptyText.setText(getText(R.string.no_video_found));
                    progressBar.setVisibility(View.GONE);
                    listview.setVisibility(View.VISIBLE);
                    loading.setVisibility(View.GONE);
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Delivered by EventBus; updates the comment count of the first video with a matching id and
     * redraws.
     */
    public void onEvent(CommentPostedEvent cmtevent) {
        for (VideoListingModel m : mArraylist) {
            if (m.VideoID.equals(cmtevent.getId())) {
                m.TotalComments = cmtevent.getComentcount();
                Log.d("commentcount", "" + m.TotalComments);
                adapter.notifyDataSetChanged();
                break;
            }
        }
    }

    /**
     * Updates the like count and liked flag of the first matching video.
     */
    public void onEvent(LikeUpdatedEvent likeevent) {
        for (VideoListingModel m : mArraylist) {
            if (m.VideoID == likeevent.getid()) {
                m.Likes = likeevent.getLikecount();
                m.IsLiked = likeevent.getIsliked();
                adapter.notifyDataSetChanged();
                break;
            }
        }
    }

    public void listener() {
        listview.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // The total includes the footer row, so this fires once the last row is fully in
                // view; the zero check skips the empty list.
                if (firstVisibleItem + visibleItemCount == totalItemCount && totalItemCount != 0) {
                    if (isLoading == false) {
                        isLoading = true;
                        loadMoreDAta();
                    }
                }

            }
        });
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resets to the first page, and the success callback clears the list because the
                // spinner is showing.
                refreshLayout.setRefreshing(true);
                page =1;
                emptyText.setText(getText(R.string.updating_please_wait));
                loadList();
            }
        });
        addvideolayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle statsbundle = new Bundle();
                // Opens the status screen in its video mode.
                statsbundle.putString(StatusFragment.opened_for, StatusFragment.video_status);
                ((HomeActivity) getActivity()).addFragments(FragmentClass.STATUSFRAGMENT, statsbundle);
            }
        });
    }

    class UploadBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing status extra reads as 0 and is ignored.
            if (intent.getIntExtra("status", 0) == 2)
                refreshInBackground();
        }
    }

    public void refreshInBackground() {
        // Page 1 is reloaded and replaces the list without showing the spinner.
        refreshinbackground = true;
        page = 1;
        loadList();
    }
}
