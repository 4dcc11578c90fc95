/*
 * Shows a paged, pull-to-refresh list of forum topics for one user, fetched with Retrofit through
 * the authorized adapter of the hosting HomeActivity. onCreateView wires the list, footer spinner,
 * empty view and swipe container. onStart runs the first load once and installs the listeners. The
 * fields page, isLoading and forumlist carry paging state between the network callback, the scroll
 * listener and the refresh listener. EventBus events posted elsewhere update like or comment
 * counts or append a new topic; the fragment registers for them in onResume and unregisters in
 * onStop.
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
import android.widget.Toast;

import com.fenrevo.app.R;

import de.greenrobot.event.EventBus;

import in.ispg.events.CommentPostedEvent;
import in.ispg.events.ForumReplyEvent;
import in.ispg.events.LikeUpdatedEvent;
import in.ispg.models.Forums;
import in.ispg.ollco.Constants;
import in.ispg.ollco.Enums.FragmentClass;
import in.ispg.ollco.activity.HomeActivity;
import in.ispg.ollco.adapters.ForumFragmentListAdapter;
import in.ispg.ollco.interfaces.webrequest.IProfileContentService;
import in.ispg.retro.WebResponseModel;
import in.ispg.utils.FontTextView;
import in.ispg.utils.LogUtils;

import java.util.ArrayList;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class ForumFragment extends Fragment {
    ListView lstforum;
    ProgressBar progressBar;
    ForumFragmentListAdapter forumfragmentlistadapter;
    /**
     * Backing list shared by reference with the adapter; the callback and event handlers change it
     * and then call notifyDataSetChanged.
     */
    ArrayList<Forums> forumlist = new ArrayList<>();
    /**
     * One-based page number sent to the service; loadMoreDAta increments it and a pull-to-refresh
     * resets it to 1.
     */
    int page = 1;
    View loading;
    FontTextView emptyText;
    int currentFirstVisibleItem = 0;
    int currentVisibleItemCount = 0;
    int currentScrollState = 0;
    /**
     * Gate for loading more on scroll: it starts true, so no extra page is requested until a
     * response with at least 10 results sets it false, and it is set true again before each
     * request.
     */
    Boolean isLoading = true;
    /**
     * Lets onStart load only the first time, so starting the same instance again does not refetch
     * or duplicate the list.
     */
    private boolean startedFlag = false;
    RelativeLayout createforumlayout;
    SharedPreferences preferences;
    String accesstoken;
    int userid;
    SwipeRefreshLayout refreshLayout;

    public static final String CREATE = "create";
    public static final String FORUM = "forum";
    /**
     * Argument key; when present, its int replaces the profile id from preferences as the user
     * whose topics are listed.
     */
    public static String OWNERID = "OwnerID";

    public ForumFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.photos_blogs_articles_fragment, container, false);
        try {
            lstforum = (ListView) view.findViewById(R.id.photos_blogs_article_fragment_list);
            // Footer spinner inflated without a parent; it stays hidden until a further page is
            // requested.
            loading = inflater.inflate(R.layout.loading_footer, null);
            progressBar = (ProgressBar) view.findViewById(R.id.progressBar1);
            emptyText = (FontTextView) view.findViewById(android.R.id.empty);
            createforumlayout = (RelativeLayout) view.findViewById(R.id.create_forum_layout);
            preferences = getActivity().getSharedPreferences(Constants.SHARED_PREF, Context.MODE_PRIVATE);
            accesstoken = preferences.getString(Constants.AUTH_TOKEN, "");
            // Defaults to 0 when no profile id is stored.
            userid = preferences.getInt(Constants.PROFILE_ID, 0);
            refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_container);
            refreshLayout.setColorScheme(R.color.bg_color,
                    R.color.red,
                    R.color.blue,
                    R.color.green);
            createforumlayout.setVisibility(View.VISIBLE);
            forumfragmentlistadapter = new ForumFragmentListAdapter(getActivity(), R.layout.forum_fragment_listitem, forumlist);
            // The footer is added before setAdapter, which older ListView versions require.
            lstforum.addFooterView(loading);
            lstforum.setAdapter(forumfragmentlistadapter);
            lstforum.setEmptyView(emptyText);
            loading.setVisibility(View.GONE);

            final Bundle bundle = getArguments();
            if (bundle != null) {
                if (bundle.containsKey(OWNERID)) {
                    userid = bundle.getInt(OWNERID);
                }
            }
        } catch (Exception e) {
            LogUtils.LOGD("exception", " onforumfragment Exception");
            e.printStackTrace();
        }
        return view;
    }


    @Override
    public void onStart() {
        super.onStart();
        if (!startedFlag) {
            startedFlag = true;
            lstforum.setEmptyView(emptyText);
            if (progressBar.getVisibility() == View.GONE) {
                progressBar.setVisibility(View.VISIBLE);
            }

            loadforumList();
        }
        // Keeps this instance, and with it the list and paging state, across activity re-creation.
        setRetainInstance(true);

        // Runs on every start, replacing the earlier listeners rather than stacking them.
        listner();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Guards against a second registration when onResume runs again without an onStop in
        // between.
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
    }

    public void loadforumList() {
        // The cast requires the host activity to be a HomeActivity.
        RestAdapter restAdapter = ((HomeActivity) getActivity()).CreateAuthorizedAdapter();
        IProfileContentService profileContent = restAdapter.create(IProfileContentService.class);
        // The user id and page number are sent as strings, and "forum-topics" selects the kind of
        // content.
        profileContent.getForumList("" + userid, "forum-topics", "" + page, new Callback<WebResponseModel<ArrayList<Forums>>>() {
            @Override
            public void success(WebResponseModel<ArrayList<Forums>> arrayListWebResponseModel, Response response) {
                // The response can arrive after the fragment has left its activity, so views are
                // touched only while it is still added.
                if (!(ForumFragment.this.isRemoving()) && !(ForumFragment.this.isDetached()) && ForumFragment.this.isAdded()) {
                    // For example, 10 results on page 1 clears the gate so scrolling can ask for
                    // page 2; 4 results on page 2 leave it true, and paging ends.
                    if (arrayListWebResponseModel.Result.size() >= 10)
                        isLoading = false;
                    progressBar.setVisibility(View.GONE);
                    // A refresh started at page 1, so its results replace the list; any other
                    // response appends its page.
                    if (refreshLayout.isRefreshing()) {
                        forumlist.clear();
                        forumlist.addAll(arrayListWebResponseModel.Result);
                        refreshLayout.setRefreshing(false);
                    } else {
                        forumlist.addAll(arrayListWebResponseModel.Result);
                    }
                    forumfragmentlistadapter.notifyDataSetChanged();
                    loading.setVisibility(View.GONE);
                    // The empty view only shows for an empty list, so its text is set to match the
                    // list's current state.
                    if (forumlist.size() > 0)
                        emptyText.setText(getText(R.string.please_wait));
                    else {
                        emptyText.setText(getText(R.string.no_result_found));
                    }

                }

            }

            @Override
            public void failure(RetrofitError retrofitError) {
                // Network errors clear every progress indicator and show the no-result text,
                // whatever is already listed.
                if (!(ForumFragment.this.isRemoving()) && !(ForumFragment.this.isDetached()) && ForumFragment.this.isAdded()) {
                    Toast.makeText(getActivity(), "network failure", Toast.LENGTH_SHORT).show();

                    loading.setVisibility(View.GONE);
                    refreshLayout.setRefreshing(false);
                    progressBar.setVisibility(View.GONE);
                    emptyText.setText(getText(R.string.no_result_found));
                }
            }
        });
    }

    private void loadMoreDAta() {
        // The page is advanced before the request is sent.
        page = page + 1;
        loading.setVisibility(View.VISIBLE);
        loadforumList();
    }

    private void listner() {
        lstforum.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {


            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                 int totalItemCount) {
                LogUtils.LOGD("blog", "firstVisibleItem = " + firstVisibleItem + " visibleItemCount = " + visibleItemCount);
                LogUtils.LOGD("blog", "totalItemCount = " + totalItemCount);
                // Load the next page once the end of the list is visible
                if (firstVisibleItem + visibleItemCount == totalItemCount && totalItemCount != 0) {
                    // The footer counts in totalItemCount; with 12 as the first visible item, 8
                    // visible and 20 in total, the footer is on screen and the next page is
                    // requested once.
                    if (isLoading == false) {
                        isLoading = true;
                        LogUtils.LOGD("blog", " onforumfragment LISTENER");
                        loadMoreDAta();
                    }
                }
            }
        });
        createforumlayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // The CREATE flag tells the opened post fragment to start a new topic.
                bundle.putBoolean(CREATE, true);
                ((HomeActivity) getActivity()).addFragments(FragmentClass.FORUMPOSTFRAGMENT, bundle);
            }
        });

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshLayout.setRefreshing(true);
                // Setting isLoading stops scroll loads during a refresh, and the refreshing state
                // makes the callback replace the list.
                isLoading = true;
                page = 1;
                loadforumList();


            }
        });
    }

    /**
     * Matches the liked item by ID and stops at the first match.
     */
    public void onEvent(LikeUpdatedEvent likeevent) {
        for (int i = 0; i < forumlist.size(); i++) {
            if (forumlist.get(i).getID() == likeevent.getid()) {
                forumlist.get(i).setLikes(likeevent.getLikecount());
                forumlist.get(i).setIsLiked(likeevent.getIsliked());
                forumfragmentlistadapter.notifyDataSetChanged();
                break;
            }
        }
    }
    /**
     * Finds the commented item's index first; an unknown id leaves the list unchanged.
     */
    public void onEvent(CommentPostedEvent cmtevent) {
        int k=-1;
        for (int i = 0; i < forumlist.size(); i++) {
            if (forumlist.get(i).getID().equals(cmtevent.getId())) {k=i; break;}
        }
        if(k>=0){forumlist.get(k).setTotalComments(cmtevent.getComentcount());
            forumfragmentlistadapter.notifyDataSetChanged();}
    }
    public void onEvent(ForumReplyEvent forumevent) {
        // A null latest topic means only the reply count of an existing topic changes; otherwise
        // the new topic is appended to the end.
        if(forumevent.getLatest()==null){for (int i = 0; i < forumlist.size(); i++) {
            if (forumlist.get(i).getID().equals(forumevent.getTopic_id())) {
                forumlist.get(i).setTotalComments(forumevent.getReply_count());
                break;
            }}}
            else{
                forumlist.add(forumevent.getLatest());
            }
        forumfragmentlistadapter.notifyDataSetChanged();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Pairs with the registration in onResume, so events stop arriving while the fragment is
        // not visible.
        EventBus.getDefault().unregister(this);
    }

}
