/*
 * Shows a searchable, paged list of pages fetched from a web service through Retrofit, ten items
 * per request, and opens a page's feed when a row is tapped. onCreateView finds the views and
 * reads the auth token and profile id from shared preferences. onStart reads the arguments,
 * attaches the adapter over the shared pagelist, starts the first load once and installs the
 * listeners. Loads come from three places: scrolling to the end (next page), pull-to-refresh (page
 * 1) and typing in the search box (page 1 after a 1.5 s pause). The fields page, isLoading and
 * isLoadmore carry state between a request and its callback.
 */
package in.ispg.ollco.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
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

import in.ispg.models.Page;
import in.ispg.ollco.Constants;
import in.ispg.ollco.Enums.FragmentClass;
import in.ispg.ollco.activity.HomeActivity;
import in.ispg.ollco.adapters.PageListAdapter;
import in.ispg.ollco.interfaces.webrequest.IPageService;
import in.ispg.retro.WebResponseModel;
import in.ispg.utils.FontTextView;
import in.ispg.utils.LogUtils;

import java.util.ArrayList;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Must be hosted by HomeActivity, because loading and navigation both cast getActivity() to it.
 */
public class PageListingFragment extends Fragment {

    /**
     * Bundle keys that gotoPage fills for the page feed fragment.
     */
    public static final String OWNER_ID = "OwnerId";
    public static final String PAGE_ID = "PageId";
    public static final String PAGE_NAME = "PageName ";
    public static final String FEED_CODE = "FeedCode";

    SharedPreferences preferences;
    String accesstoken;

    SwipeRefreshLayout refreshLayout;

    int pageid;

    View loading;
    String ownerId;
    /**
     * One-based page counter; the request sends page - 1, so page 1 asks for offset index 0.
     */
    int page = 1;
    ListView list;
    String Keyword = "";
    ArrayList<Page> pagelist = new ArrayList<Page>();
    ArrayAdapter adapter;
    boolean startedFlag = false;
    ProgressBar progressBar;
    FontTextView emptyText;
    /**
     * isLoading starts true, so scroll paging stays blocked until a response returns a full page
     * of 10 or more.
     */
    Boolean isLoading = true, isLoadmore = false;

    RelativeLayout search_box;
    EditText editTextSearch;
    Handler handler = new Handler();
    PostDelayRunnable delayRunnable;

