/*
 * Shows a paged, swipe-refreshable list of "articles" content for one profile owner, fetched
 * through a Retrofit service built by the host HomeActivity. onCreateView wires the list, loading
 * footer and adapter and resolves the owner id; onStart triggers the first load once and installs
 * listeners. Scrolling to the bottom advances the page and loads again, while swipe refresh resets
 * to page 1. Each load bumps a generation counter so that only the newest callback touches the
 * views. EventBus like and comment events update matching items in place.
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
import in.ispg.http.WebRequest;
import in.ispg.models.Article_and_Blogs;
import in.ispg.ollco.Constants;
import in.ispg.ollco.Enums.FragmentClass;
import in.ispg.ollco.activity.HomeActivity;
import in.ispg.ollco.adapters.ArticleBlogsFragmentListAdapter;
import in.ispg.ollco.interfaces.webrequest.IProfileContentService;
import in.ispg.retro.WebResponseModel;
import in.ispg.utils.FontTextView;
import in.ispg.utils.LogUtils;

import java.util.ArrayList;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class ArticlesFragment extends Fragment {

    /**
     * Cancelled and replaced on each load; stale Retrofit callbacks are filtered by
     * requestGeneration instead.
     */
    private WebRequest<Article_and_Blogs> mrequest;

    /**
     * Argument key for the owner whose articles are listed; if it is absent or 0, the signed-in
     * profile id is used.
     */
    public static String OWNERID = "OwnerID";
    int ownerid;
    ArticleBlogsFragmentListAdapter articlefragmentlistadapter;
    ArrayList<Article_and_Blogs> articlelist = new ArrayList<>();
    ListView lstarticles;
    String accesstoken;
    SharedPreferences preferences;
    ProgressBar progressBar;
    FontTextView emptyText;
    View loading;
    /**
     * One-based page sent to the service; page 1 replaces the list and later pages append to it.
     */
    int page = 1;
    int currentFirstVisibleItem = 0;
    int currentVisibleItemCount = 0;
    int currentScrollState = 0;
    /**
     * Blocks the scroll listener from requesting more. It starts true and is cleared only when a
     * response returns at least 10 items, so a short page ends paging.
     */
    Boolean isLoading = true;
    RelativeLayout createarticlelayout;
    FontTextView txtaddforum;
    /**
     * Lets onStart load only once; with the retained instance, the list and page survive later
     * restarts.
     */
    private boolean startedFlag = false;
    /**
     * Incremented per load; each callback compares its captured value and ignores responses from
     * superseded requests.
     */
    private int requestGeneration = 0;
    int userid;
    SwipeRefreshLayout refreshLayout;

    public ArticlesFragment(){
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.photos_blogs_articles_fragment, container, false);

        lstarticles = (ListView) view.findViewById(R.id.photos_blogs_article_fragment_list);
        // Inflated without a parent and shown only while a further page is loading.
        loading = inflater.inflate(R.layout.loading_footer, null);
        progressBar = (ProgressBar) view.findViewById(R.id.progressBar1);
        emptyText = (FontTextView) view.findViewById(android.R.id.empty);
        createarticlelayout = (RelativeLayout) view.findViewById(R.id.create_forum_layout);
        txtaddforum = (FontTextView) view.findViewById(R.id.txtaddforum);

        preferences = getActivity().getSharedPreferences(Constants.SHARED_PREF, Context.MODE_PRIVATE);
        accesstoken = preferences.getString(Constants.AUTH_TOKEN, "");
        // A missing profile id reads as 0.
        userid = preferences.getInt(Constants.PROFILE_ID, 0);

        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_container);
        refreshLayout.setColorScheme(R.color.bg_color, R.color.red, R.color.blue, R.color.green);
        txtaddforum.setText(getResources().getString(R.string.create_article));
        // The footer is added before setAdapter, which ListView requires on older platform
        // versions.
        lstarticles.addFooterView(loading);
        lstarticles.setEmptyView(emptyText);
        articlefragmentlistadapter = new ArticleBlogsFragmentListAdapter(getActivity(),
                R.layout.articles_blogs_fragment_list_item, articlelist);
        lstarticles.setAdapter(articlefragmentlistadapter);

        loading.setVisibility(View.GONE);
        Bundle bundle = getArguments();
        if (bundle != null && bundle.containsKey(OWNERID))
            ownerid = bundle.getInt(OWNERID);
        // Example: with no OWNERID argument, ownerid stays 0 and becomes userid, so the create
        // entry below is shown.
        if (ownerid == 0)
            ownerid = userid;

        // Offers article creation only when viewing one's own articles.
        createarticlelayout.setVisibility(userid == ownerid ? View.VISIBLE : View.GONE);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();

        if (!startedFlag) {

            startedFlag = true;
            lstarticles.setEmptyView(emptyText);

            if (progressBar.getVisibility() == View.GONE) {
                progressBar.setVisibility(View.VISIBLE);
            }

            loadArticleList();
        }

        listner();
        // Keeps this instance, with its list, page and flags, across configuration changes.
        setRetainInstance(true);

    }

    @Override
    public void onResume() {
        super.onResume();
        // EventBus rejects a second registration of the same subscriber, hence the check; onStop
        // unregisters.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }

    /**
     * Requests the current page for ownerid. Callers set page and the loading state first: page 1
     * for refresh, page+1 for more.
     */
    public void loadArticleList() {


        if(mrequest!=null)
            mrequest.cancel(true);
        mrequest = new WebRequest<>();
        // Captured by the callbacks so only the latest request's response is applied.
        final int generation = ++requestGeneration;

        // Requires the host activity to be a HomeActivity.
        RestAdapter restAdapter = ((HomeActivity)getActivity()).CreateAuthorizedAdapter();
        IProfileContentService profileContent = restAdapter.create(IProfileContentService.class);
        profileContent.getArticleBolgList(""+ownerid, "articles", "" + page, new Callback<WebResponseModel<ArrayList<Article_and_Blogs>>>() {
            @Override
            public void success(WebResponseModel<ArrayList<Article_and_Blogs>> arrayListWebResponseModel, Response response) {
                // Drops the response if the fragment is no longer attached or a newer load has
                // started.
                if (isRemoving() || isDetached() || !isAdded() || generation != requestGeneration) {
                    return;
                }
                // Example: 10 results re-enable paging; 7 results leave isLoading true, so
                // scrolling requests no more.
                if (arrayListWebResponseModel.Result.size() >= 10) {
                    isLoading = false;
                }
                progressBar.setVisibility(View.GONE);
                // A refresh replaces the whole list and ends the swipe spinner; later pages
                // append.
                if (page == 1)
                {
                    articlelist.clear();
                    articlelist.addAll(arrayListWebResponseModel.Result);
                    refreshLayout.setRefreshing(false);
                }
                else
                    articlelist.addAll(arrayListWebResponseModel.Result);

                articlefragmentlistadapter.notifyDataSetChanged();
                loading.setVisibility(View.GONE);
                // The "no result" text is set only after a response, so the empty view doesn't
                // claim emptiness while the first load runs.
                emptyText.setText(getText(R.string.no_result_found));
            }

            @Override
            public void failure(RetrofitError retrofitError) {
                if (isRemoving() || isDetached() || !isAdded() || generation != requestGeneration) {
                    return;
                }
                // On failure isLoading is left true, so no further page is requested until a
                // refresh resets it.
                progressBar.setVisibility(View.GONE);
                refreshLayout.setRefreshing(false);
                loading.setVisibility(View.GONE);
                emptyText.setText(getText(R.string.no_result_found));
            }
        });

    }

    private void loadMoreDAta() {

        // The page is advanced before loading, and the footer shows progress until the callback
        // hides it.
        page += 1;
        loading.setVisibility(View.VISIBLE);
        loadArticleList();
    }

    private void listner() {

        createarticlelayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                ((HomeActivity) getActivity()).addFragments(FragmentClass.ARTICLEADDFRAGMENT, bundle);
            }
        });

        lstarticles.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Fires when the last row, counting the footer, is visible. For example, first 5
                // plus 5 visible equals a total of 10; an empty list (total 0) never triggers.
                if (((firstVisibleItem + visibleItemCount) == totalItemCount) && totalItemCount != 0 && !isLoading) {
                    // Set before loading so repeated onScroll calls at the bottom don't start
                    // duplicate page loads.
                    isLoading = true;
                    loadMoreDAta();
                }
            }
        });
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshArticleFragment();
            }
        });
    }


    /**
     * Copies the new like count and liked state onto the first item with the event's id, then
     * redraws.
     */
    public void onEvent(LikeUpdatedEvent likeevent) {
        LogUtils.LOGD("log", " onblogsfragment");
        for (int i = 0; i < articlelist.size(); i++) {
            if (articlelist.get(i).getID() == likeevent.getid()) {
                articlelist.get(i).setLikes(likeevent.getLikecount());
                articlelist.get(i).setIsLiked(likeevent.getIsliked());
                articlefragmentlistadapter.notifyDataSetChanged();
                break;
            }
        }
    }

    /**
     * Updates the comment total on the first item whose id equals the event's id.
     */
    public void onEvent(CommentPostedEvent cmtevent) {
        LogUtils.LOGD("log", " onblogsfragment " + cmtevent.getId() + " " + cmtevent.getComentcount());
        for (int i = 0; i < articlelist.size(); i++) {
            if (articlelist.get(i).getID().equals(cmtevent.getId())) {
                articlelist.get(i).setTotalComments(cmtevent.getComentcount());
                articlefragmentlistadapter.notifyDataSetChanged();
                break;
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }
    /**
     * Shows the spinner, blocks scroll paging until the response decides, and reloads from page 1.
     */
    public void refreshArticleFragment() {
        refreshLayout.setRefreshing(true);
        isLoading = true;
        page = 1;
        loadArticleList();
    }

}
