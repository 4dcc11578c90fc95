/*
 * Shows a paged list of friends from IFriendsService, lets the user put listed friends into the
 * editTextSearch chip field, and sends the chosen friends' IDs as an invitation to one event
 * through IEventSubsriptionService. onCreateView binds the views and reads the token and owner ID
 * from shared preferences. onStart then reads the fragment arguments, makes the first request and
 * attaches the listeners. Scrolling to the end, pulling to refresh and a debounced search all call
 * loadFrinedsList and share page, Keyword, isLoading, isLoadmore and friendsList. The callback
 * reads isLoadmore to decide whether a response replaces friendsList or is appended to it.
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
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.gson.Gson;
import com.fenrevo.app.R;

import in.ispg.chipview.ConatctCompleteTextView;
import in.ispg.models.EventInvitation;
import in.ispg.models.Friends;
import in.ispg.ollco.Constants;
import in.ispg.ollco.activity.HomeActivity;
import in.ispg.ollco.adapters.FriendsSelectionListAdapter;
import in.ispg.ollco.interfaces.webrequest.IEventSubsriptionService;
import in.ispg.ollco.interfaces.webrequest.IFriendsService;
import in.ispg.retro.WebResponseModel;
import in.ispg.utils.FontTextView;
import in.ispg.utils.LogUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class FriendsSelectionListing extends Fragment {
    /**
     * LISTTYPE is the argument key for the list type; FRIENDS and REQUESTS are its values, and the
     * type is sent with each list request.
     */
    public static String LISTTYPE="ListType";
    public static String FRIENDS="Freinds";
    public static String REQUESTS="Requests";

    ArrayAdapter adapter;
    ListView list;
    View loading;
    String ownerId;
    SharedPreferences preferences;
    String accesstoken;
    FontTextView emptyText;
    /**
     * Page number sent with the next request. It is reset to 1 by onStart, refresh and search, and
     * increased only by loadMoreDAta.
     */
    int page = 1;
    ProgressBar progressBar;
    ConatctCompleteTextView editTextSearch;
    String Keyword = "";
    ArrayList<Friends> friendsList = new ArrayList<Friends>();
    /**
     * Stays true after the first onStart, so a retained instance coming back reuses friendsList
     * instead of loading again.
     */
    boolean startedFlag = false;
    /**
     * Blocks further paging while a page is in flight. The success callback clears it only when a
     * page returns at least 10 items.
     */
    Boolean isLoading = false;
    SwipeRefreshLayout refreshLayout;
    String type=FRIENDS;
    PostDelayRunnable delayRunnable;
    Handler handler=new Handler();
    /**
     * When true, the next response is appended to friendsList; when false, it replaces the list.
     */
    Boolean isLoadmore=false;
    RelativeLayout search_box;
    /**
     * Delay in milliseconds, as Handler.postDelayed expects, between the last edit in the search
     * field and the search request.
     */
    final int DEFAULT_AUTOCOMPLETE_DELAY = 1000;
    int eventid;
    Button btninvitefriends;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.friend_selection_listing_fragment, container, false);

        loading = inflater.inflate(R.layout.loading_footer, null);
        list = (ListView) view.findViewById(R.id.photos_blogs_article_fragment_list);
        progressBar = (ProgressBar) view.findViewById(R.id.progressBar1);
        btninvitefriends= (Button) view.findViewById(R.id.btninvitefriends);
        search_box= (RelativeLayout) view.findViewById(R.id.search_box);
        editTextSearch = (ConatctCompleteTextView) view.findViewById(R.id.editTextSearch);
        search_box.setVisibility(View.VISIBLE);
        editTextSearch.setVisibility(View.VISIBLE);
        emptyText = (FontTextView) view.findViewById(android.R.id.empty);
        preferences = getActivity().getSharedPreferences(Constants.SHARED_PREF, Context.MODE_PRIVATE);
        accesstoken = preferences.getString(Constants.AUTH_TOKEN, "");
        // Falls back to "0" when no profile ID is stored. An "ownerid" argument read in onStart
        // overrides it.
        ownerId = "" + preferences.getInt(Constants.PROFILE_ID, 0);
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_container);
        refreshLayout.setColorScheme(R.color.bg_color, R.color.red, R.color.blue, R.color.green);
        editTextSearch.allowDuplicates(false);
        delayRunnable=new PostDelayRunnable(editTextSearch);
        setRetainInstance(true);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // First start: read the arguments and load page 1. Later starts only rebind a new adapter
        // over the friends already held.
        if (!startedFlag) {
            page = 1;
            progressBar.setVisibility(View.VISIBLE);
            Bundle b = getArguments();
            if (b != null) {
                if (b.containsKey(LISTTYPE)) {
                    type= b.getString(LISTTYPE);
                }
                if (b.containsKey("ownerid")) {
                    ownerId = b.getString("ownerid");
                }
                if (b.containsKey("keyword")) {
                    Keyword = b.getString("keyword");
                }
                if (b.containsKey("EventId")) {
                    eventid = b.getInt("EventId");
                }
            }
            startedFlag = true;
// The comparison ignores case. Only the FRIENDS type creates an adapter here.
if(type.equalsIgnoreCase(FRIENDS)){
    adapter = new FriendsSelectionListAdapter(getActivity(), friendsList);

}

            // The loading footer is added only once, because onStart can run again on the same
            // retained list.
            if (list.getFooterViewsCount() < 1) {
                list.addFooterView(loading);
            }

            list.setAdapter(adapter);
            list.setEmptyView(emptyText);
            list.setDividerHeight(0);


            loadFrinedsList();
        } else {
            if (adapter != null) {
                adapter = new FriendsSelectionListAdapter(getActivity(), friendsList);
                list.setAdapter(adapter);

            }
        }
