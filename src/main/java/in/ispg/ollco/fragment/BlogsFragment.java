/*
 * Shows a paged, pull-to-refresh list of blog entries for one profile owner, loaded through an
 * authorized Retrofit adapter from the hosting HomeActivity. onCreateView wires the list, footer
 * spinner and empty view and works out the owner id, and onStart starts the first page load once
 * and installs the listeners. Scrolling to the bottom fetches the next page and appends it, while
 * a swipe refresh resets to page 1 and replaces the list. Each request is tagged with a generation
 * number so that only the newest response touches the views, and EventBus like and comment events
 * update matching rows in place while the fragment is registered between onResume and onStop.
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
import in.ispg.utils.LogUtils;

import java.util.ArrayList;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class BlogsFragment extends Fragment {

    ListView lstblogs;
    ArticleBlogsFragmentListAdapter blogsfragmentlistadapter;
    ArrayList<Article_and_Blogs> blogslist = new ArrayList<Article_and_Blogs>();
    RelativeLayout createbloglayout;
    FontTextView txtaddblog;
    String accesstoken;
    SharedPreferences preferences;
    /**
     * One-based page number, sent as a string with each request.
     */
    int page = 1;
    View loading;
    SwipeRefreshLayout refreshLayout;
    int currentFirstVisibleItem = 0;
    int currentVisibleItemCount = 0;
    int currentScrollState = 0;
    ProgressBar progressBar;
    FontTextView emptyText;
    /**
     * Starts true so scrolling cannot request more before the first page arrives, and is cleared
     * only when a page brings back ten or more items.
     */
    Boolean isLoading = true;
    int userid, ownerid;
    public static String OWNERID = "OwnerID";
    /**
     * Keeps the initial load to once per instance, because setRetainInstance lets the same
     * instance pass through onStart again.
     */
    private boolean startedFlag=false;
    /**
     * Raised on every request, and callbacks compare it with the value they captured.
     */
    private int requestGeneration = 0;

    @Override
    public View onCreateView(LayoutInflater inflator, ViewGroup container, Bundle savedInstanceState) {
        View v = inflator.inflate(R.layout.photos_blogs_articles_fragment, container, false);
        lstblogs = (ListView) v.findViewById(R.id.photos_blogs_article_fragment_list);
        createbloglayout = (RelativeLayout) v.findViewById(R.id.create_forum_layout);
        txtaddblog = (FontTextView) v.findViewById(R.id.txtaddforum);
        loading = inflator.inflate(R.layout.loading_footer, null);
        progressBar = (ProgressBar) v.findViewById(R.id.progressBar1);
        emptyText = (FontTextView) v.findViewById(android.R.id.empty);
        preferences = getActivity().getSharedPreferences(Constants.SHARED_PREF, Context.MODE_PRIVATE);
        accesstoken = preferences.getString(Constants.AUTH_TOKEN, "");
        userid = preferences.getInt(Constants.PROFILE_ID, 0);
        refreshLayout = (SwipeRefreshLayout) v.findViewById(R.id.swipe_container);
        refreshLayout.setColorScheme(R.color.bg_color, R.color.red, R.color.blue, R.color.green);
        txtaddblog.setText(getResources().getString(R.string.create_blog));
        blogsfragmentlistadapter = new ArticleBlogsFragmentListAdapter(getActivity(), R.layout.articles_blogs_fragment_list_item, blogslist);
        // The loading footer is added before setAdapter, and only if the list has no footer yet.
        if (lstblogs.getFooterViewsCount() == 0) {
            lstblogs.addFooterView(loading);
        }
        lstblogs.setAdapter(blogsfragmentlistadapter);
        loading.setVisibility(View.GONE);
        lstblogs.setEmptyView(emptyText);
        Bundle bdl = getArguments();
        // A missing bundle or key leaves ownerid at 0, which then falls back to the signed-in
        // user's id.
        if (bdl != null)
            if (bdl.containsKey(OWNERID))
                ownerid = bdl.getInt(OWNERID);
        if (ownerid == 0)
            ownerid = userid;
        // The create-blog row is shown only when viewing your own blog list.
        createbloglayout.setVisibility((userid == ownerid ? View.VISIBLE : View.GONE));
        return v;
    }

    @Override
    public void onStart() {
        super.onStart();
        if(!startedFlag){
            startedFlag=true;
            lstblogs.setEmptyView(emptyText);
            if (progressBar.getVisibility() == View.GONE)
                progressBar.setVisibility(View.VISIBLE);
            loadBlogsList();
        }
        // The listeners are attached again on every start, not only on the first.
        listner();
        setRetainInstance(true);

    }

    @Override
    public void onResume() {
        super.onResume();
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }

    public void loadBlogsList() {
        // Assumes the fragment is hosted by HomeActivity, since the cast fails otherwise.
        final RestAdapter restAdapter = ((HomeActivity) getActivity()).CreateAuthorizedAdapter();
        IProfileContentService profileContent = restAdapter.create(IProfileContentService.class);
        final int generation = ++requestGeneration;
        profileContent.getArticleBolgList(ownerid + "", "blogs", page + "", new Callback<WebResponseModel<ArrayList<Article_and_Blogs>>>() {
            @Override
            public void success(WebResponseModel<ArrayList<Article_and_Blogs>> arrayListWebResponseModel, Response response) {
                // Drops responses for a fragment that is gone, or for an older request. For
                // example, if a refresh (generation 3) starts while page 2 (generation 2) is
                // loading, the page 2 result is ignored.
                if (!BlogsFragment.this.isRemoving() && !BlogsFragment.this.isDetached() && BlogsFragment.this.isAdded() && generation == requestGeneration) {
                    // A short page, for example 7 items, leaves isLoading true, so no further
                    // pages are requested until a refresh.
                    if (arrayListWebResponseModel.Result.size() >= 10)
                        isLoading = false;
                    progressBar.setVisibility(View.GONE);
                    // A response that arrives during a swipe refresh replaces the list, and any
                    // other response appends to it.
                    if (refreshLayout.isRefreshing()) {
                        blogslist.clear();
                        blogslist.addAll(arrayListWebResponseModel.Result);
                        refreshLayout.setRefreshing(false);
                    } else
                        blogslist.addAll(arrayListWebResponseModel.Result);
                    blogsfragmentlistadapter.notifyDataSetChanged();
                    loading.setVisibility(View.GONE);
                    // The empty view is only visible while the list is empty, so the no-result
                    // text is what the user sees in that case.
                    if (blogslist.size() > 0)
                        emptyText.setText(getActivity().getResources().getString(R.string.please_wait));
                    else
                        emptyText.setText(getActivity().getResources().getString(R.string.no_result_found));
                }
            }
            @Override
            public void failure(RetrofitError retrofitError) {
                // isLoading is left unchanged here, so a page that failed is not retried by
                // scrolling, and only a refresh starts loading again.
                if (!BlogsFragment.this.isRemoving() && !BlogsFragment.this.isDetached() && BlogsFragment.this.isAdded() && generation == requestGeneration) {
                    progressBar.setVisibility(View.GONE);
                    loading.setVisibility(View.GONE);
                    refreshLayout.setRefreshing(false);
                    emptyText.setText(getActivity().getResources().getString(R.string.no_result_found));
                }
            }
        });
    }

    private void loadMoreDAta() {
        // The page is advanced before the request, so the callback appends the next page's rows.
        page++;
        loading.setVisibility(View.VISIBLE);
        loadBlogsList();
    }

    private void listner() {
        createbloglayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bdl = new Bundle();
                ((HomeActivity) getActivity()).addFragments(FragmentClass.BLOGADDFRAGMENT,bdl);
            }
        });
        lstblogs.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {

            }
            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // totalItemCount includes the footer. For example, with 10 rows plus the footer,
                // first visible 5 and 6 visible, 5 + 6 equals 11, so this is the bottom.
                if (firstVisibleItem + visibleItemCount == totalItemCount && totalItemCount != 0 && !isLoading) {
                    // Set before the request so that the stream of onScroll calls cannot start
                    // duplicate loads.
                    isLoading = true;
                    loadMoreDAta();
                }
            }
        });
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshBlogFragment();
            }
        });
    }

    /**
     * Matches on the int value of the row id and updates only the first match.
     */
    public void onEvent(LikeUpdatedEvent likeevent) {
        LogUtils.LOGD("log", " onblogsfragment");
        for (int i = 0; i < blogslist.size(); i++) {
            if (blogslist.get(i).getID().intValue() == likeevent.getid()) {
                blogslist.get(i).setLikes(likeevent.getLikecount());
                blogslist.get(i).setIsLiked(likeevent.getIsliked());
                blogsfragmentlistadapter.notifyDataSetChanged();
                break;
            }
        }
    }

    /**
     * Compares ids with equals, and updates the comment count of the first matching row only.
     */
    public void onEvent(CommentPostedEvent cmtevent) {
        LogUtils.LOGD("log", " onblogsfragment " + cmtevent.getId() + " " + cmtevent.getComentcount());
        for (int i = 0; i < blogslist.size(); i++) {
            if (blogslist.get(i).getID().equals(cmtevent.getId())) {
                blogslist.get(i).setTotalComments(cmtevent.getComentcount());
                blogsfragmentlistadapter.notifyDataSetChanged();
                break;
            }
        }
    }



    @Override
    public void onStop() {
        super.onStop();
        // Paired with the registration in onResume.
        EventBus.getDefault().unregister(this);
    }

    public void refreshBlogFragment() {
        // Setting refreshing first makes the success callback clear the list instead of appending
        // to it.
        refreshLayout.setRefreshing(true);
        isLoading = true;
        page = 1;
        loadBlogsList();
    }

}
