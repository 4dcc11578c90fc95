/*
 * Shows a paged, pull-to-refresh list of search results for a keyword passed in the arguments, and
 * opens a user profile when a row is tapped. onStart reads the arguments, attaches the adapter
 * and, on the first start only, requests page 1. After that, the scroll listener asks for more
 * pages of ten through loadMoreDAta, which bumps page and calls loadSearchFriendsList again. The
 * fields page, isLoading and searchlist carry paging state between the network callback and the
 * listeners, and setRetainInstance keeps them when the fragment is re-created.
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
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.fenrevo.app.R;

import in.ispg.models.SearchResult;
import in.ispg.ollco.Constants;
import in.ispg.ollco.activity.HomeActivity;
import in.ispg.ollco.adapters.SearchFriendsListAdapter;
import in.ispg.ollco.interfaces.webrequest.ISearchService;
import in.ispg.retro.WebResponseModel;
import in.ispg.utils.FontTextView;
import in.ispg.utils.LogUtils;

import java.util.ArrayList;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class SearchFragment extends Fragment {
	
	public static String LISTTYPE = "ListType";
	public static String FRIENDS  = "Freinds";
	public static String REQUESTS = "Requests";
	
	

	 /**
	  * Page number sent with each request; starts at 1, goes up by one for each extra page and
	  * back down by one when a request fails.
	  */
	 int page = 1;
	  ListView list;

	  ArrayAdapter adapter;
	  Button adavncedSerach;
	  SwipeRefreshLayout refreshLayout;
	  FontTextView emptyText ;
	  String Keyword = "";
	  ArrayList<SearchResult> searchlist = new ArrayList<SearchResult>();
	  View loading;

	  boolean startedFlag = false;
	  /**
	   * Gate for the scroll listener: true while a request is in flight or after a short page
	   * showed there is nothing more; set to false only when a full page of ten arrives or a
	   * request fails.
	   */
	  Boolean isLoading = true;

	  String accesstoken;
	  String ownerId;
	  ProgressBar progressBar;
	  String type = FRIENDS;

	  

	  SharedPreferences preferences;

	  @Override
	  public View onCreateView(LayoutInflater inflater, ViewGroup container,
			  Bundle savedInstanceState) {
		  View view = inflater.inflate(R.layout.search_friends_fragment,
				  container, false);
		  loading = inflater.inflate(R.layout.loading_footer, null);
		  list = (ListView) view
				  .findViewById(R.id.photos_blogs_article_fragment_list);
		  progressBar = (ProgressBar) view.findViewById(R.id.progressBar1);
		  
		  emptyText = (FontTextView) view.findViewById(android.R.id.empty);
		  
		  preferences = getActivity().getSharedPreferences(Constants.SHARED_PREF, Context.MODE_PRIVATE);
		  accesstoken = preferences.getString(Constants.AUTH_TOKEN,"");
		  // The stored profile ID is an int, so it becomes "0" when no ID has been saved.
		  ownerId = ""+preferences.getInt(Constants.PROFILE_ID, 0);

		  refreshLayout = (SwipeRefreshLayout) view
				  .findViewById(R.id.swipe_container);
		  refreshLayout.setColorScheme(R.color.bg_color, R.color.red,
				  R.color.blue, R.color.green);
		  
		  adavncedSerach = (Button) view.findViewById(R.id.advanceSearch);

		 

		  return view;
	  }

	  @Override
	  public void onStart() {

		  super.onStart();
		  Bundle args = getArguments();
		  if(args != null){
			  if(args.containsKey(LISTTYPE)){
				  type = args.getString(LISTTYPE);
			  }
			  if(args.containsKey("ownerid")){
				  ownerId = args.getString("ownerid");
			  }
			  if(args.containsKey("keyword")){
				  Keyword = args.getString("keyword");
			  }
		  }	
		  // A new adapter over the same searchlist is attached on every start, so rows already
		  // loaded reappear without another request.
		  adapter = new SearchFriendsListAdapter(getActivity(), searchlist);
		  list.addFooterView(loading);
		  list.setAdapter(adapter);

		  // startedFlag outlives the view because the instance is retained; on later starts the
		  // footer added just above is taken off again because no load is pending.
		  if (!startedFlag) {
			  startedFlag = true;
			  list.setEmptyView(emptyText);
			  progressBar.setVisibility(View.VISIBLE);
			  loadSearchFriendsList();
		  } else {
			  list.removeFooterView(loading);
		  }

		  listner();
		  // Retained across configuration changes so page, searchlist and startedFlag survive;
		  // goToProfile turns this off before navigating away.
		  setRetainInstance(true);

	  }

	  private void loadSearchFriendsList() {
		  

		  RestAdapter restAdapter = ((HomeActivity)getActivity()).CreateAuthorizedAdapter();
		  ISearchService getcontent = restAdapter.create(ISearchService.class);

		  getcontent.getList(Keyword,  ""+page, "10",  new Callback<WebResponseModel<ArrayList<SearchResult>>>() {
			  @Override
			  public void success(
					  WebResponseModel<ArrayList<SearchResult>> arrayListWebResponseModel,
					  Response response) {
				  // Drops the response if the fragment is no longer attached, since the views and
				  // getText need a live activity.
				  if (!isRemoving() && !isDetached() && isAdded()) {

					  // Fewer than ten results means the last page was reached, so isLoading stays
					  // true and scrolling asks for nothing more; a page of 7 ends paging, while a
					  // page of 10 lets the next scroll to the end fetch page 2.
					  if (arrayListWebResponseModel.Result.size() >= 10) {
						  isLoading = false;

					  }
					  if (progressBar.isShown()) {
						  progressBar.setVisibility(View.GONE);
					  }
					  // A pull-to-refresh reload starts again from page 1, so the old rows are
					  // cleared before the new page is appended.
					  if (refreshLayout.isRefreshing()) {
						  searchlist.clear();
						  refreshLayout.setRefreshing(false);
					  }

					  searchlist.addAll(arrayListWebResponseModel.Result);
					  adapter.notifyDataSetChanged();
					  list.removeFooterView(loading);
					  list.setEmptyView(emptyText);
					  // The text only matters when searchlist is empty, since the list hides its
					  // empty view while it has rows.
					  if(searchlist.size() > 0){
						  emptyText.setText(getText(R.string.please_wait));
					  }else{
						  emptyText.setText(getText(R.string.no_result_found));
					  }

				  }
			  }

			  @Override
			  public void failure(RetrofitError retrofitError) {
				  if (!isRemoving() && !isDetached() && isAdded()) {
					  LogUtils.ShowToast(getActivity(), "searchlist List is not Loaded");
					  refreshLayout.setRefreshing(false);
					  list.removeFooterView(loading);
					  // Undoes the increment from loadMoreDAta so the same page is asked for on
					  // the next attempt; after a failed page 3, page returns to 2 and the next
					  // scroll sets it to 3 again.
					  page--;
					  // Reopens the scroll gate so the user can retry by scrolling to the end.
					  isLoading = false;
					  if (progressBar.isShown()) {
						  progressBar.setVisibility(View.GONE);
					  }
					  list.setEmptyView(emptyText);
					  emptyText.setText(getText(R.string.no_result_found));

				  }
			  }
		  });

	  }

	  private void loadMoreDAta() {
		  page++;
		  list.addFooterView(loading);
		  loadSearchFriendsList();

	  }

	  private void listner() {

		  list.setOnScrollListener(new AbsListView.OnScrollListener() {
			  @Override
			  public void onScrollStateChanged(AbsListView view, int scrollState) {

			  }

			  @Override
			  public void onScroll(AbsListView view, int firstVisibleItem,
					  int visibleItemCount, int totalItemCount) {
				  // True when the last row, footer included, is on screen; the totalItemCount
				  // check skips the call while the list has no rows at all.
				  if (firstVisibleItem + visibleItemCount == totalItemCount
						  && totalItemCount != 0) {
					  if (!isLoading) {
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
				  
				  // Positions at or past searchlist.size() belong to the loading footer and are
				  // ignored.
				  if (position < searchlist.size()) {
					  goToProfile(position);
				  }
				 

				 
			  }

		  });
		  refreshLayout
		  .setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			  @Override
			  public void onRefresh() {
				  refreshLayout.setRefreshing(true);
				  // Set to 0 because loadMoreDAta increments it, so the refresh asks for page 1;
				  // the refreshing flag makes the success callback clear the old rows.
				  page = 0;
				  loadMoreDAta();
			  }

		  });
		  
		  adavncedSerach.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
			}
		});

	  }

	 
	  private void goToProfile(int position) {
		  // Lets this fragment be torn down normally once it is replaced and placed on the back
		  // stack.
		  setRetainInstance(false);
		  FragmentTransaction transaction = getFragmentManager()
				  .beginTransaction();
		  Bundle bundle = new Bundle();
		  // The profile fragment receives the tapped result's ID as a string under the "UserID"
		  // key.
		  bundle.putString("UserID", ""+searchlist.get(position).ID);
		  UserProfileFragment profileFragment = new UserProfileFragment();
		  profileFragment.setArguments(bundle);
		  transaction.replace(R.id.content_frame, profileFragment,
				  "user_profile_fragment");
		  transaction.addToBackStack(null);
		  transaction.commit();

	  }


	 
}
