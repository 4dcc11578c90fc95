/*
 * Shows a paged list of friend requests fetched from the friends web service, with infinite
 * scroll, pull-to-refresh and a tap that opens the requester's profile. onCreateView wires the
 * list, the footer spinner, the empty view and an adapter over the shared firendsList. On its
 * first start, onStart reads the list type, owner and keyword from the arguments, requests page
 * one and posts a read notice for notifications. Scroll, refresh and load-more all lead to
 * loadFrinedsList, whose callback either appends rows or replaces them, depending on whether a
 * refresh is running. page, isLoading and refreshCount together decide which requests run and
 * which responses are applied.
 */
package in.ispg.ollco.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.fenrevo.app.R;

import in.ispg.models.FriendRequest;
import in.ispg.ollco.Adapter.FriendRequestAdapter;
import in.ispg.ollco.Constants;
import in.ispg.ollco.activity.HomeActivity;
import in.ispg.ollco.interfaces.webrequest.IFriendsService;
import in.ispg.ollco.interfaces.webrequest.INotificationCountersService;
import in.ispg.retro.WebResponseModel;
import in.ispg.utils.FontTextView;

import java.util.ArrayList;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class FriendRquestListing extends Fragment {


    /**
     * Argument key for the list type and the two values it can hold. FRIENDS is the default kept
     * in type.
     */
    public static String LISTTYPE = "ListType";
    public static String FRIENDS = "Freinds";
    public static String REQUESTS = "Requests";


    ListView list;
    /**
     * Page number sent to the service. It is raised before each load-more and lowered again if
     * that load fails.
     */
    int page = 1;
    String Keyword = "";
    ProgressBar progressBar;
    ArrayList<FriendRequest> firendsList = new ArrayList<FriendRequest>();
    FriendRequestAdapter adapter;
    SwipeRefreshLayout refreshLayout;
    /**
     * Set on the first onStart so that later starts of the same retained instance neither reload
     * the list nor resend the read notice.
     */
    boolean startedFlag = false;
    View loading;
    FontTextView emptyText;
    SharedPreferences preferences;
    String accesstoken, ownerId;

    /**
     * Starts true, so scrolling cannot trigger load-more until a first page of at least 7 rows has
     * arrived. It is set back to true before each load-more.
     */
    Boolean isLoading = true;

    String type = FRIENDS;

    /**
     * Counts refreshes, so that a response to a request made before the latest refresh is ignored.
     */
    int refreshCount = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.photos_blogs_articles_fragment, container,
                false);
        loading = inflater.inflate(R.layout.loading_footer, null);
        list = (ListView) view.findViewById(R.id.photos_blogs_article_fragment_list);

        progressBar = (ProgressBar) view.findViewById(R.id.progressBar1);
        emptyText = (FontTextView) view.findViewById(android.R.id.empty);

        preferences = getActivity().getSharedPreferences(Constants.SHARED_PREF, Context.MODE_PRIVATE);
        accesstoken = preferences.getString(Constants.AUTH_TOKEN, "");
        // Defaults to the signed-in profile id as text, or "0" if none is stored. An "ownerid"
        // argument overrides it in onStart.
        ownerId = "" + preferences.getInt(Constants.PROFILE_ID, 0);

        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_container);
        refreshLayout.setColorScheme(R.color.bg_color, R.color.red, R.color.blue, R.color.green);

        adapter = new FriendRequestAdapter(getActivity(), firendsList);

        // The footer is added before setAdapter, because ListView on older platform versions
        // rejects footers added after an adapter is set.
        list.addFooterView(loading);
        loading.setVisibility(View.GONE);
        list.setAdapter(adapter);

        list.setEmptyView(emptyText);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();

        if (!startedFlag) {
            progressBar.setVisibility(View.VISIBLE);
            Bundle b = getArguments();
            if (b != null) {
                if (b.containsKey(LISTTYPE)) {
                    type = b.getString(LISTTYPE);
                }
                if (b.containsKey("ownerid")) {
                    ownerId = b.getString("ownerid");
                }
                if (b.containsKey("keyword")) {
                    Keyword = b.getString("keyword");
                }
            }

            startedFlag = true;
            loadFrinedsList();
            sendreadRequest();

        }
        // Runs on every start. The set* listener calls replace any earlier listener, so nothing is
        // registered twice.
        listner();

        // Keeps field state such as page and firendsList across configuration changes. goToProfile
        // turns this off before navigating away.
        setRetainInstance(true);
    }

    private void sendreadRequest() {
        RestAdapter restAdapter = ((HomeActivity) getActivity()).CreateAuthorizedAdapter();
        INotificationCountersService notificationCounters = restAdapter
                .create(INotificationCountersService.class);
        // Failures are ignored. On success, the host activity reloads its notifications, but only
        // if the fragment still has an activity, since the reply can arrive after detach.
        notificationCounters.postRead(1, new Callback<WebResponseModel<String>>() {

            @Override
            public void success(WebResponseModel<String> stringWebResponseModel, Response response) {

                if (getActivity() != null) {
                    ((HomeActivity) getActivity()).loadnotifications();
                }

            }

            @Override
            public void failure(RetrofitError retrofitError) {

            }
        });

    }

    private void loadFrinedsList() {

        RestAdapter restAdapter = ((HomeActivity) getActivity()).CreateAuthorizedAdapter();
        IFriendsService getcontent = restAdapter.create(IFriendsService.class);
        // Snapshot of refreshCount for this request. For example, a request sent at count 0 is
        // followed by a pull-to-refresh that makes the count 1, so the old reply sees 0 != 1 and
        // is dropped.
        final int refreshAtStart = refreshCount;
        getcontent.getList(ownerId, Keyword, "" + page, type,
                new Callback<WebResponseModel<ArrayList<FriendRequest>>>() {
                    @Override
                    public void success(WebResponseModel<ArrayList<FriendRequest>> arrayArrayListWebResponseModel,
                            Response response) {
                        if (refreshAtStart != refreshCount) {
                            return;
                        }
                        // Views are only touched while the fragment is still added, because the
                        // callback may arrive after the user has left.
                        if (!isRemoving() && !isDetached() && isAdded()) {
                            // A page of 7 or more rows re-enables load-more. A shorter page leaves
                            // isLoading true, which stops further scroll requests, so the list is
                            // treated as finished.
                            if (arrayArrayListWebResponseModel.Result.size() >= 7) {
                                isLoading = false;
                            }
                            progressBar.setVisibility(View.GONE);
                            // A refresh replaces the whole list with page one. Any other
                            // successful load appends its page.
                            if (refreshLayout.isRefreshing()) {
                                firendsList.clear();
                                firendsList.addAll(arrayArrayListWebResponseModel.Result);
                                refreshLayout.setRefreshing(false);
                            } else {
                                firendsList.addAll(arrayArrayListWebResponseModel.Result);
                            }

                            adapter.notifyDataSetChanged();
                            loading.setVisibility(View.GONE);
                            // The empty message is set only once a response has come back, so
                            // "none found" does not show while the first page is still loading.
                            emptyText.setText(getText(R.string.no_friend_request_found));
                        }

                    }

                    @Override
                    public void failure(RetrofitError error) {

                        if (refreshAtStart != refreshCount) {
                            return;
                        }
                        // Undoes the page increment of a failed load-more. For example, page 3
                        // fails, page returns to 2 and isLoading clears, so the next scroll to the
                        // bottom retries page 3. A failed refresh is left at page 1.
                        if (page > 1 && !refreshLayout.isRefreshing()) {
                            page--;
                            isLoading = false;
                        }
                        if (!isRemoving() && !isDetached() && isAdded()) {
                            refreshLayout.setRefreshing(false);
                            progressBar.setVisibility(View.GONE);
                            emptyText.setText(getText(R.string.no_friend_request_found));
                            loading.setVisibility(View.GONE);
                        }

                    }
                });

    }

    /**
     * Shows the footer spinner and fetches the next page. The caller must already have set
     * isLoading to true to block duplicate calls.
     */
    private void loadMoreDAta() {
        page++;
        loading.setVisibility(View.VISIBLE);
        loadFrinedsList();
    }

    private void listner() {
        list.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                    int totalItemCount) {
                // True when the last row, including the footer, is on screen. The zero check skips
                // the call made before any rows exist.
                if (firstVisibleItem + visibleItemCount == totalItemCount && totalItemCount != 0) {
                    if (isLoading == false && !refreshLayout.isRefreshing()) {
                        isLoading = true;
                        loadMoreDAta();
                    }
                }
            }
        });
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                // Positions at or beyond the data size are the footer row, which has no profile to
                // open.
                if (position < firendsList.size()) {
                    goToProfile(position);
                }
            }
        });
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshLayout.setRefreshing(true);
                // Invalidates replies to requests still in flight. page is set to 0 because
                // loadMoreDAta increments it, so the refresh fetches page 1.
                refreshCount++;
                page = 0;
                loadMoreDAta();
            }
        });

    }

    private void goToProfile(int position) {
        // Retention is turned off before the fragment is replaced and kept on the back stack.
        setRetainInstance(false);
        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();

        Bundle bundle = new Bundle();
        // Opens the profile of the user who sent the tapped request.
        bundle.putString("UserID", "" + firendsList.get(position).Requester.ID);
        UserProfileFragment userProfileFragment = new UserProfileFragment();
        userProfileFragment.setArguments(bundle);

        ft.replace(R.id.content_frame, userProfileFragment, "user_profile_fragment");
        // Lets Back return to this list.
        ft.addToBackStack(null);
        ft.commit();

    }
}
