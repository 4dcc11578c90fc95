/*
 * Shows a searchable, paged list of the owner's friends, with infinite scroll, pull-to-refresh, a
 * delayed search box and a tap that opens a friend's profile. onStart reads the arguments, builds
 * the adapter over firendsList and, on the first start only, loads page 1 with the argument
 * keyword. After that, scrolling, refreshing and typing all reach loadFrinedsList. Typing
 * schedules PostDelayRunnable on the handler, which restarts at page 1 with the box's current text
 * 1.5 seconds after the last edit. isLoadmore decides whether a reply is appended or replaces the
 * list, while page and isLoading track which page to fetch next.
 */
package in.ispg.ollco.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.fenrevo.app.R;

import in.ispg.models.Friends;
import in.ispg.ollco.Constants;
import in.ispg.ollco.activity.HomeActivity;
import in.ispg.ollco.adapters.BunniesListAdapter;
import in.ispg.ollco.interfaces.webrequest.IFriendsService;
import in.ispg.retro.WebResponseModel;
import in.ispg.utils.FontTextView;
import in.ispg.utils.LogUtils;

import java.util.ArrayList;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class FriendsListing extends Fragment {

    /**
     * Posts the delayed search on the main thread and can cancel a pending one.
     */
    Handler handler = new Handler();
    RelativeLayout search_box;
    EditText editTextSearch;

    public static String LISTTYPE = "ListType";
    public static String FRIENDS = "Freinds";
    public static String REQUESTS = "Requests";

    ListView list;
    /**
     * Page number sent to the service. Search and refresh reset it to 1, load-more raises it, and
     * a failed load-more lowers it again.
     */
    int page = 1;
    String Keyword = "";
    ProgressBar progressBar;
    ArrayList<Friends> firendsList = new ArrayList<Friends>();
    ArrayAdapter adapter;
    SwipeRefreshLayout refreshLayout;
    boolean startedFlag = false;
    View loading;
    FontTextView emptyText;
    SharedPreferences preferences;
    String accesstoken, ownerId;

    /**
     * Starts true, so load-more stays off until a page of at least 10 rows has arrived. It is set
     * to true again before each load-more.
     */
    Boolean isLoading = true;
    /**
     * True while the pending request is a load-more whose rows should be appended. False for the
     * first load, a search or a refresh.
     */
    Boolean isLoadmore = false;

    String type = FRIENDS;



    /**
     * Runs a search from the start of the list. editable.toString is read when run, so the query
     * is the box's text after the delay, not when the runnable was built.
     */
    class PostDelayRunnable implements Runnable {

        Editable editable;

        PostDelayRunnable(Editable editable) {
            this.editable = editable;
        }

        @Override
        public void run() {

            isLoadmore=false;
            page=1;
            // The spinner shows progress, and because page is 1, success clears the old rows
            // before adding the results.
            refreshLayout.setRefreshing(true);
            loadFrinedsList(editable.toString());

        }
    }

    /**
     * One shared instance, so that removeCallbacks in the text watcher can cancel the search that
     * is still pending.
     */
    PostDelayRunnable delayRunnable ;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.bunnies_listing_fragment, container,
                false);
        loading = inflater.inflate(R.layout.loading_footer, null);
        list = (ListView) view.findViewById(R.id.photos_blogs_article_fragment_list);

        progressBar = (ProgressBar) view.findViewById(R.id.progressBar1);
        emptyText = (FontTextView) view.findViewById(android.R.id.empty);

        preferences = getActivity().getSharedPreferences(Constants.SHARED_PREF, Context.MODE_PRIVATE);
        accesstoken = preferences.getString(Constants.AUTH_TOKEN, "");
        ownerId = "" + preferences.getInt(Constants.PROFILE_ID, 0);

        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_container);
        refreshLayout.setColorScheme(R.color.bg_color, R.color.red, R.color.blue, R.color.green);

        search_box = (RelativeLayout) view.findViewById(R.id.search_box);
        editTextSearch = (EditText) view.findViewById(R.id.editTextSearch);
        search_box.setVisibility(View.VISIBLE);
        editTextSearch.setVisibility(View.VISIBLE);
         // Built here because the search box only exists once the layout is inflated.
         delayRunnable = new PostDelayRunnable(editTextSearch.getText());

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        hidevirtualkeyboard();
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
        // BunniesListAdapter is created only when the list type is FRIENDS.
        if (type.equalsIgnoreCase(FRIENDS)) {
            adapter = new BunniesListAdapter(getActivity(), firendsList);
        }
        // The guard stops repeated onStart calls on the same view from adding a second footer.
        if (list.getFooterViewsCount() < 1) {
            list.addFooterView(loading);
        }

        loading.setVisibility(View.GONE);
        list.setAdapter(adapter);

        // Only the first start fetches data. Later starts reuse the rows held in the retained
        // fields.
        if (!startedFlag) {
            startedFlag = true;
            list.setEmptyView(emptyText);
            progressBar.setVisibility(View.VISIBLE);

            loadFrinedsList(Keyword);

        }
        listner();

        setRetainInstance(true);
        hidevirtualkeyboard();
    }

    @Override
    public void onResume() {
        super.onResume();
        hidevirtualkeyboard();
        // Moves focus off the search box, alongside hiding the keyboard, when the screen resumes.
        emptyText.requestFocus();

    }

    public void hidevirtualkeyboard() {
        InputMethodManager imm = (InputMethodManager) getActivity()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editTextSearch.getWindowToken(), 0);
    }

    /**
     * keyword is passed in rather than read from the Keyword field, so a search can use the box's
     * text while the argument keyword stays as the fallback.
     */
    private void loadFrinedsList(String keyword) {

        RestAdapter restAdapter = ((HomeActivity) getActivity()).CreateAuthorizedAdapter();
        IFriendsService getcontent = restAdapter.create(IFriendsService.class);
        getcontent.getListFriends(ownerId, keyword, "" + page, type,
                new Callback<WebResponseModel<ArrayList<Friends>>>() {
                    @Override
                    public void success(WebResponseModel<ArrayList<Friends>> arrayArrayListWebResponseModel,
                            Response response) {
                        if (!isRemoving() && !isDetached() && isAdded()) {
                            LogUtils.LOGD("jp", "before add  size  " + firendsList.size());
                            // A reply to a non-load-more request drops the old rows, so search
                            // results do not mix with the previous list.
                            if (!isLoadmore) {
                                firendsList.clear();
                                LogUtils.LOGD("jp", "remove   size  " + firendsList.size());
                            }
                            // A page of 10 or more rows re-enables load-more. A shorter page
                            // leaves isLoading true, ending scroll-triggered loads.
                            if (arrayArrayListWebResponseModel.Result.size() >=10) {
                                isLoading = false;
                            }
                            if (progressBar.isShown()) {
                                progressBar.setVisibility(View.GONE);
                            }

                            // Also clears during a refresh or whenever page is 1. For example,
                            // after a refresh loadMoreDAta has set isLoadmore to true, but page 1
                            // still replaces the list instead of appending.
                            if (refreshLayout.isRefreshing()||page==1) {
                                firendsList.clear();
                                refreshLayout.setRefreshing(false);
                            }
                            LogUtils.LOGD("jp", "fro-m web service    size  " + arrayArrayListWebResponseModel.Result.size());
                            firendsList.addAll(arrayArrayListWebResponseModel.Result);

                            adapter.notifyDataSetChanged();
                            loading.setVisibility(View.GONE);
                            list.setEmptyView(emptyText);
                            // The empty view is only visible when there are no rows, so the "no
                            // friends" text is what shows after an empty result.
                            if (firendsList.size() > 0) {
                                emptyText.setText(getText(R.string.please_wait));
                            } else {
                                emptyText.setText(getText(R.string.no_friends_found));
                            }
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {

                        if (!isRemoving() && !isDetached() && isAdded()) {
                            LogUtils.ShowToast(getActivity(), "firendsList List is not Loaded");
                            loading.setVisibility(View.GONE);
                            refreshLayout.setRefreshing(false);
                            // Undoes the page increment only for a failed load-more. For example,
                            // page 2 fails, page returns to 1 and isLoading clears, so scrolling
                            // retries page 2.
                            if (isLoadmore && page > 1) {
                                page--;
                                isLoading = false;
                            }
                            if (progressBar.isShown()) {
                                progressBar.setVisibility(View.GONE);
                            }
                            list.setEmptyView(emptyText);
                            emptyText.setText(getText(R.string.no_friends_found));

                        }
                    }
                });

    }

    private void loadMoreDAta() {
        isLoadmore = true;
        page++;
        loading.setVisibility(View.VISIBLE);
        // A blank search box falls back to the keyword from the arguments. Otherwise load-more
        // continues the typed search.
        if (editTextSearch.getText().toString().trim().equalsIgnoreCase("")) {
            loadFrinedsList(Keyword);
        } else {
            loadFrinedsList(editTextSearch.getText().toString().trim());

        }
    }

    private void listner() {
        list.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                    int totalItemCount) {
                // True once the footer row is on screen. The zero check skips the call made before
                // the list has rows.
                if (firstVisibleItem + visibleItemCount == totalItemCount && totalItemCount != 0) {
                    if (isLoading == false) {
                        isLoading = true;
                        loadMoreDAta();
                    }
                }
            }
        });
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                if (position < firendsList.size()) {
                    goToProfile(position);
                }
            }
        });
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // page is set to 0 because loadMoreDAta adds one, so the refresh reloads page 1
                // with the current search text or the fallback keyword.
                isLoadmore = false;
                refreshLayout.setRefreshing(true);
                page = 0;
                loadMoreDAta();
            }
        });

        editTextSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(final CharSequence s, int start, int before,
                    final int count) {
                LogUtils.LOGD("jp", "onTextChanged  " + s);

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                LogUtils.LOGD("jp", "before text "+s +" size  "+firendsList.size());
            }

            @Override
            public void afterTextChanged(Editable s) {
                //call search web service after the delay
                handler.removeCallbacks(delayRunnable);
                // Removing and then reposting means only the last edit inside 1500 ms causes a
                // request. For example, typing "a" then "b" 300 ms apart sends one search, 1500 ms
                // after "b".
                handler.postDelayed(delayRunnable, 1500);


            }
        });


    }


    private void goToProfile(int position) {
        setRetainInstance(false);
        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();

        Bundle bundle = new Bundle();
        // Opens the profile of the tapped friend, identified by that row's ID.
        bundle.putString("UserID", "" + firendsList.get(position).ID);
        UserProfileFragment userProfileFragment = new UserProfileFragment();
        userProfileFragment.setArguments(bundle);

        ft.replace(R.id.content_frame, userProfileFragment, "user_profile_fragment");
        ft.addToBackStack(null);
        ft.commit();

    }
}
