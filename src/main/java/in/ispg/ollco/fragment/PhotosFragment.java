/*
 * Lists a profile's photo albums in pages. The owner id comes from the arguments or falls back to
 * the logged-in profile id, and the create-album row is shown only on one's own profile. The first
 * onStart loads page 1. Scrolling to the bottom loads the next page while isLoading is false. A
 * swipe refresh or an upload-status broadcast reloads page 1 and replaces the list. The fields
 * page, isLoading and refreshinbackground are shared by the listeners and the network callbacks,
 * and responses that no longer match the current page are dropped. EventBus events update the like
 * and comment counts of a matching album in place.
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
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.fenrevo.app.R;

import de.greenrobot.event.EventBus;

import in.ispg.events.CommentPostedEvent;
import in.ispg.events.LikeUpdatedEvent;
import in.ispg.models.Album;
import in.ispg.ollco.Constants;
import in.ispg.ollco.Enums.FragmentClass;
import in.ispg.ollco.activity.HomeActivity;
import in.ispg.ollco.adapters.PhotosFragmentListAdapter;
import in.ispg.ollco.interfaces.MenuButtonClicked;
import in.ispg.ollco.interfaces.webrequest.IProfileContentService;
import in.ispg.retro.WebResponseModel;
import in.ispg.utils.FontTextView;
import in.ispg.utils.LogUtils;

import java.util.ArrayList;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class PhotosFragment extends Fragment {

    private MenuButtonClicked listener;
    private SharedPreferences preferences;
    private String accesstoken;
    private int ownerid,userid;
    private ListView lstalbums;
    private ArrayList<Album> albumlist = new ArrayList<>();
    private PhotosFragmentListAdapter photofragmentadapter;
    /**
     * Argument key for the owner's id; when it is absent or 0, the logged-in user's own albums are
     * listed.
     */
    public static String OWNERID = "ownerID";
    private FontTextView emptyText;
    /**
     * Makes the initial load happen on the first onStart only; later starts keep the list and page
     * already held.
     */
    private boolean startedFlag = false;
    private ProgressBar prgsbar;
    private SwipeRefreshLayout refreshLayout;
    RelativeLayout rlytcreatealbum;
    FontTextView txtaddforum;
    /**
     * Current page, starting at 1. loadMoreDAta raises it, and a refresh or a failed later page
     * lowers it.
     */
    int page = 1;
    View loading;
    /**
     * Starts true so scrolling cannot ask for more before the first response has come back.
     */
    Boolean isLoading = true;
    boolean refreshinbackground = false;
    /**
     * Registered in onStart and unregistered in onStop, so the calls stay paired.
     */
    UploadBroadcastReceiver uploadBroadcastReceiver = new UploadBroadcastReceiver();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        listener=((MenuButtonClicked)getActivity());
        preferences = getActivity().getSharedPreferences(Constants.SHARED_PREF, Context.MODE_PRIVATE);
        accesstoken = preferences.getString(Constants.AUTH_TOKEN, "");
        // Defaults to 0 when no profile id is stored.
        userid = preferences.getInt(Constants.PROFILE_ID, 0);
        View rootView = inflater.inflate(
                R.layout.photos_album_fragment,
                container, false);


        rlytcreatealbum = (RelativeLayout) rootView.findViewById(R.id.create_forum_layout);
        txtaddforum = (FontTextView) rootView.findViewById(R.id.txtaddforum);
        txtaddforum.setText(getString(R.string.create_album));
        lstalbums = (ListView) rootView.findViewById(R.id.lstalbumlist);

        prgsbar = (ProgressBar) rootView.findViewById(R.id.progressBar1);
        emptyText=(FontTextView) rootView.findViewById(android.R.id.empty);

        refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_container);
        refreshLayout.setColorScheme(R.color.bg_color,R.color.red,R.color.blue,R.color.green);
        if (getArguments() != null && getArguments().containsKey(OWNERID)) {
            ownerid = getArguments().getInt(OWNERID);
        }
        // Example: with no OWNERID argument, ownerid is 0 and becomes userid, so the create-album
        // row is shown.
        if (ownerid == 0){
            ownerid=userid;
        }
        if (ownerid==userid){
            rlytcreatealbum.setVisibility(View.VISIBLE);
        }else {
            rlytcreatealbum.setVisibility(View.GONE);
        }

        // The adapter is given albumlist itself, so list changes followed by notifyDataSetChanged
        // redraw the rows.
        photofragmentadapter=new PhotosFragmentListAdapter(getActivity(),R.layout.photos_fragment_list_item,albumlist,ownerid);

        // The footer is inflated without a parent and added only once. It stays hidden until
        // loadMoreDAta shows it.
        loading = inflater.inflate(R.layout.loading_footer, null);
        if (lstalbums.getFooterViewsCount() == 0){
            lstalbums.addFooterView(loading);
        }

        loading.setVisibility(View.GONE);
        lstalbums.setAdapter(photofragmentadapter);
        lstalbums.setEmptyView(emptyText);

        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        if(!EventBus.getDefault().isRegistered(this))
        {
            EventBus.getDefault().register(this);
        }
        // Later starts, e.g. when returning from another fragment, skip the reload and keep the
        // loaded albums.
        if(!startedFlag){
            startedFlag=true;
            lstalbums.setEmptyView(emptyText);
            if (prgsbar.getVisibility()==View.GONE){
                prgsbar.setVisibility(View.VISIBLE);
            }
            loadAlbumList();

        }
        // Listeners are set again on every start; each setter replaces the previous listener.
        listeners();
        // Keeping the instance across activity re-creation preserves albumlist, page and
        // startedFlag.
        setRetainInstance(true);
        getActivity().registerReceiver(uploadBroadcastReceiver,
                new IntentFilter("com.alexbbb.uploadservice.Fenrevo.broadcast.status"));
    }

    @Override
    public void onResume() {
        super.onResume();
        if(!EventBus.getDefault().isRegistered(this))
        {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        LogUtils.LOGD("log", "titbits on stop");
        EventBus.getDefault().unregister(this);
        // Must stay paired with the register in onStart; unregistering a receiver that is not
        // registered throws IllegalArgumentException.
        getActivity().unregisterReceiver(uploadBroadcastReceiver);
    }
    public void loadAlbumList() {

        RestAdapter restAdapter = ((HomeActivity) getActivity()).CreateAuthorizedAdapter();
        IProfileContentService profilecontent = restAdapter.create(IProfileContentService.class);
        // Captures the page so the callbacks can tell whether it changed in flight, e.g. a refresh
        // resetting page 3 to 1.
        final int requestPage = page;
        profilecontent.getAlbumsList(""+ownerid,"albums",""+page, new Callback<WebResponseModel<ArrayList<Album>>>()

        {
            @Override
            public void success(WebResponseModel<ArrayList<Album>> webResponse, Response response) {
                if (requestPage != page) {
                    return;
                }
                if (!isRemoving() && !isDetached() && isAdded()) {

                    // A page of 10 or more allows the next scroll load; a shorter page, e.g. 7,
                    // leaves isLoading true and stops paging until a refresh.
                    if (webResponse.Result.size()>= 10){
                        isLoading =false;
                    }

                    if(prgsbar.getVisibility()==View.VISIBLE){
                        prgsbar.setVisibility(View.GONE);
                    }
                    // A reload replaces the list only when its response arrives, so the old albums
                    // stay visible while the refresh runs.
                    if (refreshLayout.isRefreshing()){
                        albumlist.clear();
                        refreshLayout.setRefreshing(false);
                    }

                    if (refreshinbackground){
                        albumlist.clear();
                        refreshinbackground = false;
                    }
                    albumlist.addAll(webResponse.Result);
                    // emptyText is the list's empty view; it shows no_photo_found when the list is
                    // still empty after a response.
                    if (albumlist.size()>0){
                        emptyText.setText(getActivity().getResources().getString(R.string.please_wait));
                    }else {
                        emptyText.setText(getActivity().getResources().getString(R.string.no_photo_found));
                    }

                    loading.setVisibility(View.GONE);
                    photofragmentadapter.notifyDataSetChanged();

                }
            }

            // A failed next page undoes the page increment and clears isLoading, so scrolling
            // can ask for it again.
            @Override
            public void failure(RetrofitError retrofitError) {
                if (requestPage != page) {
                    return;
                }
                // A failure on page 1, the first load or a refresh, leaves isLoading as it was, so
                // scrolling stays off until a later refresh succeeds.
                if (page > 1) {
                    page = page - 1;
                    isLoading = false;
                }
                if(!isRemoving() && !isDetached() && isAdded()) {
                    if(prgsbar.getVisibility()==View.VISIBLE){
                        prgsbar.setVisibility(View.GONE);
                    }
                    // The refresh spinner is stopped on failure as well, so a failed swipe does
                    // not spin forever.
                    refreshLayout.setRefreshing(false);
                    loading.setVisibility(View.GONE);
                    photofragmentadapter.notifyDataSetChanged();

                   emptyText.setText(getText(R.string.no_photo_found));
                }
            }
        });

    }
    private void loadMoreDAta() {

        // The page is raised before the request is sent; the failure callback lowers it again.
        page = page + 1;
        loading.setVisibility(View.VISIBLE);
        loadAlbumList();

    }
    public void listeners() {
        lstalbums.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {
            }
            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Example: first visible 3 plus 4 visible equals a total of 7, so the bottom has
                // been reached. The footer is part of the total, and a total of 0 never triggers.
                if (firstVisibleItem + visibleItemCount == totalItemCount && totalItemCount != 0) {
                    if (!isLoading) {
                        // Setting the flag before the request means the repeated onScroll calls
                        // during a fling send only one request.
                        isLoading = true;
                        loadMoreDAta();
                    }
                }
            }
        });
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The response clears albumlist because the layout is still refreshing when it
                // arrives.
                refreshLayout.setRefreshing(true);
                page = 1;
                isLoading = true;
                emptyText.setText(getText(R.string.updating_please_wait));
                loadAlbumList();
            }
        });

        rlytcreatealbum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                ((HomeActivity) getActivity()).addFragments(FragmentClass.ALBUMADDFRAGMENT, bundle);
            }
        });
    }

    /**
     * Linear search by album ID; only the first matching album is updated.
     */
    public void onEvent(CommentPostedEvent cmtevent){
        int index = -1;
        for (int i = 0; i < albumlist.size(); i++) {
            if (albumlist.get(i).getID().equals(cmtevent.getId())) {
                index = i;
                break;
            }
        }
        if (index >=0){
            albumlist.get(index).setCommentCount(cmtevent.getComentcount());
            photofragmentadapter.notifyDataSetChanged();
        }
    }
    /**
     * Finds the album by ID as for comments, then copies the event's count and liked state into
     * it.
     */
    public void onEvent(LikeUpdatedEvent likeevent){
        int index = -1;
        for (int i = 0; i < albumlist.size(); i++) {
            if (albumlist.get(i).getID().equals(likeevent.getid())) {
                index = i;
                break;
            }
        }
        if (index >=0){
            albumlist.get(index).setLikes((likeevent.getLikecount()));
            albumlist.get(index).setIsLiked(likeevent.getIsliked());
            photofragmentadapter.notifyDataSetChanged();
        }
    }

    /**
     * Behaves like a swipe refresh without the spinner; the flag makes the next successful
     * response replace the list.
     */
    public void refreshInBackground() {

        refreshinbackground = true;
        page = 1;
        isLoading = true;
        emptyText.setText(getText(R.string.updating_please_wait));
        loadAlbumList();

    }

    class UploadBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {

            // A missing extra reads as 0 and is ignored; only status 2 triggers a reload.
            int status = intent.getIntExtra("status", 0);
            //upload complete
            if (status == 2) {
                refreshInBackground();
            }
        }
    }

}