    public PageListingFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.photos_blogs_articles_fragment, container, false);

        loading = inflater.inflate(R.layout.loading_footer, null);
        list = (ListView) view.findViewById(R.id.photos_blogs_article_fragment_list);
        progressBar = (ProgressBar) view.findViewById(R.id.progressBar1);
        emptyText = (FontTextView) view.findViewById(android.R.id.empty);


        preferences = getActivity().getSharedPreferences(Constants.SHARED_PREF, Context.MODE_PRIVATE);
        accesstoken = preferences.getString(Constants.AUTH_TOKEN, "");
        // A missing profile id yields the string "0"; an "ownerid" argument in onStart replaces
        // it.
        ownerId = "" + preferences.getInt(Constants.PROFILE_ID, 0);

        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_container);
        refreshLayout.setColorScheme(R.color.bg_color, R.color.red, R.color.blue, R.color.green);

        search_box = (RelativeLayout) view.findViewById(R.id.search_box);
        editTextSearch = (EditText) view.findViewById(R.id.editTextSearch);
        search_box.setVisibility(View.GONE);
        editTextSearch.setVisibility(View.GONE);

        // The runnable keeps the EditText's live Editable, so when it runs it reads the text as it
        // is at that moment, not the text at creation.
        delayRunnable = new PostDelayRunnable(editTextSearch.getText());

        list.setDividerHeight(getResources().getDimensionPixelOffset(R.dimen.list_friends_divider_height));

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();


        hidevirtualkeyboard();

        Bundle args = getArguments();
        if (args != null) {

            if (args.containsKey("ownerid")) {
                ownerId = args.getString("ownerid");
            }
            if (args.containsKey("keyword")) {
                Keyword = args.getString("keyword");
            }
        }

        adapter = new PageListAdapter(getActivity(), pagelist);

        // The footer count check stops repeated onStart calls from stacking duplicate footers; it
        // is added before setAdapter, which older ListView versions require.
        if (list.getFooterViewsCount() < 1)
            list.addFooterView(loading);


        loading.setVisibility(View.GONE);

        list.setAdapter(adapter);

        // startedFlag together with setRetainInstance keeps the fetched list across restarts, so
        // only the first onStart triggers a network load; later starts just rebind a new adapter
        // to the same pagelist.
        if (!startedFlag) {
            startedFlag = true;
            list.setEmptyView(emptyText);
            progressBar.setVisibility(View.VISIBLE);
            loadPageList(Keyword);
        }
        listner();

        setRetainInstance(true);
        hidevirtualkeyboard();

    }

    @Override
    public void onResume() {
        super.onResume();
        hidevirtualkeyboard();
        // Moving focus to the empty text keeps the search field from taking focus and raising the
        // keyboard.
        emptyText.requestFocus();
    }

    public void hidevirtualkeyboard() {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editTextSearch.getWindowToken(), 0);
    }

    private void loadPageList(String keyword) {

        RestAdapter restAdapter = ((HomeActivity) getActivity()).CreateAuthorizedAdapter();

        IPageService getcontent = restAdapter.create(IPageService.class);

        // The arguments are the page id, the search keyword, the zero-based page index and a page
        // size of 10.
        getcontent.getList(pageid, keyword, page - 1, 10, new Callback<WebResponseModel<ArrayList<Page>>>() {
            @Override
            public void success(WebResponseModel<ArrayList<Page>> webResponseModel, Response response) {

                // The callback can arrive after the fragment has left its activity; the guard
                // skips view updates and getText, which need an attached activity.
                if (!isRemoving() && !isDetached() && isAdded()) {

                    LogUtils.LOGD("jp", "before add  size  " + pagelist.size());
                    if (!isLoadmore) {
                        pagelist.clear();
                        LogUtils.LOGD("jp", "remove   size  " + pagelist.size());
                    }

                    // A full page suggests more data, so paging is unblocked; a short page leaves
                    // isLoading true and stops further scroll loads.
                    if (webResponseModel.Result.size() >= 10)
                        isLoading = false;

                    if (progressBar.isShown()) {
                        progressBar.setVisibility(View.GONE);
                    }

                    //clear the list on refresh or first page
                    if (refreshLayout.isRefreshing() || page == 1) {
                        pagelist.clear();
                        refreshLayout.setRefreshing(false);
                    }

                    LogUtils.LOGD("jp", "fro-m web service    size  " + webResponseModel.Result.size());
                    pagelist.addAll(webResponseModel.Result);
                    adapter.notifyDataSetChanged();
                    loading.setVisibility(View.GONE);


                    list.setEmptyView(emptyText);
                    // When rows exist the empty view is hidden anyway, so "please wait" only shows
                    // if the list is emptied before the next response.
                    if (pagelist.size() > 0) {
                        emptyText.setText(getText(R.string.please_wait));
                    } else
                        emptyText.setText(getText(R.string.no_pages_found));
                }

            }


            @Override
            public void failure(RetrofitError retrofitError) {
                if (!isRemoving() && !isDetached() && isAdded()) {

                    LogUtils.ShowToast(getActivity(), "Page List is not Loaded");
                    refreshLayout.setRefreshing(false);
                    // A failed next-page load rolls page back and unblocks paging, so the next
                    // scroll to the end retries the same page.
                    if (isLoadmore && page > 1) {
                        page--;
                        isLoading = false;
                    }
                    loading.setVisibility(View.GONE);
                    if (progressBar.isShown()) {
                        progressBar.setVisibility(View.GONE);
                    }

                    list.setEmptyView(emptyText);
                    emptyText.setText(getText(R.string.no_pages_found));
                }
            }
        });
    }

    /**
     * Sets isLoadmore and advances page before the request, so the callback appends the rows. A
     * non-blank search text is used over the Keyword argument.
     */
    private void loadMoreDAta() {
        isLoadmore = true;
        page++;
        loading.setVisibility(View.VISIBLE);
        if (editTextSearch.getText().toString().trim().equalsIgnoreCase("")) {
            loadPageList(Keyword);
        } else {
            loadPageList(editTextSearch.getText().toString().trim());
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

                // Fires when the last visible row is the last row, footer included. Example: first
                // 0, visible 11, total 11 (10 pages plus footer) triggers one load.
                if ((firstVisibleItem + visibleItemCount) == totalItemCount && totalItemCount != 0) {
                    // isLoading is set before the request, so repeated scroll events while a load
                    // is pending start no more loads.
                    if (!isLoading) {
                        isLoading = true;
                        loadMoreDAta();

                    }
                }
            }
        });
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                gotoPage(position);

            }
        });


        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                isLoadmore = false;
                refreshLayout.setRefreshing(true);
                // page is set to 0 because loadMoreDAta increments it to 1. loadMoreDAta also sets
                // isLoadmore back to true, so the first-page check in the callback clears the old
                // list.
                page = 0;
                loadMoreDAta();
            }
        });

        editTextSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                LogUtils.LOGD("jp", "onTextChanged  " + s);

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
                LogUtils.LOGD("jp", "before text " + s + " size  " + pagelist.size());
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Removing the pending runnable before posting a new one debounces typing: each
                // edit restarts the 1500 ms wait, and only the last edit triggers a search.
                handler.removeCallbacks(delayRunnable);
                handler.postDelayed(delayRunnable, 1500);


            }
        });
    }

    /**
     * The position is used directly as an index into pagelist, since the list has no header rows.
     */
    public void gotoPage(int position) {


        Bundle bundle = new Bundle();
        bundle.putInt(OWNER_ID, pagelist.get(position).getOwner().getID());
        bundle.putInt(PAGE_ID, pagelist.get(position).getPageID());
        bundle.putString(PAGE_NAME, pagelist.get(position).getPageName());
        ((HomeActivity) getActivity()).addFragments(FragmentClass.PAGEFEEDSFRAGMENT, bundle);
    }


    /**
     * Runs a fresh search from the first page with the current search text, showing the refresh
     * spinner until the callback clears it.
     */
    class PostDelayRunnable implements Runnable {
        Editable editable;

        PostDelayRunnable(Editable editable) {
            this.editable = editable;
        }

        @Override
        public void run() {

            isLoadmore = false;
            page = 1;
            refreshLayout.setRefreshing(true);
            loadPageList(editable.toString());


        }
    }


}
