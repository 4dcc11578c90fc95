/*
 * Lets the user pick message recipients from a paged, searchable friends list and then opens the
 * conversation screen with them. Pages come from IFriendsService through the host activity's
 * authorized RestAdapter, and loadFrinedsList is the one fetch path. onStart, the scroll listener
 * (via loadMoreDAta), swipe refresh and the debounced PostDelayRunnable all call it. These callers
 * share page, Keyword, isLoading and isLoadmore: each sets them before fetching, and the success
 * and failure callbacks settle them. Tapping a row hands the friend to the chip text view, and the
 * search button forwards the chosen chips to addRecipient; onCreateView must run before onStart,
 * which uses the views it binds.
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
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.fenrevo.app.R;

import in.ispg.chipview.ConatctCompleteTextView;
import in.ispg.models.Friends;
import in.ispg.ollco.Constants;
import in.ispg.ollco.Enums.FragmentClass;
import in.ispg.ollco.activity.HomeActivity;
import in.ispg.ollco.adapters.FrinendsListAdapter;
import in.ispg.ollco.interfaces.webrequest.IFriendsService;
import in.ispg.retro.WebResponseModel;
import in.ispg.utils.FontTextView;
import in.ispg.utils.LogUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class RecipientsListing extends Fragment {

    private static String RECIPIENTS = "recipients";
    public static String LISTTYPE = "ListType";
    public static String FRIENDS = "Freinds";
    public static String REQUESTS = "Requests";
    String accesstoken;
    ArrayAdapter adapter;
    /**
     * Page number sent with each request, starting at 1; every caller except load-more resets it
     * to 1.
     */
    int page = 1;
    String Keyword = "";
    ArrayList<Friends> friendsList = new ArrayList<Friends>();
    boolean startedFlag = false;
    /**
     * Gates the scroll listener, which requests no page while this is true. A fetch returning
     * fewer than ten results leaves it true, so scroll paging stops until a later fetch returns a
     * full page.
     */
    Boolean isLoading = false;
    /**
     * True only while an extra page is being fetched; it makes the success callback append instead
     * of replace, and the failure callback roll the page back.
     */
    boolean isLoadmore = false;
    String type = FRIENDS;
    String RECIPIENTS_LIST = "Recipients_list";
    private Button btnsearch;
    View loading;
    FontTextView emptyText;
    ProgressBar progressBar;
    ListView list;
    String ownerId;
    PostDelayRunnable delayrunnable;
    /**
     * Milliseconds the search waits after the last text change before querying.
     */
    final int DEFAULT_AUTOCOMPLETE_DELAY = 1000;
    Handler handler = new Handler();
    SwipeRefreshLayout refreshLayout;
    private ConatctCompleteTextView edtsearch;

    SharedPreferences preferences;
    String calledfrom = "";

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.recipients_listing_fragment, container, false);
        loading = inflater.inflate(R.layout.loading_footer, null);
        list = (ListView) view.findViewById(R.id.photos_blogs_article_fragment_list);
        progressBar = (ProgressBar) view.findViewById(R.id.progressBar1);
        edtsearch = (ConatctCompleteTextView) view.findViewById(R.id.edtsearch);
        btnsearch = (Button) view.findViewById(R.id.btnsearch);
        emptyText = (FontTextView) view.findViewById(android.R.id.empty);
        preferences = getActivity().getSharedPreferences(Constants.SHARED_PREF, Context.MODE_PRIVATE);
        // Token and owner come from shared preferences; a missing profile ID becomes the string
        // "0", and an ownerid argument read in onStart overrides it.
        accesstoken = preferences.getString(Constants.AUTH_TOKEN, "");
        ownerId = "" + preferences.getInt(Constants.PROFILE_ID, 0);
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_container);
        refreshLayout.setColorScheme(R.color.bg_color, R.color.red, R.color.blue, R.color.green);
        edtsearch.allowDuplicates(false);
        delayrunnable = new PostDelayRunnable(edtsearch.getEditableText());
        return view;

    }


    @Override
    public void onStart() {

        super.onStart();
        Bundle b = getArguments();
        if (b != null) {
            // Arguments can replace the defaults sent with each request: LISTTYPE sets the type,
            // while ownerid and keyword set the owner and the initial search term.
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

        // An adapter is created only for the FRIENDS type. It is bound to friendsList, so changes
        // to that list show after notifyDataSetChanged.
        if (type.equalsIgnoreCase(FRIENDS)) {
            adapter = new FrinendsListAdapter(getActivity(), friendsList);
        }
        list.setEmptyView(emptyText);
        // The loading footer is added before setAdapter, which older ListView versions require for
        // a footer to appear.
        list.addFooterView(loading);
        list.setAdapter(adapter);

        // Only the first start fetches. Later starts reuse the friendsList kept by the retained
        // instance, and the footer just added is removed again.
        if (!startedFlag) {
            startedFlag = true;
            if (progressBar.getVisibility() == View.GONE) {
                progressBar.setVisibility(View.VISIBLE);
            }
            page = 1;
            calledfrom = "onstart";
            isLoading = true;

            loadFrinedsList();

        } else {

            list.removeFooterView(loading);
        }


        listner();
        list.setDividerHeight(0);
        setRetainInstance(true);
    }


    public RecipientsListing() {

    }

    public void loadFrinedsList() {
        LogUtils.LOGD("ollco_debug", " loadFrinedsList" + Keyword);

        // Each call builds a new service from the host activity, so the fragment must be attached
        // to a HomeActivity.
        RestAdapter restAdapter = ((HomeActivity) getActivity()).CreateAuthorizedAdapter();
        IFriendsService getcontent = restAdapter.create(IFriendsService.class);
        getcontent.getListFriends(ownerId, Keyword, "" + page, type, new Callback<WebResponseModel<ArrayList<Friends>>>() {
            @Override
            public void success(WebResponseModel<ArrayList<Friends>> arrayListWebResponseModel, Response response) {
                // The response can arrive after the fragment has left its activity. Returning
                // early avoids touching views or resources that need it attached.
                if (RecipientsListing.this.isRemoving() || RecipientsListing.this.isDetached() || !RecipientsListing.this.isAdded())
                    return;
                // A full page means more results may follow
                if (arrayListWebResponseModel.Result.size() >= 10) {

                    isLoading = false;
                }

                if (progressBar.getVisibility() == View.VISIBLE) {
                    progressBar.setVisibility(View.GONE);
                }
                // A first page, a refresh or a search replaces the list; a load-more page is
                // appended.
                if (!isLoadmore) {
                    friendsList.clear();
                }
                if (refreshLayout.isRefreshing()) {
                    friendsList.clear();
                    friendsList.addAll(arrayListWebResponseModel.Result);
                    refreshLayout.setRefreshing(false);
                } else {
                    friendsList.addAll(arrayListWebResponseModel.Result);
                }
                adapter.notifyDataSetChanged();
                list.removeFooterView(loading);
                list.setEmptyView(emptyText);
                if (friendsList.size() > 0) {

                    emptyText.setText(getText(R.string.please_wait));
                } else {

                    emptyText.setText(getText(R.string.no_result_found));
                }

            }

            @Override
            public void failure(RetrofitError retrofitError) {
                if (RecipientsListing.this.isRemoving() || RecipientsListing.this.isDetached() || !RecipientsListing.this.isAdded())
                    return;

                emptyText.setText(getText(R.string.no_result_found));
                refreshLayout.setRefreshing(false);
                // A failed load-more undoes its page++: if page 3 fails, page returns to 2 and the
                // next scroll asks for 3 again. Clearing isLoading lets that retry happen.
                if (isLoadmore && page > 1) {
                    page--;
                }
                isLoading = false;
                list.removeFooterView(loading);
                progressBar.setVisibility(View.GONE);

            }

        });
    }

    @Override
    public void onPause() {
        super.onPause();
        // Drops any pending debounced search so it cannot run while the fragment is paused.
        handler.removeCallbacks(delayrunnable);


    }

    private void loadMoreDAta() {
        isLoadmore = true;
        isLoading = true;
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

                // Fires once the last row, footer included, is visible: first 20 plus visible 10
                // equals a total of 30. The non-zero check skips a list with no rows at all.
                if (firstVisibleItem + visibleItemCount == totalItemCount && totalItemCount != 0) {

                    if (!isLoading) {
                        // Setting the flag here, before loadMoreDAta sets it again, stops repeated
                        // onScroll calls from requesting the same page twice.
                        isLoading = true;
                        loadMoreDAta();

                    }

                }
            }
        });


        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                // Positions at or past the data size belong to the footer and are ignored.
                if (position >= friendsList.size()) {
                    return;
                }
                List<Object> friends = edtsearch.getObjects();
                if (friends.size() == 0) {
                    edtsearch.removeText(friendsList.get(position));
                } else {
                    Iterator<Object> itrfriends = friends.iterator();
                    boolean flagduplicate = false;
                    Friends selectedfriend = friendsList.get(position);
                    // Matching by ID catches the same friend even when it arrives as a different
                    // object; the loop checks every chip without stopping early.
                    while (itrfriends.hasNext()) {

                        Friends currentfriend = (Friends) itrfriends.next();
                        if (currentfriend.ID.equals(selectedfriend.ID)) {
                            flagduplicate = true;
                        }
                    }
                    if (!flagduplicate) {
                        edtsearch.removeText(friendsList.get(position));
                    } else {
                        Toast.makeText(getActivity(), getResources().getString(R.string.recipient_already_added), Toast.LENGTH_SHORT).show();
                    }

                }


            }
        });

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh restarts from page 1 and replaces the list. Calling
                // setRefreshing(true) also sends the success callback into its refreshing branch.
                isLoadmore = false;
                isLoading = true;

                refreshLayout.setRefreshing(true);
                calledfrom = "onRefresh";
                page = 1;
                loadFrinedsList();
            }
        });
        edtsearch.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2,
                                      int arg3) {

            }

            public CharSequence enteredtext(CharSequence text, int start, int end) {
                if (start > end) {
                    return "";
                }
                return text.toString().replaceAll("[, ;]", "");
            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1,
                                          int arg2, int arg3) {

            }

            @Override
            public void afterTextChanged(Editable arg0) {
                if (RecipientsListing.this.isRemoving() || RecipientsListing.this.isDetached() || !RecipientsListing.this.isAdded())
                    return;
                // Debounce the search while the user is typing
                handler.removeCallbacks(delayrunnable);
                // Each keystroke cancels the pending search and schedules a new one, so a request
                // goes out only after the text stays unchanged for a full second.
                handler.postDelayed(delayrunnable, DEFAULT_AUTOCOMPLETE_DELAY);

            }
        });
        btnsearch.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                List<Object> friends = edtsearch.getObjects();
                // Only chips already in the field are sent; if the field is empty, a prompt is
                // shown instead.
                if (friends.size() != 0) {


                    addRecipient(friends);
                } else {
                    Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.select_recipient), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void addRecipient(List<Object> friends) {

        // Retention is turned off before this screen is replaced by the conversation fragment.
        this.setRetainInstance(false);
        String usernames = "";
        Iterator<Object> itrparticipants = friends.iterator();
        while (itrparticipants.hasNext()) {
            Friends friend = (Friends) itrparticipants.next();
            // The owner is left out of the name string but stays in the list passed on.
            if (!friend.ID.equals(ownerId)) {
                usernames = usernames + friend.FirstName + " " + friend.LastName + ", ";
            }
        }
        // Strips the trailing separator: names "A B" and "C D" build "A B, C D, ", which becomes
        // "A B, C D". With no names the string stays empty and is left alone.
        if (usernames.length() >= 2) {
            usernames = usernames.substring(0, usernames.length() - 2);
        }
        Bundle b = new Bundle();
        b.putSerializable(RECIPIENTS_LIST, (Serializable) friends);
        b.putString(RECIPIENTS, usernames);
        ((HomeActivity) getActivity()).addFragments(FragmentClass.CONVERSATIONFRAGMENT, b);
    }

    // Reloads the first page using the current search text as keyword
    class PostDelayRunnable implements Runnable {
        Editable editable;

        PostDelayRunnable(Editable editable) {
            this.editable = editable;


        }

        @Override
        public void run() {
            // Restarts at page 1 for the typed keyword, with commas, spaces and semicolons
            // removed. The list is emptied and the adapter notified before the request, so old
            // results disappear at once.
            isLoadmore = false;
            LogUtils.LOGD("ollco_debug", " before run Keyword" + editable.toString());
            Keyword = editable.toString().replaceAll("[, ;]", "");
            page = 1;
            friendsList.clear();

            adapter.notifyDataSetChanged();
            calledfrom = "runnable";
            isLoading = true;
            LogUtils.LOGD("ollco_debug", " run Keyword" + Keyword);
            loadFrinedsList();
        }
    }
}
