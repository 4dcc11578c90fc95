/*
 * Shows a group's feed list through a content provider. Each page fetched with Retrofit is written
 * into ProfileContentProvider. A CursorLoader on Constants.Profilefeeds.CONTENT_URI then hands
 * cursors to ProfileCursorAdapter, so the rows shown come from the provider and not from
 * groupfeedlist. groupfeedlist only tracks what was fetched: its last item gives the date used for
 * the next page, and it also decides when an empty-feed placeholder is added. onCreateView reads
 * the arguments and stored credentials. onStart fetches on the first start and (re)connects the
 * adapter and loader. listeners() wires up paging, refresh, and navigation to the detail, status
 * and poll screens.
 */
package in.ispg.ollco.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.fenrevo.app.R;

import in.ispg.image.ImageLoader;
import in.ispg.models.Feeds;
import in.ispg.ollco.Adapter.ProfileCursorAdapter;
import in.ispg.ollco.Constants;
import in.ispg.ollco.Enums.FragmentClass;
import in.ispg.ollco.activity.HomeActivity;
import in.ispg.ollco.interfaces.webrequest.IGroupsService;
import in.ispg.retro.WebResponseModel;
import in.ispg.sync.ProfileContentProvider;
import in.ispg.utils.FontTextView;
import in.ispg.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class GroupFeedsFragment extends Fragment implements LoaderManager.LoaderCallbacks<Cursor> {
    /**
     * Argument keys. GROUP_ID has the same value as the key GroupDetailFragment reads.
     */
    public static final String OWNER_ID = "OwnerId";
    public static final String FEED_CODE = "FeedCode";
    public static final String GROUP_ID = "GroupId";
    public static final String STATUS = "Status";
    public static final String GROUP_NAME = "GroupName ";
    public Context context;
    ProfileCursorAdapter adapter;
    ImageLoader imgLodrObj;
    /**
     * Columns requested from the provider. The cursor handed to ProfileCursorAdapter has exactly
     * these columns.
     */
    private static final String[] PROJECTION = new String[]{"_id", "attachment",
            "datatype", "description", "feedcode",
            "flags", "friendid", "leadcontent",
            "liketype", "location", "ID", "DisplayName",
            "FirstName", "LastName", "DisplayImage", "Gender",
            "parentid", "sharedfriends", "TotalFriendShares",
            "TotalShares", "sharetype", "titbitsdate",
            "titbitsid", "totalcomments",
            "totallikes", "typedescription",
            "userid", "isliked", "actualdate", "activityid"};
    private FontTextView emptytext;
    String accesstoken;
    int ownerid, userid, groupid, feedcode;
    String groupname;
    List<Feeds> groupfeedlist;
    LayoutInflater inflater;
    View header;
    private View loading;
    ProgressBar prbr;
    ListView feedListView;
    /**
     * Set true in the constructor, so paging stays blocked until a first page of at least 10 feeds
     * arrives.
     */
    private boolean isloading;
    private SwipeRefreshLayout refreshLayout;
    private LinearLayout txttextstatusupdate, txtphotostatusupdate, txtpollstatusupdate;
    FontTextView txtgrouptitle;
    int page = 1;
    ArrayList<NameValuePair> postdata;
    private boolean startedFlag = false;
    int maxScrollX = 0;
    SharedPreferences preferences;

    public GroupFeedsFragment() {
        isloading = true;
        groupfeedlist = new ArrayList<>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        context = getActivity();
        imgLodrObj = new ImageLoader(context);
        loading = inflater.inflate(R.layout.loading_footer, null);
        View view = inflater.inflate(R.layout.group_detail_fragment, container, false);
        header = inflater.inflate(R.layout.group_title, null);
        txttextstatusupdate = (LinearLayout) view.findViewById(R.id.imgtextstatusupdate);
        txtphotostatusupdate = (LinearLayout) view.findViewById(R.id.imgphotostatusupdate);
        txtpollstatusupdate = (LinearLayout) view.findViewById(R.id.imgpollstatusupdate);
        txtgrouptitle = (FontTextView) header.findViewById(R.id.txtgrouptitle);
        feedListView = (ListView) view.findViewById(R.id.feedListView1);
        prbr = (ProgressBar) view.findViewById(R.id.progressBar1);
        emptytext = (FontTextView) view.findViewById(android.R.id.empty);
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_container);
        refreshLayout.setColorScheme(R.color.bg_color, R.color.red, R.color.blue, R.color.green);
        // Guarded so the header is added once per list.
        if (feedListView.getHeaderViewsCount() == 0){
            feedListView.addHeaderView(header);
        }
        Bundle bundle = getArguments();
        // Arguments are optional here. Without them the ids stay 0 and the title is left unset.
        if (bundle != null) {
            ownerid = bundle.getInt(OWNER_ID);
            groupid = bundle.getInt(GROUP_ID);
            groupname = bundle.getString(GROUP_NAME);
            txtgrouptitle.setText(groupname);
        }
        preferences = getActivity().getSharedPreferences(Constants.SHARED_PREF, Context.MODE_PRIVATE);
        // Stored values are read with defaults of an empty token and a profile id of 0.
        accesstoken = preferences.getString(Constants.AUTH_TOKEN, "");
        userid = preferences.getInt(Constants.PROFILE_ID, 0);
        setRetainInstance(true);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Only the first start hits the network. Later starts rebuild the adapter, reconnect it to
        // the loader, and drop any leftover loading footer.
        if (!startedFlag) {
            startedFlag = true;
            loadGroupFeeds();
            setHeaderAdpater();
        } else {
            setHeaderAdpater();
            if (feedListView.getFooterViewsCount() > 0){
                feedListView.removeFooterView(loading);
            }
        }
        listeners();
        setRetainInstance(true);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    //Setting the Adapter
    private void setHeaderAdpater() {
        LogUtils.ShowToast(context, "Setting Header adapter");
        // Created with a null cursor. Rows appear once onLoadFinished hands it one.
        adapter = new ProfileCursorAdapter(getActivity(), null, true);
        if (feedListView.getFooterViewsCount() == 0){
            feedListView.addFooterView(loading);
        }
        feedListView.setAdapter(adapter);
        // Loader id 0 with this fragment as callbacks. If a loader with id 0 already exists it is
        // reused, and its latest cursor is delivered again.
        getLoaderManager().initLoader(0, null, this);
    }


    public void loadGroupFeeds() {
        String lastfetch;
        // Paging is keyed by date. Page 1 sends a fixed timestamp, and later pages send the
        // titbits date of the last feed held.
        if (page == 1) {
            lastfetch = "3000-02-12T07:46:30.8Z";
        } else {
            // page is above 1 only after a success of at least 10 feeds, so the list is not empty
            // here.
            lastfetch = groupfeedlist.get(groupfeedlist.size() - 1).getTitbitsDate();
        }
        RestAdapter restAdapter = ((HomeActivity) getActivity()).CreateAuthorizedAdapter();
        IGroupsService getcontent = restAdapter.create(IGroupsService.class);
        getcontent.getGroupFeeds("" + groupid, "" + lastfetch, new Callback<WebResponseModel<ArrayList<Feeds>>>() {
            @Override
            public void success(WebResponseModel<ArrayList<Feeds>> arrayListWebResponseModel, Response response) {
                if (!isRemoving() && !isDetached() && isAdded()) {
                    if (prbr.isShown()) {
                        prbr.setVisibility(View.GONE);
                    }
                    // A full page means more feeds may follow
                    if (arrayListWebResponseModel.Result.size() >= 10) {
                        isloading = false;
                    }
                    // A refresh clears the list in onRefresh, and clears it again here once the
                    // response lands.
                    if (refreshLayout.isRefreshing()) {
                        groupfeedlist.clear();
                        refreshLayout.setRefreshing(false);
                    }
                    try {
                        // The provider is told whether this is the first page, through the boolean
                        // argument.
                        if (page == 1) {
                            ProfileContentProvider.insertData(getActivity(),
                                    arrayListWebResponseModel.Result, false);
                        } else {
                            ProfileContentProvider.insertData(getActivity(),
                                    arrayListWebResponseModel.Result, true);
                        }
                    } catch (Exception e) {
                        // A failed insert is only logged, and the fetched feeds are still added to
                        // groupfeedlist.
                        LogUtils.LOGD("ninad", e.getMessage());
                    }

                    groupfeedlist.addAll(arrayListWebResponseModel.Result);
                    // isloading is still true only when fewer than 10 feeds came back. With an
                    // empty list, a placeholder feed marked as empty is added.
                    if (isloading && groupfeedlist.size() == 0) {
                        Feeds emptyfeed = new Feeds();
                        emptyfeed.setIsemptyfeed(true);
                        groupfeedlist.add(emptyfeed);
                    }
                    if (feedListView.getFooterViewsCount() > 0){
                        feedListView.removeFooterView(loading);
                    }
                    feedListView.setEmptyView(emptytext);
                    emptytext.setText(getText(R.string.no_feeds_found));
                }
            }

            @Override
            public void failure(RetrofitError retrofitError) {
                // Only isAdded is checked here, unlike the success path.
                if (!isAdded()) {
                    return;
                }
                if (prbr.isShown()) {
                    prbr.setVisibility(View.GONE);
                }
                // A feed with code 2001 is appended to groupfeedlist. isloading is not reset, so
                // paging stays blocked after a failure.
                Feeds feed = new Feeds();
                feed.setFeedCode(2001);
                groupfeedlist.add(feed);
                if (feedListView.getFooterViewsCount() > 0){
                    feedListView.removeFooterView(loading);
                }
                feedListView.setEmptyView(emptytext);
                emptytext.setText(getText(R.string.no_feeds_found));
                Toast.makeText(getActivity(), "Failed to Load Group Feeds.",
                        Toast.LENGTH_LONG).show();
            }
        });
    }

    private void loadMoreDAta() {
        // Increments page and shows the footer. loadGroupFeeds then picks the last feed's date for
        // this page.
        page++;
        if (feedListView.getFooterViewsCount() == 0){
            feedListView.addFooterView(loading);
        }
        loadGroupFeeds();
    }

    public void listeners() {

        feedListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Same end-of-list test as in GroupDetailFragment: the header and footer count
                // toward totalItemCount, and a total of 0 is ignored.
                if (firstVisibleItem + visibleItemCount == totalItemCount && totalItemCount != 0) {
                    if (!isloading) {
                        isloading = true;
                        loadMoreDAta();
                    }
                }
            }
        });
        txtgrouptitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // The detail fragment reads this value with getInt, so it is stored as an int.
                bundle.putInt(GROUP_ID, groupid);
                ((HomeActivity) getActivity()).addFragments(FragmentClass.GROUPDETAILFRAGMENT, bundle);
            }
        });
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The list is cleared and paging blocked at once, and the empty view shows the
                // updating text until the page 1 response arrives.
                refreshLayout.setRefreshing(true);
                groupfeedlist.clear();
                isloading = true;
                emptytext.setText(getText(R.string.updating_please_wait));
                page = 1;
                loadGroupFeeds();
            }
        });
        txttextstatusupdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Bundle bundle = new Bundle();
                bundle.putString(Constants.OPENED_FROM, "group");
                // The status and poll screens get the group id as a String, unlike the detail
                // screen.
                bundle.putString(GROUP_ID, groupid + "");
                ((HomeActivity) getActivity()).addFragments(FragmentClass.STATUSFRAGMENT, bundle);
            }
        });

        txtphotostatusupdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString(StatusFragment.opened_for, StatusFragment.photo_status);
                bundle.putString(Constants.OPENED_FROM, "group");
                bundle.putString(GROUP_ID, groupid + "");
                ((HomeActivity) getActivity()).addFragments(FragmentClass.STATUSFRAGMENT, bundle);

            }
        });
        txtpollstatusupdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Bundle bundle = new Bundle();
                bundle.putString(Constants.OPENED_FROM, "group");
                bundle.putString(GROUP_ID, groupid + "");
                ((HomeActivity) getActivity()).addFragments(FragmentClass.POLLADDFRAGMENT, bundle);

            }
        });
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        LogUtils.LOGD("ninad", "create loader");
        // No selection or sort order is passed, so the loader returns every row at the URI.
        return new CursorLoader(getActivity(), Constants.Profilefeeds.CONTENT_URI, PROJECTION, null, null, null);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        // changeCursor also closes the previous cursor. The footer is removed and the refresh
        // spinner stopped once rows are shown.
        adapter.changeCursor(cursor);
        LogUtils.LOGD("ninad", "loadFinished");
        if (feedListView.getFooterViewsCount() > 0) {
            feedListView.removeFooterView(loading);
        }
        refreshLayout.setRefreshing(false);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // Detaches the adapter from the cursor the loader is about to release.
        adapter.changeCursor(null);
    }


}
