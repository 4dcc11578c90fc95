/*
 * Searches user profiles through a Retrofit web service and shows them in a paged ListView. The
 * search can be driven by a keyword box, a swipe-to-refresh gesture, scrolling to the bottom, or
 * an advanced-search panel whose filter groups come from the server. All request paths end in
 * loadProfileList, which reads the shared fields page, isLoadmore and profilesearchrequest. Its
 * callbacks then update isLoading and profileresult. onCreateView must run first to build the
 * views and adapters. onStart then fetches the filter options and the first page once, and
 * listner() wires the scroll, click, refresh, text and button handlers.
 */
package in.ispg.ollco.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.fenrevo.app.R;

import in.ispg.models.Option;
import in.ispg.models.ProfileSearchResult;
import in.ispg.models.SearchOption;
import in.ispg.models.request.ProfileSearchRequest;
import in.ispg.ollco.Constants;
import in.ispg.ollco.activity.HomeActivity;
import in.ispg.ollco.adapters.ProfileSearchListAdapter;
import in.ispg.ollco.adapters.SearchExpandableListAdapter;
import in.ispg.ollco.interfaces.webrequest.IProfileService;
import in.ispg.retro.WebResponseModel;
import in.ispg.utils.FontTextView;
import in.ispg.utils.LogUtils;

