/*
 * Shows the user's notifications in a paged ListView with pull-to-refresh. On the first start it
 * requests the first page with a fixed cursor string and posts a read marker. loadList's callback
 * appends each page to notificationModelArrayList, which the adapter displays. Scrolling to the
 * end requests the next page, using the last item's NotificationDate as the cursor. isLoading
 * prevents overlapping requests and stops paging after a short page. A refresh asks for the first
 * page again and replaces the list contents once the response arrives.
 */
package in.ispg.ollco.Notification;

import android.app.Activity;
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
import android.widget.Toast;

import com.fenrevo.app.R;

import in.ispg.models.NotificationModel;
import in.ispg.ollco.Constants;
import in.ispg.ollco.activity.HomeActivity;
import in.ispg.ollco.interfaces.webrequest.INotificationCountersService;
import in.ispg.ollco.interfaces.webrequest.INotificationsService;
import in.ispg.retro.WebResponseModel;
import in.ispg.utils.FontTextView;

import java.util.ArrayList;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class notificationFragment extends Fragment {
    NotifiactionAdapter adapter;
    ListView listview;
    ProgressBar progressBar;
    String accesstoken;
    SharedPreferences preferences;
    /**
     * The adapter holds this same list, so callbacks change it in place and then call
     * notifyDataSetChanged.
     */
    ArrayList<NotificationModel> notificationModelArrayList = new ArrayList<NotificationModel>();
    private SwipeRefreshLayout refreshLayout;
    private FontTextView emptyText;
    private View loading;
    /**
     * Set on the first onStart so the initial load and read request run once per instance. Because
     * the instance is retained, the flag survives activity recreation.
     */
    Boolean StartFlag = false;
    /**
     * Starts true so scrolling cannot request a second page before the first response shows
     * whether more exist.
     */
    Boolean isLoading = true;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        preferences = getActivity().getSharedPreferences(Constants.SHARED_PREF, Context.MODE_PRIVATE);
        // Reads the stored auth token, defaulting to an empty string when none is saved.
        accesstoken = preferences.getString(Constants.AUTH_TOKEN, "");
        adapter = new NotifiactionAdapter(getActivity(), 0, notificationModelArrayList);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.quiz_listing, null);
        listview = (ListView) layout.findViewById(android.R.id.list);
        refreshLayout = (SwipeRefreshLayout) layout.findViewById(R.id.swipe_container);
        refreshLayout.setColorScheme(R.color.bg_color, R.color.red, R.color.blue, R.color.green);
        emptyText = (FontTextView) layout.findViewById(android.R.id.empty);
        loading = inflater.inflate(R.layout.loading_footer, null);
        progressBar = (ProgressBar) layout.findViewById(R.id.progressBar1);
        // A new adapter is built over the same list for each new view. The field is updated so
        // later notifyDataSetChanged calls reach the adapter this ListView uses.
        adapter = new NotifiactionAdapter(getActivity(), 0, notificationModelArrayList);
        listview.setAdapter(adapter);
        listview.setEmptyView(emptyText);
        // While attached, the footer counts in onScroll's totalItemCount, so that total is at
        // least 1 even when there are no notifications.
        listview.addFooterView(loading);
        return layout;
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);


    }

    @Override
    public void onDetach() {
        super.onDetach();
    }


    @Override
    public void onStart() {
        super.onStart();
        // Hidden on every start. It is shown again only when onScroll starts a next-page request.
        loading.setVisibility(View.GONE);

        if (!StartFlag) {
            StartFlag = true;
            progressBar.setVisibility(View.VISIBLE);
            loadList("12-feb-2095");
            sendreadRequest();
        }
        // Retaining the instance keeps the list and flags across configuration changes. Views
        // rebuilt by onCreateView then show the kept items without a reload.
        this.setRetainInstance(true);
        // Listeners are attached on every start because onCreateView may have produced new views.
        listner();

    }

    private void sendreadRequest() {
        RestAdapter restAdapter = ((HomeActivity) getActivity()).CreateAuthorizedAdapter();
        INotificationCountersService notificationCounters = restAdapter.create(INotificationCountersService.class);
        // Failures are ignored. On success HomeActivity reloads notifications only if the fragment
        // is still attached, since getActivity returns null after detach.
        notificationCounters.postRead(4, new Callback<WebResponseModel<String>>() {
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

    private void loadList(String LastFetch) {

        RestAdapter restAdapter = ((HomeActivity) getActivity()).CreateAuthorizedAdapter();
        INotificationsService getcontent = restAdapter.create(INotificationsService.class);

        getcontent.getList(LastFetch, new Callback<WebResponseModel<ArrayList<NotificationModel>>>() {
            @Override
            public void success(WebResponseModel<ArrayList<NotificationModel>> arrayListWebResponseModel, Response response) {
                // UI work is skipped when the fragment is being removed, is detached or is not
                // added. A response can arrive after its views and activity are gone.
                if (!(isRemoving() || isDetached() || !isAdded())) {
                    // A page of 10 re-enables scroll loading. A shorter page sets isLoading
                    // true, so no further page is requested.
                    isLoading = arrayListWebResponseModel.Result.size() != 10;
                    // An empty list means this response answers the first load, so the full-screen
                    // progress bar is hidden. Otherwise the footer used for paging is hidden.
                    if (notificationModelArrayList.size() == 0) {
                        progressBar.setVisibility(View.GONE);
                    } else {
                        loading.setVisibility(View.GONE);
                    }
                    // The list is cleared only now, not when the refresh starts. Old items stay
                    // visible until the new first page arrives, and the page then replaces them
                    // instead of being appended after them.
                    if (refreshLayout.isRefreshing()) {
                        notificationModelArrayList.clear();
                        refreshLayout.setRefreshing(false);
                    }
                    notificationModelArrayList.addAll(arrayListWebResponseModel.Result);
                    // The empty message is set only once a response arrives, so an empty list
                    // shows no message while the first request is pending.
                    emptyText.setText(getText(R.string.no_new_notifications));
                    listview.setEmptyView(emptyText);
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void failure(RetrofitError retrofitError) {
                if (!(isRemoving() || isDetached() || !isAdded())) {
                    emptyText.setText(getText(R.string.no_new_notifications));
                    listview.setEmptyView(emptyText);
                    progressBar.setVisibility(View.GONE);
                    refreshLayout.setRefreshing(false);
                    // The footer is taken out of the list. isLoading is left as it was, so after a
                    // failed next-page request scrolling starts no more requests until a
                    // successful response resets the flag.
                    listview.removeFooterView(loading);
                    adapter.notifyDataSetChanged();
                    Toast.makeText(getActivity(), getString(R.string.network_failure), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    public void listner() {
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // Marks the layout as refreshing so loadList's callback, which tests isRefreshing,
                // clears the old items before adding the new page.
                refreshLayout.setRefreshing(true);
                loadList("12-feb-2095");
            }
        });
        listview.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Fires when the last visible row is the last row. With 10 items plus the footer,
                // totalItemCount is 11, and firstVisibleItem 5 with 6 visible gives 11.
                if (firstVisibleItem + visibleItemCount == totalItemCount && totalItemCount != 0) {
                    if (!isLoading) {
                        loading.setVisibility(View.VISIBLE);
                        // Set before the request starts, so the many onScroll calls during the
                        // request do not start duplicate requests.
                        isLoading = true;
                        loadMoreDAta();
                    }
                }
            }
        });
    }

    private void loadMoreDAta() {
        // Only a 10-item page sets isLoading to false, and that page has already been added to the
        // list. So the list is non-empty here, and its last item's date becomes the cursor for the
        // next page.
        loadList(notificationModelArrayList.get(notificationModelArrayList.size() - 1).Header.NotificationDate);
    }

}
