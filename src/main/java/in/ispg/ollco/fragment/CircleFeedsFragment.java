/*
 * Shows the feed of one circle, with a swipe refresh and paging as the list is scrolled to its
 * end. Rows on screen come from a CursorLoader over the profile feeds content provider, not from
 * the in-memory list. Each network page is written into that provider with
 * ProfileContentProvider.insertData, and the loader then delivers a new cursor to the adapter. The
 * in-memory circlefeedlist supplies the date used to ask for the next page and holds placeholder
 * items. The first onStart starts the network load; every onStart rebuilds the adapter, restarts
 * the loader link and reattaches listeners.
 */
package in.ispg.ollco.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.fenrevo.app.R;

import in.ispg.image.ImageLoader;
import in.ispg.models.Feeds;
import in.ispg.ollco.Adapter.ProfileCursorAdapter;
import in.ispg.ollco.Constants;
import in.ispg.ollco.activity.HomeActivity;
import in.ispg.ollco.interfaces.webrequest.ICircleService;
import in.ispg.retro.WebResponseModel;
import in.ispg.sync.ProfileContentProvider;
import in.ispg.utils.FontTextView;
import in.ispg.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class CircleFeedsFragment extends Fragment implements LoaderManager.LoaderCallbacks<Cursor>{
	/**
	 * Columns read from the profile feeds provider for each row of the cursor adapter.
	 */
	private static final String[] PROJECTION = 
			new String[] {
			"_id",
			"attachment",
			"datatype",
			"description",
			"feedcode",
			"flags",
			"friendid",
			"leadcontent",
			"liketype",
			"location",
			"ID",
			"DisplayName",
			"FirstName",
			"LastName",
			"DisplayImage",
			"Gender",
			"parentid",
			"sharedfriends",
			"TotalFriendShares",
			"TotalShares",
			"sharetype",
			"titbitsdate",
			"titbitsid",
			"totalcomments",
			"totallikes",
			"typedescription",
			"userid",
			"isliked",
			"actualdate",
			"activityid"
			
	};
	
	
	ListView feedListView;
	int page=1;
	/**
	 * Not bound to the list view; its last item's titbits date is the paging cursor for the next
	 * request, and it also holds the empty-feed and failure placeholders.
	 */
	List<Feeds> circlefeedlist=new ArrayList<Feeds>();
	int maxScrollX=0,feedcode,ownerid,circleid,userid;
	String accesstoken,circlename;
	SharedPreferences preferences;
	private SwipeRefreshLayout refreshLayout;
	public Context context;
	ProgressBar prbr;
	private FontTextView emptytext;
	FontTextView txtcircletitle;
	LayoutInflater inflater;
	View header;
	ImageLoader imgLodrObj;
	ProfileCursorAdapter adapter;
	ArrayList<NameValuePair> postdata;
	private View loading;
	/**
	 * True blocks scroll paging; it is set false only when a reply holds at least 10 feeds.
	 */
	private boolean isloading=true; 
	public static final String FEED_CODE="FeedCode";
	public static final String CIRCLE_ID="CircleId";
	public static final String CIRCLE_NAME="CircleName ";
	public static final String OWNER_ID="OwnerId";
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		context=getActivity();
		
		imgLodrObj=new ImageLoader(context);
		loading=inflater.inflate(R.layout.loading_footer,null);
		View v=inflater.inflate(R.layout.event_detail_fragment, container, false);
		header=inflater.inflate(R.layout.group_title,null);
		txtcircletitle=(FontTextView) header.findViewById(R.id.txtgrouptitle);
		feedListView=(ListView) v.findViewById(R.id.feedListView1);
		prbr=(ProgressBar) v.findViewById(R.id.progressBar1);
		emptytext=(FontTextView) v.findViewById(android.R.id.empty);
		refreshLayout = (SwipeRefreshLayout) v.findViewById(R.id.swipe_container);
		refreshLayout.setColorScheme(R.color.bg_color, R.color.red,
				R.color.blue, R.color.green);
		// The header is added only once, so a recreated view does not show the circle title twice.
		if(feedListView.getHeaderViewsCount()==0)
			feedListView.addHeaderView(header);
		
		Bundle args;
		args = getArguments();
		if (args != null) {
			ownerid=args.getInt(OWNER_ID);
			circleid=args.getInt(CIRCLE_ID);
			circlename=args.getString(CIRCLE_NAME);
			txtcircletitle.setText(circlename);
		} 
		preferences=getActivity().getSharedPreferences(Constants.SHARED_PREF, Context.MODE_PRIVATE);
		accesstoken=preferences.getString(Constants.AUTH_TOKEN, "");
		userid=preferences.getInt(Constants.PROFILE_ID, 0);
		setRetainInstance(true);
		return v;
	}
	private boolean startedFlag=false;
	@Override
	public void onStart() {
		super.onStart();
		// Only the first start fetches from the network; later starts reuse what the provider
		// already holds and drop any leftover loading footer.
		if(!startedFlag)
		{
			startedFlag=true;

			loadCircleFeeds();
			setHeaderAdpater();
		}
		else
		{
			setHeaderAdpater();
			if(feedListView.getFooterViewsCount()>0)
			feedListView.removeFooterView(loading);
		}
			
			
			listeners();
			setRetainInstance(true);
	}
	@Override
	public void onResume() {
		super.onResume();

	}
	
	@Override
	public void onStop() {
		super.onStop();

	}
	
	private void setHeaderAdpater() {
		// This toast is shown on every start, since this method runs each time.
		LogUtils.ShowToast(context, "Setting Header adapter");
		// The adapter starts with no cursor and is filled when onLoadFinished delivers one.
		adapter=new ProfileCursorAdapter(getActivity(), null, true);
		if(feedListView.getFooterViewsCount()==0)
		feedListView.addFooterView(loading);
		feedListView.setAdapter(adapter);
		// Loader id 0 is reused across starts, so an existing loader reconnects to this new
		// adapter instead of querying from scratch.
		getLoaderManager().initLoader(0, null, this);
		

	}
	
	public void loadCircleFeeds() {
		String lastfetch=null;
		// Page 1 uses a fixed timestamp constant; later pages send the titbits date of the last
		// fetched item, so page 2 and on need circlefeedlist to be non-empty.
		if(page==1)
			lastfetch="3000-02-12T07:46:30.8Z";
		else
		{
			lastfetch=circlefeedlist.get(circlefeedlist.size()-1).getTitbitsDate();
		}
		RestAdapter restAdapter=((HomeActivity)getActivity()).CreateAuthorizedAdapter();

	ICircleService getcontent=restAdapter.create(ICircleService.class);
		getcontent.getGroupFeeds(circleid+"", lastfetch+"", new Callback<WebResponseModel<ArrayList<Feeds>>>(){

			@Override
			public void success(WebResponseModel<ArrayList<Feeds>> feedmodel,
					Response response) {
				if(!CircleFeedsFragment.this.isRemoving()
						&& !CircleFeedsFragment.this.isDetached()
						&& CircleFeedsFragment.this.isAdded())
				{
					if(prbr.isShown())
					 	prbr.setVisibility(View.GONE);
					// A reply of fewer than 10 feeds leaves isloading true, which stops further
					// scroll paging.
					if(feedmodel.Result.size()>=10)
                        isloading=false;
					// During a refresh the old in-memory items are dropped before the new page is
					// added.
					if(refreshLayout.isRefreshing())
					{
						circlefeedlist.clear();
						refreshLayout.setRefreshing(false);
					}
					try{
						// The provider write gets false for page 1 and true for later pages; the
						// loader then picks up the stored rows.
						if(page==1)
							ProfileContentProvider.insertData(getActivity(), feedmodel.Result,false);
						else
						    ProfileContentProvider.insertData(getActivity(),feedmodel.Result,true);
					} catch (Exception e) {
						LogUtils.LOGD("jordan", e.getMessage());

					
					};
					circlefeedlist.addAll(feedmodel.Result);
					// When paging has stopped and nothing came back at all, one feed flagged as
					// empty is added, so the list holds a single placeholder.
					if(isloading)
                    {
                     if(circlefeedlist.size()==0)
                     {
                    	 Feeds emptyfeed=new Feeds();
                         emptyfeed.setIsemptyfeed(true);
                    	 circlefeedlist.add(emptyfeed);
                     }  
                    }
					if(feedListView.getFooterViewsCount()>0)
					 feedListView.removeFooterView(loading);
					 feedListView.setEmptyView(emptytext);
					 emptytext.setText(getText(R.string.no_feeds_found));
				} 
				};

			@Override
			public void failure(RetrofitError errordetail) {
				// Unlike success, this path touches views before checking attachment, and it adds
				// a placeholder feed with code 2001 to the in-memory list.
				if(prbr.isShown())
				 prbr.setVisibility(View.GONE);
				refreshLayout.setRefreshing(false);
				Feeds feed=new Feeds();
				feed.setFeedCode(2001);
				circlefeedlist.add(feed);
				if(feedListView.getFooterViewsCount()>0)
					 feedListView.removeFooterView(loading);
				 feedListView.setEmptyView(emptytext);
				// resources and the activity are only reachable while attached
				if(!CircleFeedsFragment.this.isAdded())
					return;
				 emptytext.setText(getText(R.string.no_feeds_found));
				 Toast.makeText(getActivity(), "Failed to Load Circle Feeds.", Toast.LENGTH_LONG).show();
			}
			
		});
	
	}
	
	private void loadMoreDAta() {
        // Advances the page, shows the footer if absent, then fetches with the last item's date as
        // cursor.
        page++;
		if(feedListView.getFooterViewsCount()==0)
		feedListView.addFooterView(loading);
		loadCircleFeeds();
	}
	
	public void listeners() {
		
		feedListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				
			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				
				// Same end-of-list test as other lists: first visible index plus visible count
				// equal to total, with at least one item, and paging open.
				if((firstVisibleItem+visibleItemCount)==totalItemCount)
				{
					if(totalItemCount!=0)
					{
						if(!isloading)
						{
							isloading=true;
						loadMoreDAta();
						}
					}
				}
			
				
			}
		});

		
		refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

			@Override
			public void onRefresh() {

				// A refresh clears the in-memory list and resets to page 1, so the next request
				// uses the fixed first-page timestamp.
				refreshLayout.setRefreshing(true);
				isloading=true;
				circlefeedlist.clear();
				emptytext.setText(getText(R.string.updating_please_wait));
				page = 1;
				loadCircleFeeds();

			}
		});
		
	}
	//CursorLoader
	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		
		LogUtils.LOGD("jordan", "create loader");
		// Queries the whole provider table with no selection or sort order, so every stored feed
		// row is shown.
		return new CursorLoader(
				getActivity(),
				Constants.Profilefeeds.CONTENT_URI,
				PROJECTION,
				null,
				null,
				null
			);
		
	}
	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
		// changeCursor swaps in the new cursor and closes the previous one.
		adapter.changeCursor(cursor);
		LogUtils.LOGD("jordan", "loadFinished");
		if(feedListView.getFooterViewsCount()>0)
			 feedListView.removeFooterView(loading);
		refreshLayout.setRefreshing(false);
		
	}
	@Override
	public void onLoaderReset(Loader<Cursor> loader) {
		// Dropping the cursor here stops the adapter from reading one the loader is about to
		// close.
		adapter.changeCursor(null);
	}
	
}
