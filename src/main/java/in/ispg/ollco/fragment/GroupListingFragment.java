/*
 * Shows a paged, searchable list of groups fetched from a web service through Retrofit, with
 * swipe-to-refresh, scroll-triggered paging and a delayed search box. onCreateView binds the views
 * and reads the auth token and profile id from shared preferences. onStart then applies any
 * "ownerid" and "keyword" arguments, attaches the adapter and footer, and runs the first load
 * once. loadGroupList is the one request path: loadMoreDAta, the refresh listener and
 * PostDelayRunnable each set page and isLoadmore before calling it, and its callbacks read those
 * fields to decide whether to replace or append results. isLoading gates the scroll trigger so
 * scrolling starts one page request at a time.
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

import in.ispg.models.GroupListitem;
import in.ispg.ollco.Constants;
import in.ispg.ollco.Enums.FragmentClass;
import in.ispg.ollco.activity.HomeActivity;
import in.ispg.ollco.adapters.GroupListAdapter;
import in.ispg.ollco.interfaces.webrequest.IGroupsService;
import in.ispg.retro.WebResponseModel;
import in.ispg.utils.FontTextView;
import in.ispg.utils.LogUtils;

import java.util.ArrayList;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class GroupListingFragment extends Fragment {
	ListView list;
	View loading;
	/**
	 * Page number sent to the service, starting at 1. loadMoreDAta increments it before each
	 * request, and a failed load-more decrements it back.
	 */
	int page = 1;
	String Keyword = "";
	public static String GROUPS = "Freinds";

	ProgressBar progressBar;
	ArrayList<GroupListitem> grouplist = new ArrayList<GroupListitem>();
	ArrayAdapter adapter;
	String ownerId;
	FontTextView emptyText;
	/**
	 * Makes the initial load happen only on the first onStart, because the instance is retained
	 * and onStart runs again when the fragment returns.
	 */
	boolean startedFlag = false;
	SharedPreferences preferences;
	String accesstoken;
	SwipeRefreshLayout refreshLayout;
	RelativeLayout search_box;
	EditText editTextSearch;
	PostDelayRunnable delayRunnable;
	/**
	 * Starts true so the scroll listener cannot request page 2 before the first response has shown
	 * a full page.
	 */
	Boolean isLoading =true;
	/**
	 * True while the pending request appends a further page; false makes the success callback
	 * clear the list before adding results.
	 */
	Boolean isLoadmore =false;
	Handler handler = new Handler();
	
	public final static String OWNER_ID = "OwnerId";
	public final static String GROUP_ID = "GroupId";
	public final static String GROUP_NAME= "GroupName ";
	public final static String FEED_CODE= "FeedCode";
	
	
	public View onCreateView(final LayoutInflater inflater,final ViewGroup container,final Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.group_listing_fragment, container, false);
		// Inflated without a parent; onStart adds it as the list footer and it is shown only while
		// a further page loads.
		loading = inflater.inflate(R.layout.loading_footer, null);
		list = (ListView) view.findViewById(R.id.photos_blogs_article_fragment_list);
		progressBar = (ProgressBar) view.findViewById(R.id.progressBar1);
		emptyText = (FontTextView) view.findViewById(android.R.id.empty);
		
		preferences = getActivity().getSharedPreferences(Constants.SHARED_PREF,Context.MODE_PRIVATE);
		accesstoken = preferences.getString(Constants.AUTH_TOKEN, "");
		// A missing profile id yields "0"; an "ownerid" argument read in onStart replaces it.
		ownerId = "" + preferences.getInt(Constants.PROFILE_ID, 0);

		refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_container);
		refreshLayout.setColorScheme(R.color.bg_color,R.color.red,R.color.blue,R.color.green);

		 search_box =(RelativeLayout)view.findViewById(R.id.search_box);

		editTextSearch =(EditText)view.findViewById(R.id.editTextSearch);
		search_box.setVisibility(View.GONE);
		editTextSearch.setVisibility(View.GONE);
		
		// Holds the live Editable of the search field, so when the runnable runs it reads the text
		// present at that moment, not the text at creation.
		delayRunnable = new PostDelayRunnable(editTextSearch.getText());
		return view;
	}

	@Override
	public void onStart(){
		super.onStart();
		
		 hidevirtualkeyboard();
		 Bundle b = getArguments();
		 if(b != null){
			 if(b.containsKey("ownerid"))
				 ownerId = b.getString("ownerid");
		
			 if(b.containsKey("keyword"))
				 Keyword = b.getString("keyword");			 
		 }
		 
		adapter = new GroupListAdapter(getActivity(), grouplist);
		// Stops the footer from being added a second time when onStart runs again on the same
		// view.
		if (list.getFooterViewsCount() < 1)
			list.addFooterView(loading);
		loading.setVisibility(View.GONE);

		list.setAdapter(adapter);
		// First start only: shows the spinner and loads with the keyword argument, or an empty
		// keyword if none was given.
		if (!startedFlag) {
			startedFlag = true;
			list.setEmptyView(emptyText);
			progressBar.setVisibility(View.VISIBLE);
			loadGroupList(Keyword);
		}
		listner();
		setRetainInstance(true);
		hidevirtualkeyboard();
}
	public void onResume(){
		super.onResume();
		hidevirtualkeyboard();
		emptyText.requestFocus();
	}
	public void hidevirtualkeyboard(){
		InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(
			      Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(editTextSearch.getWindowToken(), 0);
	}
	private void loadGroupList(final String keyword) {


		RestAdapter restAdapter = ((HomeActivity) getActivity()).CreateAuthorizedAdapter();
		IGroupsService getcontent = restAdapter.create(IGroupsService.class);
		getcontent.getList(ownerId,keyword, "" + page, new Callback<WebResponseModel<ArrayList<GroupListitem>>>() {

			public void success(WebResponseModel<ArrayList<GroupListitem>> arrayListWebResponseModel, Response response) {

				// The callback can arrive after the fragment has left its activity; getText and
				// getActivity need an attached fragment, so the response is dropped.
				if (isRemoving() || isDetached() || !isAdded())
					return;
				LogUtils.LOGD("jp","before add  size  "+grouplist.size());
				if(!isLoadmore)
				{
					grouplist.clear();
					LogUtils.LOGD("jp","remove   size  "+grouplist.size());
				}
				// A page of ten or more items is taken to mean more may follow, which reopens
				// scroll loading. A shorter page leaves isLoading true, so reaching the end no
				// longer triggers requests.
				if(arrayListWebResponseModel.Result.size() >= 10)
				{
					isLoading =false;
				}
				if (progressBar.isShown()) {
					progressBar.setVisibility(View.GONE);
				}
				
				// Refresh or first page replaces the list even when isLoadmore is true. A swipe
				// refresh sets page to 0, loadMoreDAta raises it to 1 and sets isLoadmore, and
				// this branch still clears the old items.
				if (refreshLayout.isRefreshing()|| page==1) {
					grouplist.clear();
					refreshLayout.setRefreshing(false);
				}

				LogUtils.LOGD("jp","fro-m web service    size  "+arrayListWebResponseModel.Result.size());
				grouplist.addAll(arrayListWebResponseModel.Result);
				adapter.notifyDataSetChanged();
				loading.setVisibility(View.GONE);
				list.setEmptyView(emptyText);
				
				
				// The empty view shows no_groups_found only when the merged list ends up empty.
				if (grouplist.size() > 0)
					emptyText.setText(getText(R.string.please_wait));
				else
					emptyText.setText(getText(R.string.no_groups_found));
			}

			public void failure(RetrofitError retrofitError) {

				if (isRemoving() || isDetached() || !isAdded())
					return;
				LogUtils.ShowToast(getActivity(),"Group List is not Loaded");
				loading.setVisibility(View.GONE);
				refreshLayout.setRefreshing(false);
				// A failed load-more rolls the page back and reopens paging. For example, page 3
				// fails, page returns to 2, and the next scroll to the end requests page 3 again.
				if (isLoadmore && page > 1) {
					isLoading = false;
					page--;
				}
				if (progressBar.isShown()) {
					progressBar.setVisibility(View.GONE);
				}
				
				list.setEmptyView(emptyText);
				emptyText.setText(getText(R.string.no_groups_found));
			}
		});

	}

	/**
	 * Shared next-page step. It uses the trimmed search text when it is non-blank, otherwise the
	 * keyword argument, so paging continues the current search.
	 */
	private void loadMoreDAta() {
		
		isLoadmore =true;
		page++;
		loading.setVisibility(View.VISIBLE);

		if(editTextSearch.getText().toString().trim().equalsIgnoreCase(""))
		{
			loadGroupList(Keyword);
		}
		else
		{
			loadGroupList(editTextSearch.getText().toString().trim());
		}

	}
			
	private void listner() {
		list.setOnScrollListener(new AbsListView.OnScrollListener() {

			public void onScrollStateChanged(AbsListView view, int scrollState) {

			}

			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

				// Fires when the last row is visible (the footer counts in totalItemCount) and no
				// load is pending. isLoading is set before the request so further scroll events do
				// not repeat it.
				if ((firstVisibleItem + visibleItemCount == totalItemCount)&& totalItemCount != 0 && isLoading == false) {
					isLoading=true;
					loadMoreDAta();
				}

			}
		});

		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				gotoGroup(position);
			}
		});
		
		refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener(){

			@Override
			public void onRefresh() {
				isLoadmore =false;
				refreshLayout.setRefreshing(true);
				// Set to 0 because loadMoreDAta increments before requesting, so the refresh asks
				// for page 1.
				page=0;
				loadMoreDAta();


			}
			
		});

		editTextSearch.addTextChangedListener(new TextWatcher(){

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

				LogUtils.LOGD("jp","onTextChanged  "+s);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				LogUtils.LOGD("jp","before text "+s+" size  "+grouplist.size());
			}

			@Override
			public void afterTextChanged(Editable s) {
				// debounce: search only after typing pauses
				handler.removeCallbacks(delayRunnable);
				// Each edit cancels the pending run, so typing three letters within a second sends
				// a single search 1500 ms after the last letter.
				handler.postDelayed(delayRunnable, 1500);
			}

		});
		
		 
	}
	

	/**
	 * Passes the clicked item's owner id, group id and name as arguments to the group feed
	 * fragment, which HomeActivity.addFragments opens.
	 */
	public void gotoGroup(int position) {

		Bundle bundle = new Bundle();
		bundle.putInt(OWNER_ID, grouplist.get(position).getOwner().getID());
		bundle.putInt(GROUP_ID, grouplist.get(position).getGroupID());
		bundle.putString(GROUP_NAME, grouplist.get(position).getGroupName());
		((HomeActivity) getActivity()).addFragments(FragmentClass.GROUPFEEDSFRAGMENT, bundle);

	}
	/**
	 * Restarts the search from page 1 in replace mode and shows the refresh spinner, which the
	 * success or failure callback turns off.
	 */
	class PostDelayRunnable implements Runnable {

		Editable editable;

		PostDelayRunnable(Editable editable) {
			this.editable = editable;
		}

		@Override
		public void run() {
			isLoadmore = false;
			page=1;
			refreshLayout.setRefreshing(true);
			loadGroupList(editable.toString());


		}
	}
};
