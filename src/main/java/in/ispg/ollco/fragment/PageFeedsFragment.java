/*
 * Shows a page's feed as an endlessly scrolling list backed by a content provider. The page ID
 * comes from the arguments. Each network response is written into ProfileContentProvider, and a
 * CursorLoader on Constants.Profilefeeds.CONTENT_URI feeds the rows to ProfileCursorAdapter.
 * pagefeedlist is not bound to the list; it holds the received feeds so that the last one's date
 * can be sent when the next page is requested. The isloading flag gates scroll-triggered paging,
 * and the instance is retained, so a restart rebinds the adapter and loader without fetching
 * again.
 */
package in.ispg.ollco.fragment;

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
import in.ispg.ollco.interfaces.webrequest.IPageService;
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

public class PageFeedsFragment extends Fragment implements LoaderManager.LoaderCallbacks<Cursor> {

    public static final String PAGE_ID = "PageId";
    /**
     * The key includes a trailing space, so senders must use this constant rather than retyping
     * the text.
     */
    public static final String PAGE_NAME = "PageName ";
    public static final String OWNER_ID = "OwnerId";
    public static final String STATUS = "Status";
    public static final String FEED_CODE = "FeedCode";
    /**
     * Columns requested from the provider; their order fixes the column indexes in the cursor the
     * adapter receives.
     */
    private static final String[] PROJECTION = new String[]{
            "_id",
            "attachment",
            "datatype",
            "description",
            "feedcode",
            "flags",
            "friendid",
            "leadcontent",
            "liketype",
            "location",
            "ID",
            "DisplayName",
            "FirstName",
            "LastName",
            "DisplayImage",
            "Gender",
            "parentid",
            "sharedfriends",
            "TotalFriendShares",
            "TotalShares",
            "sharetype",
            "titbitsdate",
            "titbitsid",
            "totalcomments",
            "totallikes",
            "typedescription",
            "userid",
            "isliked",
            "actualdate",
            "activityid"
    };
    public android.content.Context context;
    ArrayList<NameValuePair> postdata;
    LayoutInflater inflater;
    SharedPreferences preferences;
    ProgressBar prbr;
    ListView feedListView;
    View header;
    FontTextView txtpagetitle;
    private FontTextView emptytext;
    String pagename;
    String accesstoken;
    int userid;
    int ownerid;
    int maxScrollX = 0;
    ImageLoader imgLodrObj;
    private SwipeRefreshLayout refreshLayout;
    private View loading;
    int feedcode;
    ProfileCursorAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getActivity();
        imgLodrObj = new ImageLoader(context);
        loading = inflater.inflate(R.layout.loading_footer, null);
        View v = inflater.inflate(R.layout.event_detail_fragment, container, false);
        header = inflater.inflate(R.layout.group_title, null);
        txtpagetitle = (FontTextView) header.findViewById(R.id.txtgrouptitle);
        feedListView = (ListView) v.findViewById(R.id.feedListView1);
        prbr = (ProgressBar) v.findViewById(R.id.progressBar1);
        emptytext = (FontTextView) v.findViewById(android.R.id.empty);
        refreshLayout = (SwipeRefreshLayout) v.findViewById(R.id.swipe_container);
        refreshLayout.setColorScheme(R.color.bg_color, R.color.red, R.color.blue, R.color.green);
        // Adds the title header only if the list has none yet, so it never appears twice.
        if (feedListView.getHeaderViewsCount() == 0) {
            feedListView.addHeaderView(header);
        }
        Bundle bd = getArguments();
        if (bd != null) {
            ownerid = bd.getInt(OWNER_ID);
            pageid = bd.getInt(PAGE_ID);
            pagename = bd.getString(PAGE_NAME);
            // Runs only when arguments exist; otherwise pageid stays 0 and the title stays blank.
            txtpagetitle.setText(pagename);
        }
        preferences = getActivity().getSharedPreferences(Constants.SHARED_PREF, android.content.Context.MODE_PRIVATE);
        accesstoken = preferences.getString(Constants.AUTH_TOKEN, "");
        userid = preferences.getInt(Constants.PROFILE_ID, 0);
        // Retaining the instance keeps page, pagefeedlist and startedFlag across configuration
        // changes, which onStart relies on to avoid a second first-page request.
        setRetainInstance(true);
        return v;

    }

    int pageid;


    private boolean startedFlag = false;

    @Override
    public void onStart() {
        super.onStart();

        // The first start fetches page one and binds the loader. Later starts only rebind to the
        // recreated views, and they drop the footer because no request is pending.
        if (!startedFlag) {
            startedFlag = true;

            loadPageFeeds();
            setHeaderAdpater();
        } else {
            setHeaderAdpater();
            if (feedListView.getFooterViewsCount() > 0) {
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

    private void setHeaderAdpater() {
        LogUtils.ShowToast(context, "Setting Header adapter");
        // A fresh adapter starts with no cursor; rows appear only once the loader delivers one.
        adapter = new ProfileCursorAdapter(getActivity(), null, true);
        if (feedListView.getFooterViewsCount() == 0) {
            // The footer acts as the loading indicator until onLoadFinished or a response removes
            // it.
            feedListView.addFooterView(loading);
        }
        feedListView.setAdapter(adapter);
        // initLoader with ID 0 reuses an existing loader and its data if there is one, otherwise
        // it calls onCreateLoader; either way the cursor arrives in onLoadFinished.
        getLoaderManager().initLoader(0, null, this);
    }


    int page = 1;
    List<Feeds> pagefeedlist = new ArrayList<Feeds>();

    public void loadPageFeeds() {

        String lastfetch;
        // Page one sends a fixed far-future timestamp as its starting point. Later pages send the
        // TitbitsDate of the last feed received, e.g. after ten feeds page two starts from the
        // tenth one's date.
        if (page == 1) {
            lastfetch = "3000-02-12T07:46:30.8Z";
        } else {
            // This needs pagefeedlist to be non-empty, since get(-1) would throw. Paging is
            // unlocked only after a response with at least 10 items, so the list always holds
            // entries by then.
            lastfetch = pagefeedlist.get(pagefeedlist.size() - 1).getTitbitsDate();
        }

        RestAdapter restAdapter = ((HomeActivity) getActivity()).CreateAuthorizedAdapter();
        IPageService getcontent = restAdapter.create(IPageService.class);
        getcontent.getPageFeeds(pageid + "", lastfetch + "", new Callback<WebResponseModel<ArrayList<Feeds>>>() {
            @Override
            public void success(WebResponseModel<ArrayList<Feeds>> arrayListWebResponseModel, Response response) {
                if (PageFeedsFragment.this.isRemoving() || PageFeedsFragment.this.isDetached() || !PageFeedsFragment.this.isAdded()) {
                    return;
                }

                if (prbr.isShown()) {
                    prbr.setVisibility(View.GONE);
                }
                // Only a full batch of 10 or more reopens paging. A batch of 7, for example,
                // leaves isloading true, and scrolling to the bottom then requests nothing more.
                if (arrayListWebResponseModel.Result.size() >= 10) {
                    isloading = false;
                }
                // onRefresh already cleared the list; this branch mainly stops the swipe spinner.
                if (refreshLayout.isRefreshing() == true) {
                    pagefeedlist.clear();
                    refreshLayout.setRefreshing(false);

                }
                try {
                    // The first page is inserted with false and later pages with true. Errors from
                    // the provider are only logged, so the UI still finishes the load.
                    if (page == 1) {
                        ProfileContentProvider.insertData(getActivity(), arrayListWebResponseModel.Result, false);
                    } else {
                        ProfileContentProvider.insertData(getActivity(), arrayListWebResponseModel.Result, true);
                    }

                } catch (Exception e) {
                    LogUtils.LOGD("ninad", e.getMessage());
                }

                pagefeedlist.addAll(arrayListWebResponseModel.Result);
                // This is true only when the page is still locked and nothing at all has arrived.
                // A Feeds flagged as empty is then stored, which keeps pagefeedlist non-empty.
                if (isloading && pagefeedlist.size() == 0) {
                    Feeds emptyfeed = new Feeds();
                    emptyfeed.setIsemptyfeed(true);
                    pagefeedlist.add(emptyfeed);
                }
                if (feedListView.getFooterViewsCount() > 0) {
                    feedListView.removeFooterView(loading);
                }

                // The empty view is attached only after a response, so the list does not show "no
                // feeds" while the first request is running.
                feedListView.setEmptyView(emptytext);
                emptytext.setText(getText(R.string.no_feeds_found));
            }

            @Override
            public void failure(RetrofitError retrofitError) {
                if (PageFeedsFragment.this.isRemoving() || PageFeedsFragment.this.isDetached() || !PageFeedsFragment.this.isAdded()) {
                    return;
                }
                if (prbr.isShown()) {
                    prbr.setVisibility(View.GONE);
                }
                // A placeholder Feeds with code 2001 is appended on failure. isloading is left
                // unchanged, so after a failed load-more no further paging happens until a
                // refresh.
                Feeds feed = new Feeds();
                feed.setFeedCode(2001);
                pagefeedlist.add(feed);
                if (feedListView.getFooterViewsCount() > 0) {
                    feedListView.removeFooterView(loading);
                }

                feedListView.setEmptyView(emptytext);
                emptytext.setText(getText(R.string.no_feeds_found));
                Toast.makeText(getActivity(), "Failed to Load Page Feeds.", Toast.LENGTH_LONG).show();
            }
        });


    }

    /**
     * setup feed fetching variables and send request
     */
    private void loadMoreDAta() {

        // The counter is raised before the request because loadPageFeeds reads page to choose the
        // timestamp and the insert mode.
        page++;

        if (feedListView.getFooterViewsCount() == 0) {
            feedListView.addFooterView(loading);
        }
        loadPageFeeds();
    }

    /**
     * True means paging is blocked: while a request runs, before the first response, and after a
     * short batch.
     */
    private boolean isloading = true;

    public void listeners() {
        feedListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // The condition holds when the last item is visible. With a header and footer
                // counted in totalItemCount, for example, first 5 plus 6 visible equals a total of
                // 11. A total of 0 is excluded so an empty list does not trigger loads.
                if ((firstVisibleItem + visibleItemCount == totalItemCount) && totalItemCount != 0) {
                    if (!isloading) {
                        // The flag is set before the call so that repeated onScroll events during
                        // the request do not start duplicate loads.
                        isloading = true;
                        loadMoreDAta();
                    }
                }
            }
        });
        txtpagetitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // The page ID is passed under GroupFeedsFragment's group key, so the group detail
                // screen opens on this page.
                bundle.putInt(GroupFeedsFragment.GROUP_ID, pageid);
                ((HomeActivity) getActivity()).addFragments(FragmentClass.GROUPDETAILFRAGMENT, bundle);
            }
        });
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh restarts at page one with an empty list and locks paging until the
                // response arrives.
                refreshLayout.setRefreshing(true);
                pagefeedlist.clear();
                emptytext.setText(getText(R.string.updating_please_wait));
                isloading = true;
                page = 1;
                loadPageFeeds();
            }
        });
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle bundle) {
        LogUtils.LOGD("ninad", "create loader");
        // There is no selection or sort order, so the cursor holds every row the provider returns
        // for this URI.
        return new CursorLoader(getActivity(), Constants.Profilefeeds.CONTENT_URI, PROJECTION, null, null, null);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        // New rows have arrived, so the footer and swipe spinner are removed here as well as in
        // the network callback.
        adapter.changeCursor(cursor);
        LogUtils.LOGD("ninad", "loadFinished");
        if (feedListView.getFooterViewsCount() > 0) {
            feedListView.removeFooterView(loading);
        }
        refreshLayout.setRefreshing(false);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // Drops the cursor reference when the loader's data becomes invalid.
        adapter.changeCursor(null);
    }
}