// Runs on every onStart, so the listeners are attached again each time the fragment starts.
listner();
        setRetainInstance(true);
        hidevirtualkeyboard();
    }


    @Override
    public void onResume() {
        super.onResume();

        hidevirtualkeyboard();

    }


    /**
     * Moves to the next page with isLoadmore set, so the success callback appends its rows instead
     * of replacing the list.
     */
    private void loadMoreDAta() {
        isLoadmore=true;
        isLoading = true;
        page++;
        LogUtils.LOGD("friendsel", " load more data " + page);
        loading.setVisibility(View.VISIBLE);
        loadFrinedsList();

    }

    private void listner() {

        list.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {

            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                // Fires when the last visible row is the last row, footer included. For example,
                // firstVisibleItem 5 plus visibleItemCount 6 equals totalItemCount 11. The guard
                // on 0 skips an empty list.
                if (firstVisibleItem + visibleItemCount == totalItemCount && totalItemCount != 0) {
                    if (isLoading == false) {
                        // isLoadmore is true only after a page of 10 or more, so a short last page
                        // stops further requests.
                        if (isLoadmore) {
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
                // Positions at or past friendsList.size() belong to the loading footer, which has
                // no friend behind it.
                if (position >= friendsList.size()) {
                    return;
                }
List<Object> friends= editTextSearch.getObjects();
                if(friends.size()==0) {
                    editTextSearch.removeText(friendsList.get(position));
                }
                else{
                    // Compares the tapped friend's ID with every object already in the search
                    // field. If any matches, a toast is shown instead of adding the friend again.
                    boolean flagduplicate=false;
                    Friends selectedfriend=friendsList.get(position);
                    Iterator itrfriends=friends.iterator();
                    Friends currentfriend;
                    while(itrfriends.hasNext()){
                        currentfriend =(Friends)itrfriends.next();
                        if(currentfriend.ID.equals(selectedfriend.ID))
                        {
                            flagduplicate=true;
                        }
                    }
                    if(flagduplicate==false)
                        editTextSearch.removeText(friendsList.get(position));
                    else{
                        Toast.makeText(getActivity(), getResources().getString(R.string.recipient_already_added), Toast.LENGTH_SHORT).show();
                    }
                }

            }
        });

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh restarts from page 1 and replaces the list. isLoading stays true until
                // a full page of 10 arrives.
                isLoadmore=false;
                isLoading = true;
                refreshLayout.setRefreshing(true);
                page = 1;
                LogUtils.LOGD("friendsel", " onrefresh " + page);
                loadFrinedsList();
            }
        });

        editTextSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!isRemoving()&&!isDetached()&&isAdded()) {
                    // Debounce: each edit cancels the pending search and schedules a new one.
                    // Typing "a", then "an" within 1000 ms runs only one search, 1000 ms after
                    // "an". The guard skips scheduling once the fragment is leaving or detached.
                    handler.removeCallbacks(delayRunnable);
                    handler.postDelayed(delayRunnable, DEFAULT_AUTOCOMPLETE_DELAY);
                }
            }
        });

        btninvitefriends.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Builds the invitation from every object in the search field, adding each
                // friend's ID and counting them for the success toast.
                EventInvitation eventinvitation = new EventInvitation();
                eventinvitation.setEventID(eventid);
                Friends friend;
                int selectedfriends=0;
                List<Object> friends= editTextSearch.getObjects();
                Iterator itrfriends=friends.iterator();
                while(itrfriends.hasNext()){
                    friend =(Friends)itrfriends.next();
                    eventinvitation.getFriends().add(friend.ID);
                    selectedfriends++;
                }
                // An empty selection sends nothing and asks the user to pick a friend.
                if(friends.size()!=0) {
                    Gson gson = new Gson();
                    gson.toJson(eventinvitation);


                    inviteFriends(eventinvitation,selectedfriends);}
                else{
                    Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.please_select_friend_to_invite), Toast.LENGTH_SHORT).show();
                }

            }
        });


    }

    private void inviteFriends(EventInvitation eventinvitation,final int selectedfriends) {
        // Requests go through the authorized RestAdapter from HomeActivity, so this fragment must
        // be hosted by HomeActivity.
        RestAdapter restAdapter = ((HomeActivity) getActivity()).CreateAuthorizedAdapter();
        IEventSubsriptionService webservice = restAdapter.create(IEventSubsriptionService.class);

        eventinvitation.getFriends();
        webservice.joinEvent(eventinvitation, new Callback<WebResponseModel<String>>() {
            @Override
            public void success(WebResponseModel<String> userModelWebResponse, Response response) {
                if (!isRemoving()&&!isDetached()&&isAdded()) {
                    // "true" shows a count with the right plural ("Invited 1 friend", "Invited 3
                    // friends") and closes the screen. "false" means the invitation already
                    // existed. Any other result shows nothing.
                    if (userModelWebResponse.Result.equals("true")) {
                        Toast.makeText(getActivity(), "Invited "+selectedfriends+" "+((selectedfriends==1)?"friend":"friends"), Toast.LENGTH_LONG).show();
                        // The search still pending from the last chip would run after the screen is gone.
                        handler.removeCallbacks(delayRunnable);
                        getActivity().getSupportFragmentManager().popBackStack();
                    }
                    if (userModelWebResponse.Result.equals("false")) {
                        Toast.makeText(getActivity(), "Already invited", Toast.LENGTH_LONG).show();
                    }
                }
            }

            @Override
            public void failure(RetrofitError retrofitError) {
                if (!isRemoving()&&!isDetached()&&isAdded())
                LogUtils.ShowToast(getActivity(), " inviteFreinds Failure /2131165414");

            }
        });
    }

    // Reloads the first page using the typed search text once typing pauses.
    class PostDelayRunnable implements Runnable {
        /**
         * Holds the search field whose text becomes the next keyword.
         */
        ConatctCompleteTextView editSearch;
        Editable editable;
        PostDelayRunnable(ConatctCompleteTextView editSearch){
           this.editSearch=editSearch;
        }
        @Override
        public void run() {
            if (!isAdded()) {
                return;
            }
            isLoadmore=false;
            LogUtils.LOGD("friendsel", " before run Keyword "+editSearch.getText().toString());

            // Commas, spaces and semicolons are removed before the keyword is sent, so "Anna, Bo;"
            // becomes "AnnaBo".
            Keyword =editSearch.getText().toString().replaceAll("[, ;]","");
            page = 1;

            LogUtils.LOGD("friendsel", " run"+page);
            // Clears the rows at once so the old results vanish while the new search loads.
            // isLoadmore is false, so the response replaces the list.
            friendsList.clear();
            adapter.notifyDataSetChanged();
            isLoading=true;

            LogUtils.LOGD("friendsel", " run Keyword"+Keyword);
            loadFrinedsList();

        }

    }


    /**
     * Sends ownerId, Keyword, page and type to IFriendsService. Which branch of the callback then
     * runs depends on isLoadmore and on whether a refresh is in progress.
     */
    private void loadFrinedsList() {
        RestAdapter restAdapter = ((HomeActivity) getActivity()).CreateAuthorizedAdapter();
        IFriendsService getcontent = restAdapter.create(IFriendsService.class);
        LogUtils.LOGD("friendsel", " loadFrinedsList " + Keyword+" page  "+page +" type "+ type+"  ownerId "+ownerId);
        getcontent.getListFriends(ownerId, Keyword, "" + page,type, new Callback<WebResponseModel<ArrayList<Friends>>>() {
            @Override
            public void success(WebResponseModel<ArrayList<Friends>> arrayListWebResponseModel, Response response) {
                if (!isRemoving()&&!isDetached()&&isAdded()) {
                    LogUtils.LOGD("jp", "before add  size  " + friendsList.size());
                    // A first load, refresh or search drops the old rows. Paging keeps them and
                    // appends.
                    if (!isLoadmore) {
                        friendsList.clear();
                        LogUtils.LOGD("jp", "remove   size  " + friendsList.size());
                    }
                    // Exactly 10 or more rows reopens paging. A shorter page leaves isLoading as
                    // it was, so after paging, a refresh or a search it stays true and no further
                    // page is requested.
                    if (arrayListWebResponseModel.Result.size() >= 10) {
                        isLoading = false;
                        isLoadmore = true;
                    }
                    if (progressBar.isShown()) {
                        progressBar.setVisibility(View.GONE);
                    }

                    // During a pull-to-refresh the list is replaced again with this response and
                    // the spinner stops.
                    if (refreshLayout.isRefreshing()) {
                        friendsList.clear();
                        friendsList.addAll(arrayListWebResponseModel.Result);
                        refreshLayout.setRefreshing(false);
                    } else {
                        friendsList.addAll(arrayListWebResponseModel.Result);
                    }
                    adapter.notifyDataSetChanged();
                    loading.setVisibility(View.GONE);
                    list.setEmptyView(emptyText);
                    // While rows exist the empty view is hidden, so its text changes only for the
                    // empty case, which shows the no-results message.
                    if ( friendsList.size() > 0) {
                        emptyText.setText(getText(R.string.please_wait));

                    } else {
                        emptyText.setText(getText(R.string.no_result_found));
                    }
                }
            }

            @Override
            public void failure(RetrofitError retrofitError) {
                // On failure every loading indicator is stopped and the empty view shows no
                // results. The rows already in friendsList stay as they were.
                if (!isRemoving()&&!isDetached()&&isAdded()) {
                    LogUtils.ShowToast(getActivity(), "firendsList List is not Loaded");
                    loading.setVisibility(View.GONE);
                    refreshLayout.setRefreshing(false);
                    if (progressBar.isShown()) {
                        progressBar.setVisibility(View.GONE);
                    }
                    list.setEmptyView(emptyText);
                    emptyText.setText(getText(R.string.no_result_found));
                }
            }
        });
    }
    /**
     * Uses the search field's window token, so the field must already be attached. It is called
     * from onStart and onResume so the keyboard does not open by itself.
     */
    public void hidevirtualkeyboard(){

        InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editTextSearch.getWindowToken(), 0);
    }

}
