/*
 * Lists the invitees of an event, fetched page by page from the event subscription service, with
 * scroll-to-load, pull-to-refresh and tap-to-open-profile. onCreateView finds the views and reads
 * preferences. The first onStart reads the arguments, builds the adapter and requests page one;
 * later starts only reattach the adapter. loadFrinedsList serves the first load, scroll paging and
 * refresh alike. Its callback replaces the list when a refresh is spinning and appends otherwise.
 * The shared page and isLoading fields decide which page is requested and whether scrolling may
 * start another request.
 */
package in.ispg.ollco.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.fenrevo.app.R;

import in.ispg.models.Invitee;
import in.ispg.ollco.Constants;
import in.ispg.ollco.activity.HomeActivity;
import in.ispg.ollco.adapters.InviteeListAdapter;
import in.ispg.ollco.interfaces.webrequest.IEventSubsriptionService;
import in.ispg.retro.WebResponseModel;
import in.ispg.utils.FontTextView;

import java.util.ArrayList;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class EventAttendiesListingFragment extends Fragment {
    SwipeRefreshLayout refreshLayout;
    /**
     * Argument keys; FRIENDS is also the default value of type.
     */
    public static String LISTTYPE="ListType";
    public static String FRIENDS="Freinds";
    public static String REQUESTS="Requests";
    public static final  String EVENT_ID="EventId";
    public static final  String STATUS="Status";
    ProgressBar progressBar;
    FontTextView emptyText;
    int eventid;
    int status;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.photos_blogs_articles_fragment, container, false);
        // Footer shown while a request is running; it is added before each request and removed in
        // both callbacks.
        loading = inflater.inflate(R.layout.loading_footer, null);


        list = (ListView) view.findViewById(R.id.photos_blogs_article_fragment_list);
        progressBar = (ProgressBar) view.findViewById(R.id.progressBar1);
        emptyText = (FontTextView) view.findViewById(android.R.id.empty);

        preferences = getActivity().getSharedPreferences(Constants.SHARED_PREF,
                Context.MODE_PRIVATE);


        accesstoken = preferences.getString(Constants.AUTH_TOKEN, "");
        // PROFILE_ID defaults to 0 and is kept as a string.
        userid = preferences.getInt(Constants.PROFILE_ID, 0) + "";


        refreshLayout=(SwipeRefreshLayout)view.findViewById(R.id.swipe_container);
        refreshLayout.setColorScheme(R.color.bg_color,R.color.red,R.color.blue,R.color.green);

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The instance is retained, so the arguments, adapter and fetched data survive a recreated
        // view; only the first start loads data.
        if (!startedFlag) {
            progressBar.setVisibility(View.VISIBLE);
            Bundle b = getArguments();
            if (b != null) {
                if (b.containsKey(LISTTYPE)) {
                    type = b.getString(LISTTYPE);
                }
                if (b.containsKey("keyword")) {
                    Keyword = b.getString("keyword");
                }
                if (b.containsKey(EVENT_ID))
                {
                    eventid=b.getInt(EVENT_ID);
                }
                if (b.containsKey(STATUS))
                {
                    status=b.getInt(STATUS);
                }

            }
            startedFlag = true;


            // The adapter is only built when type equals FRIENDS, ignoring case.
            if (type.equalsIgnoreCase(FRIENDS)) {
                adapter = new InviteeListAdapter(getActivity(), inviteelist);

            }
            // The footer is added before setAdapter, which older ListView versions require.
            list.addFooterView(loading);
            list.setAdapter(adapter);
            list.setEmptyView(emptyText);
            loadFrinedsList();
        } else if (list.getAdapter() == null) {
            list.setAdapter(adapter);
            list.setEmptyView(emptyText);
        }
        // Listeners are set on every start, since the list view may be newly inflated.
        listner();
        list.setDividerHeight(0);
        setRetainInstance(true);
    }



    /**
     * One-based page number, sent to the service as a string.
     */
    int page = 1;
    ListView list;
    String accesstoken;
    String Keyword = "";
    ArrayAdapter adapter;
    SharedPreferences preferences;
    View loading;
    ArrayList<Invitee> inviteelist = new ArrayList<Invitee>();




    boolean startedFlag = false;
    /**
     * Starts true so scrolling cannot request a page before the first response arrives.
     */
    Boolean isLoading = true;
    String type = FRIENDS;
    String userid;
    private void loadFrinedsList() {
        RestAdapter restAdapter = ((HomeActivity) getActivity()).CreateAuthorizedAdapter();
        IEventSubsriptionService getcontent = restAdapter.create(IEventSubsriptionService.class);

        // Event id, status and page are sent as strings; the fourth argument is empty.
        getcontent.getEventSubscriptionList(eventid+"",status+"",page+"","", new Callback<WebResponseModel<ArrayList<Invitee>>>() {

            @Override
            public void success(WebResponseModel<ArrayList<Invitee>> arrayListWebResponseModel, Response response) {
                // The response can arrive after the fragment is gone, so views are only touched
                // while it is still added.
                if (!(isRemoving() || isDetached() || !isAdded())) {
                    // a full page means more results may follow
                    if (arrayListWebResponseModel.Result.size() >= 10) {
                        isLoading = false;
                    }
                    progressBar.setVisibility(View.GONE);
                    // A spinning refresh means page one was reloaded, so the list is replaced
                    // instead of appended to.
                    if (refreshLayout.isRefreshing())
                    {
                        inviteelist.clear();
                        inviteelist.addAll(arrayListWebResponseModel.Result);
                        refreshLayout.setRefreshing(false);
                    }
                    else
                    {

                        inviteelist.addAll(arrayListWebResponseModel.Result);
                    }
                    adapter.notifyDataSetChanged();
                    list.removeFooterView(loading);
                    emptyText.setText(getText(R.string.no_result_found));
                }
            }

            @Override
            public void failure(RetrofitError retrofitError) {
                if (!(isRemoving() || isDetached() || !isAdded())) {
                    progressBar.setVisibility(View.GONE);
                    refreshLayout.setRefreshing(false);
                    list.removeFooterView(loading);
                    // Stepping back lets the next scroll retry the same page. For example, a
                    // failed page 3 resets page to 2, and the next load increments it back to 3. A
                    // failed first page leaves isLoading as it was.
                    if (page > 1) {
                        page--;
                        isLoading = false;
                    }
                    emptyText.setText(getText(R.string.no_result_found));
                }
            }

        });
    }

    private void loadMoreDAta() {
        // Incremented before the request; the failure callback undoes this for pages above one.
        page++;
        list.addFooterView(loading);
        loadFrinedsList();
    }

    private void listner() {
        list.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {


                // True once the last row is visible; the count includes the footer row.
                if ((firstVisibleItem + visibleItemCount) == totalItemCount && totalItemCount != 0) {
                    {
                        // Set before the request so repeated onScroll calls start only one load.
                        if (!isLoading) {
                            isLoading = true;
                            loadMoreDAta();

                        }
                    }
                }


            }
        });
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Excludes the footer row, which sits just past the last invitee.
                if (position < inviteelist.size()) {
                    goToProfile(position);
                }

            }
        });
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshLayout.setRefreshing(true);
                // Set to 0 so that loadMoreDAta increments it to page 1.
                page=0;
                loadMoreDAta();
            }
        });
    }
    private void goToProfile(int position) {
        // Turned off before replacing this fragment with the profile screen.
        setRetainInstance(false);
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        Bundle bundle = new Bundle();
        bundle.putString("UserID", inviteelist.get(position).getInvitee().getID() + "");
        UserProfileFragment dv = new UserProfileFragment();

        dv.setArguments(bundle);

        transaction.replace(R.id.content_frame, dv, "user_profile_fragment");
        // Pressing back returns to this list.
        transaction.addToBackStack(null);
        transaction.commit();

    }



}