import java.util.ArrayList;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class FindFriendsListing extends Fragment{

    /**
     * Backing list handed to ProfileSearchListAdapter; it is cleared and appended in place so the
     * adapter sees every change after notifyDataSetChanged.
     */
    ArrayList<ProfileSearchResult> profileresult = new ArrayList<ProfileSearchResult>();
    ArrayAdapter adapter;
    ListView list;
    String accesstoken;
    String userid;
    SharedPreferences preferences;
    ProgressBar progressBar;
    FontTextView emptyText;
    View loading;
    EditText editTextSearch;
    RelativeLayout search_box;
    ImageButton imgbtnadvancesearch;
    boolean startedFlag = false;
    /**
     * Guards scroll paging: it starts true so no page is requested before the first response, and
     * it is set false only when a full page arrives.
     */
    Boolean isLoading= true;
    /**
     * True only while a scroll-triggered page is loading, so the success callback appends to
     * profileresult instead of clearing it first.
     */
    Boolean isLoadmore= false;
    SwipeRefreshLayout refreshLayout;
    PostDelayRunnable delayRunnable;
    Handler handler = new Handler();
    RelativeLayout rlytadvancesearch;
    Button btndone;
    /**
     * Whether the advanced-search panel is showing; it is kept across view re-creation and
     * reapplied to the panel and search box.
     */
    boolean flagshownadvancedsearch = false;
    ExpandableListView explstviewadvancesearch;
    SearchExpandableListAdapter searchexpandablelistadapter;
    /**
     * Filter groups shared with SearchExpandableListAdapter; filled by loadSearchOptions and read
     * by prepareSearchRequest.
     */
    ArrayList<SearchOption> searchoptionlist = new ArrayList<SearchOption>();
    View header;

    int maxrecordsperpage = 10;
    /**
     * One-based page index sent with each request; loadMoreData increments it, and the debounce
     * runnable and the Done button reset it to 1.
     */
    int page = 1;
    /**
     * Starts as a no-argument request and is replaced only when Done is pressed, so keyword
     * searches and paging reuse the last applied filters.
     */
    ProfileSearchRequest profilesearchrequest = new ProfileSearchRequest();
    EditText edtzipcode;
    Typeface zipcodefont;

    String keyword = "";
    String zipcode = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The typeface is loaded from the app assets on each view creation and applied to the zip
        // code field in the list header.
        zipcodefont = Typeface.createFromAsset(getActivity().getAssets(), "arial.ttf");

        preferences = getActivity().getSharedPreferences(Constants.SHARED_PREF, Context.MODE_PRIVATE);
        accesstoken = preferences.getString(Constants.AUTH_TOKEN, "");
        // The integer profile id is stored as a decimal string, "0" when the preference is
        // missing.
        userid = preferences.getInt(Constants.PROFILE_ID,0)+"";


        View view = inflater.inflate(R.layout.find_friends_listing_fragment, container, false);
        header = inflater.inflate(R.layout.expandable_list_header, null);
        loading = inflater.inflate(R.layout.loading_footer, null);
        list = (ListView) view.findViewById(R.id.photos_blogs_article_fragment_list);
        progressBar = (ProgressBar) view.findViewById(R.id.progressBar1);
        emptyText = (FontTextView) view.findViewById(android.R.id.empty);
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_container);
        refreshLayout.setColorScheme(R.color.bg_color, R.color.red, R.color.blue, R.color.green);

        search_box = (RelativeLayout) view.findViewById(R.id.search_box);
        editTextSearch = (EditText) view.findViewById(R.id.editTextSearch);
        search_box.setVisibility(View.VISIBLE);
        editTextSearch.setVisibility(View.VISIBLE);

        rlytadvancesearch = (RelativeLayout)view.findViewById(R.id.rlytadvancesearch);

        imgbtnadvancesearch = (ImageButton) view.findViewById(R.id.imgbtnadvancesearch);
        imgbtnadvancesearch.setVisibility(View.VISIBLE);

        btndone = (Button)view.findViewById(R.id.btndone);

        explstviewadvancesearch = (ExpandableListView)view.findViewById(R.id.explstviewadvancesearch);
        // The guard stops the header from being added twice to the same list.
        if(explstviewadvancesearch.getHeaderViewsCount() == 0)
        {
            explstviewadvancesearch.addHeaderView(header);
        }
        edtzipcode = (EditText)header.findViewById(R.id.edtzipcode);
        edtzipcode.setTypeface(zipcodefont);

        searchexpandablelistadapter = new SearchExpandableListAdapter(getActivity(), searchoptionlist);
        explstviewadvancesearch.setAdapter(searchexpandablelistadapter);
        adapter = new ProfileSearchListAdapter(FindFriendsListing.this.getActivity(), profileresult);

        // The footer is added before setAdapter, which older Android versions require for ListView
        // footers.
        list.addFooterView(loading);
        list.setAdapter(adapter);

        // Because the instance is retained, the flag may be true from before re-creation, so both
        // views are set from it rather than from layout defaults.
        rlytadvancesearch.setVisibility(flagshownadvancedsearch ? View.VISIBLE : View.GONE);
        editTextSearch.setVisibility(flagshownadvancedsearch ? View.GONE : View.VISIBLE);

        // Retaining the instance keeps profileresult, page and startedFlag across configuration
        // changes, so onStart does not reload the first page.
        setRetainInstance(true);

        return view;
    }

    @Override
    public void onStart() {

        super.onStart();

        hidevirtualkeyboard();

        // The footer is re-added only if it is missing, so repeated starts never stack footers.
        if(list.getFooterViewsCount()<1)
            list.addFooterView(loading);

        loading.setVisibility(View.GONE);

        // An empty option list means no fetch has succeeded yet, so each start retries.
        if(searchoptionlist.size() == 0) {
            loadSearchOptions();
        }

        // The initial load runs once per fragment instance; with a retained instance, startedFlag
        // stays true after re-creation.
        if(!startedFlag){

            startedFlag = true;

            Bundle b = getArguments();

            if (b!=null)
                keyword = b.getString("keyword");

            // The text is set before listner() attaches the TextWatcher on the first start, so it
            // does not also schedule a debounced search on top of the direct load below.
            editTextSearch.setText(keyword);

            // The runnable must exist before listner() runs, because the TextWatcher reschedules
            // it on every edit.
            delayRunnable = new PostDelayRunnable(editTextSearch.getText());

            list.setEmptyView(emptyText);
            progressBar.setVisibility(View.VISIBLE);
            // 1st Time load busy event. Prevent list scroll during load
            loadProfileList(keyword,zipcode);

        }

        listner();

        setRetainInstance(true);
        rlytadvancesearch.setVisibility(flagshownadvancedsearch ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onResume() {

        super.onResume();

        hidevirtualkeyboard();

        emptyText.requestFocus();

    }

    @Override
    public void onDestroyView() {

        // Cancels any pending debounced search so it cannot call loadProfileList after the view is
        // gone.
        handler.removeCallbacks(delayRunnable);
        super.onDestroyView();

    }

    /*
 * This method will hide the keyboard if it is visible
 */
    public void hidevirtualkeyboard(){

        // Uses the search field's window token, so the view must already be created when this is
        // called.
        InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editTextSearch.getWindowToken(), 0);

    }

    /**
     * Requests the next page and shows the loading footer. It searches with the current trimmed
     * box text rather than the keyword field.
     */
    private void loadMoreData() {

        isLoadmore = true;
        page++;

        loading.setVisibility(View.VISIBLE);
        loadProfileList(editTextSearch.getText().toString().trim(),zipcode);

    }

    private void listner() {

        this.list.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {}

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Fires when the last adapter row, the footer included, is visible. For example,
                // with 10 results plus the footer there are 11 rows, so firstVisibleItem 5 with 6
                // visible gives 11 and triggers a load.
                if (firstVisibleItem + visibleItemCount == totalItemCount && totalItemCount!=0 )
                {
                    // Setting isLoading before the call blocks the repeated onScroll events from
                    // sending duplicate requests while one is in flight.
                    if(isLoading == false )
                    {
                        isLoading = true;
                        loadMoreData();
                    }

                }
            }
        });

        this.list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The list has no header view, so the click position indexes profileresult
                // directly. The loading footer sits past the last result.
                if (position < profileresult.size())
                    goToProfile(position);
            }
        });

        // SwipeRefreshLayout listener
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                isLoadmore = false;
                refreshLayout.setRefreshing(true);
                // The page is set to 0 because loadMoreData increments it first, so the refresh
                // requests page 1. Since isLoadmore is false and page is 1, success replaces the
                // list.
                page = 0;
                loadMoreData();

            }
        });


        editTextSearch.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {


                // Each edit cancels the pending search and reschedules it, so a search runs only
                // once typing has paused for 1500 ms.
                handler.removeCallbacks(delayRunnable);
                delayRunnable.setEditable(s);
                handler.postDelayed(delayRunnable, 1500);

            }
        });

        imgbtnadvancesearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The button toggles between the advanced panel and the keyword box, which are
                // never both visible.
                flagshownadvancedsearch = !flagshownadvancedsearch;

                rlytadvancesearch.setVisibility(flagshownadvancedsearch ? View.VISIBLE : View.GONE);
                editTextSearch.setVisibility(flagshownadvancedsearch ? View.GONE : View.VISIBLE);


                if(flagshownadvancedsearch){

                }

                // Opening the panel retries the option fetch if no options have loaded yet.
                if(searchoptionlist.size() == 0 && flagshownadvancedsearch) {
                    loadSearchOptions();
                }

            }
        });

        btndone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                flagshownadvancedsearch = false;
                rlytadvancesearch.setVisibility(View.GONE);
                editTextSearch.setVisibility(View.VISIBLE);
                // The built request is stored in the field so later paging and keyword searches
                // keep these filters.
                profilesearchrequest = prepareSearchRequest();
                isLoadmore = false;
                isLoading = true;
                page = 1;
                refreshLayout.setRefreshing(true);
                // The zip code is read from the panel header and kept in the field for later
                // paging and debounced searches.
                zipcode = edtzipcode.getText().toString().trim();
                loadProfileList(editTextSearch.getText().toString().trim(),zipcode);
            }
        });

    }

    private void goToProfile(int Index){

        // Retention is turned off before navigating away.
        setRetainInstance(false);
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        Bundle bundle = new Bundle();
        // The selected result's numeric ID is passed as a string under "UserID".
        bundle.putString("UserID" , profileresult.get(Index).getID()+"");

        UserProfileFragment profileFragment = new UserProfileFragment();
        profileFragment.setArguments(bundle);

        // The replacement is added to the back stack so Back returns to this list.
        transaction.replace(R.id.content_frame, profileFragment, "user_profile_fragment");
        transaction.addToBackStack(null);
        transaction.commit();

    }

    public void loadSearchOptions(){

        // The cast requires the fragment to be hosted by HomeActivity, which supplies the
        // authorized RestAdapter.
        HomeActivity act = (HomeActivity)getActivity();
        RestAdapter restadapter = act.CreateAuthorizedAdapter();
        IProfileService profileservice = restadapter.create(IProfileService.class);

        profileservice.getSearchOptions(new Callback<WebResponseModel<ArrayList<SearchOption>>>() {
            @Override
            public void success(WebResponseModel<ArrayList<SearchOption>> searchoption, Response response) {

                // Return early if fragment is shutting down
                if (isRemoving() || isDetached() || !isAdded()) {
                    return;
                }

                // Clearing before addAll replaces the previous options instead of appending
                // duplicates.
                searchoptionlist.clear();
                searchoptionlist.addAll(searchoption.Result);
                searchexpandablelistadapter.notifyDataSetChanged();
                if(explstviewadvancesearch.getHeaderViewsCount() == 0) {
                    explstviewadvancesearch.addHeaderView(header);
                }

                // The Done button is enabled only once options exist to build a request from.
                btndone.setEnabled(true);
            }

            @Override
            public void failure(RetrofitError error) {

                // Return early if fragment is shutting down
                if (isRemoving() || isDetached() || !isAdded()) {
                    return;
                }

                // A failed refresh leaves Done enabled when earlier options are still shown.
                if(searchoptionlist.size() == 0) {
                    btndone.setEnabled(false);
                }

            }
        });

    }

    /**
     * Builds a filter request from the checked options. Each group is matched to one of twelve
     * lists by its item name, ignoring case, and the IDs of its checked options are collected as
     * strings. Groups with unknown names are skipped, and groups with nothing checked give empty
     * lists.
     */
    public ProfileSearchRequest prepareSearchRequest(){

        ArrayList<String> activityid = new ArrayList<String>();
        ArrayList<String> gender = new ArrayList<String>();
        ArrayList<String> lookingforid = new ArrayList<String>();
        ArrayList<String> currentcityid = new ArrayList<String>();
        ArrayList<String> orientationid = new ArrayList<String>();
        ArrayList<String> ethnicityid = new ArrayList<String>();
        ArrayList<String> bodytypeid = new ArrayList<String>();
        ArrayList<String> dietid = new ArrayList<String>();
        ArrayList<String> smokeid = new ArrayList<String>();
        ArrayList<String> drinksid = new ArrayList<String>();
        ArrayList<String> drugsid = new ArrayList<String>();
        ArrayList<String> signid = new ArrayList<String>();

        for(int i=0;i<searchoptionlist.size();i++){

            SearchOption searchoption = searchoptionlist.get(i);

            if(searchoption.getItemName().equalsIgnoreCase("Activity")){
                for(int j=0;j<searchoption.getOptions().size();j++){
                    Option option = searchoption.getOptions().get(j);
                    if(option.ischecked()){
                        activityid.add(option.getID() + "");
                    }
                }

            }else if(searchoption.getItemName().equalsIgnoreCase("Gender")){
                for(int j=0;j<searchoption.getOptions().size();j++){
                    Option option = searchoption.getOptions().get(j);
                    if(option.ischecked()){
                        gender.add(option.getID() + "");
                    }
                }

            }else if(searchoption.getItemName().equalsIgnoreCase("LookingFor")){
                for(int j=0;j<searchoption.getOptions().size();j++){
                    Option option = searchoption.getOptions().get(j);
                    if(option.ischecked()){
                        lookingforid.add(option.getID() + "");
                    }
                }

            }else if(searchoption.getItemName().equalsIgnoreCase("CurrentCity")){
                for(int j=0;j<searchoption.getOptions().size();j++){
                    Option option = searchoption.getOptions().get(j);
                    if(option.ischecked()){
                        currentcityid.add(option.getID() + "");
                    }
                }

            }else if(searchoption.getItemName().equalsIgnoreCase("Orientation")){
                for(int j=0;j<searchoption.getOptions().size();j++){
                    Option option = searchoption.getOptions().get(j);
                    if(option.ischecked()){
                        orientationid.add(option.getID() + "");
                    }
                }

            }else if(searchoption.getItemName().equalsIgnoreCase("Ethnicity")){
                for(int j=0;j<searchoption.getOptions().size();j++){
                    Option option = searchoption.getOptions().get(j);
                    if(option.ischecked()){
                        ethnicityid.add(option.getID() + "");
                    }
                }

            }else if(searchoption.getItemName().equalsIgnoreCase("Body Type")){
                for(int j=0;j<searchoption.getOptions().size();j++){
                    Option option = searchoption.getOptions().get(j);
                    if(option.ischecked()){
                        bodytypeid.add(option.getID() + "");
                    }
                }

            }else if(searchoption.getItemName().equalsIgnoreCase("Diet")){
                for(int j=0;j<searchoption.getOptions().size();j++){
                    Option option = searchoption.getOptions().get(j);
                    if(option.ischecked()){
                        dietid.add(option.getID() + "");
                    }
                }

            }else if(searchoption.getItemName().equalsIgnoreCase("Smoke")){
                for(int j=0;j<searchoption.getOptions().size();j++){
                    Option option = searchoption.getOptions().get(j);
                    if(option.ischecked()){
                        smokeid.add(option.getID() + "");
                    }
                }

            }else if(searchoption.getItemName().equalsIgnoreCase("Drinks")){
                for(int j=0;j<searchoption.getOptions().size();j++){
                    Option option = searchoption.getOptions().get(j);
                    if(option.ischecked()){
                        drinksid.add(option.getID() + "");
                    }
                }

            }else if(searchoption.getItemName().equalsIgnoreCase("Drugs")){
                for(int j=0;j<searchoption.getOptions().size();j++){
                    Option option = searchoption.getOptions().get(j);
                    if(option.ischecked()){
                        drugsid.add(option.getID() + "");
                    }
                }

            }else if(searchoption.getItemName().equalsIgnoreCase("Signs")){
                for(int j=0;j<searchoption.getOptions().size();j++){
                    Option option = searchoption.getOptions().get(j);
                    if(option.ischecked()){
                        signid.add(option.getID() + "");
                    }
                }

            }
        }

        // The twelve lists are passed in the same order in which loadProfileList later reads them
        // back through the getters.
        ProfileSearchRequest profilesearchrequest = new ProfileSearchRequest(activityid,
                gender,
                lookingforid,
                currentcityid,
                orientationid,
                ethnicityid,
                bodytypeid,
                dietid,
                smokeid,
                drinksid,
                drugsid,
                signid,
                0,
                0,
                0,
                0);

        return  profilesearchrequest;
    }

    public void loadProfileList(String keyword , String zipcode){

        HomeActivity act = (HomeActivity)getActivity();
        RestAdapter restAdapter = act.CreateAuthorizedAdapter();
        IProfileService getcontent = restAdapter.create(IProfileService.class);

        // A single request carries the keyword, page, page size, the twelve filter lists, four
        // fixed zeros and the zip code.
        getcontent.getSearchedProfiles(keyword,
                page,
                maxrecordsperpage,
                profilesearchrequest.getActivityId(),
                profilesearchrequest.getGender(),
                profilesearchrequest.getLookingForId(),
                profilesearchrequest.getCurrentCityId(),
                profilesearchrequest.getOrientationId(),
                profilesearchrequest.getEthnicityId(),
                profilesearchrequest.getBodyTypeId(),
                profilesearchrequest.getDietId(),
                profilesearchrequest.getSmokeId(),
                profilesearchrequest.getDrinksId(),
                profilesearchrequest.getDrugsId(),
                profilesearchrequest.getSignId(),
                0,
                0,0,0, zipcode, new Callback<WebResponseModel<ArrayList<ProfileSearchResult>>>()
        {

            @Override
            public void success(WebResponseModel<ArrayList<ProfileSearchResult>> result, Response response) {

                // Return early if fragment is shutting down
                if (isRemoving() || isDetached() || !isAdded()) {
                    return;
                }

                // Any load that is not a scroll append starts from an empty list.
                if(!isLoadmore)
                    profileresult.clear();

                // Only a full page, 10 items like maxrecordsperpage, re-enables scroll paging. A
                // shorter page is taken as the last one, so isLoading stays true and scrolling
                // stops requesting.
                if(result.Result.size()>=10)
                isLoading = false;


                if(progressBar.isShown()) {
                    progressBar.setVisibility(View.GONE);
                }

                // A refresh, or any load of page 1, discards old rows even if isLoadmore was set,
                // and it also stops the refresh spinner.
                if(refreshLayout.isRefreshing() || page == 1 ){
                    profileresult.clear();
                    refreshLayout.setRefreshing(false);
                }

                // New rows are appended after the clearing steps, so a scroll load extends the
                // list and every other load replaces it.
                profileresult.addAll(result.Result);
                adapter.notifyDataSetChanged();

                loading.setVisibility(View.GONE);

                list.setEmptyView(emptyText);

                // When no profiles are left, the empty view shows the no-results text.
                if(profileresult.size()>0)
                    emptyText.setText( getText(R.string.please_wait));
                else
                    emptyText.setText( getText(R.string.no_bunnies_found));
            }

            @Override
            public void failure(RetrofitError retrofitError) {

                // Return early if fragment is shutting down
                if (isRemoving() || isDetached() || !isAdded()) {
                    return;
                }

                retrofitError.getMessage();
                // The user sees a toast, and the loading indicators are cleared so the list is not
                // left looking busy.
                LogUtils.ShowToast( getActivity(), "firendsList List is not Loaded");

                loading.setVisibility(View.GONE);
                refreshLayout.setRefreshing(false);

                if(progressBar.isShown())
                    progressBar.setVisibility(View.GONE);

                list.setEmptyView(emptyText);
                // After a failure the empty view shows the no-results text.
                emptyText.setText( getText(R.string.no_bunnies_found));

            }
        });
    }

    public boolean isAdvancedSearchViewShowned(){

        return flagshownadvancedsearch;

    }

    /**
     * Closes the panel without sending a search; the last applied filters and zip code stay in
     * effect.
     */
    public void closeAdvanceSearchView(){

        flagshownadvancedsearch = false;
        rlytadvancesearch.setVisibility(View.GONE);
        editTextSearch.setVisibility(View.VISIBLE);

    }

    /**
     * Debounced keyword search. It holds the latest Editable from the TextWatcher and, when run,
     * starts a fresh page-1 search with the trimmed text and the current zip code and filters.
     */
    class PostDelayRunnable implements Runnable{

        Editable editable;

        PostDelayRunnable(Editable editable){

            this.editable = editable;

        }

        @Override
        public void run() {
            // Resetting isLoadmore and page makes the success callback clear old results instead
            // of appending.
            isLoadmore = false;

            // for SwipeRefreshLayout
            page = 1;
            refreshLayout.setRefreshing(true);

            loadProfileList(editable.toString().trim(),zipcode);
        }

        public void setEditable(Editable neweditable){

            // Only the reference is swapped, so the text is read when run() fires, not when it is
            // scheduled.
            editable = neweditable;

        }

    }

}
