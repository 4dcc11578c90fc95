/*
 * Shows one event: a header with its picture, text, RSVP buttons, counts and like and share
 * controls sits above a list of the event's feed posts. The details are fetched first through
 * Retrofit. Their success callback builds the header and adapter, then requests the first page of
 * feeds. Those feeds are written into ProfileContentProvider and reach the list through a
 * CursorLoader rather than from memory. The fetched Events object is the shared state that the
 * header, the click handlers and the RSVP and like counters read and change locally before the
 * change is sent to the server. EventBus like, comment and reply events rewrite the matching
 * provider rows.
 */
package in.ispg.ollco.fragment;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.fenrevo.app.R;

import de.greenrobot.event.EventBus;

import in.ispg.events.CommentPostedEvent;
import in.ispg.events.ForumReplyEvent;
import in.ispg.events.LikeUpdatedEvent;
import in.ispg.http.HttpFetch;
import in.ispg.image.ImageLoader;
import in.ispg.models.EventInvitation;
import in.ispg.models.Events;
import in.ispg.models.Feeds;
import in.ispg.models.request.DetailsRequest;
import in.ispg.models.request.EventSubscriptionRequest;
import in.ispg.models.request.LikeRequest;
import in.ispg.ollco.Adapter.ProfileCursorAdapter;
import in.ispg.ollco.Constants;
import in.ispg.ollco.Enums.FragmentClass;
import in.ispg.ollco.activity.HomeActivity;
import in.ispg.ollco.interfaces.webrequest.IDetailsService;
import in.ispg.ollco.interfaces.webrequest.IEventFeedsService;
import in.ispg.ollco.interfaces.webrequest.IEventSubsriptionService;
import in.ispg.ollco.interfaces.webrequest.ILikeService;
import in.ispg.retro.WebResponseModel;
import in.ispg.sync.ProfileContentProvider;
import in.ispg.utils.FontTextView;
import in.ispg.utils.LogUtils;
import in.ispg.utils.PathUtils;
import in.ispg.utils.TimeUtils;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.NameValuePair;

import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class EventDetailFragment extends Fragment implements LoaderManager.LoaderCallbacks<Cursor> {

    /**
     * Columns asked of the Profilefeeds provider for each list row; the onEvent handlers below
     * update totallikes, isliked and totalcomments under these same names.
     */
    private static final String[] PROJECTION = new String[] {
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



	/**
	 * Keys under which callers pass the event's owner, id and feed code in the fragment arguments.
	 */
	public static final String EVENT_ID = "EventId";
	public static final String OWNER_ID = "OwnerId";
	public static final String FEED_CODE = "FeedCode";
	public static final String STATUS = "Status";
	int eventid;
	int feedcode;
	
	public Context context;
	
	ListView feedListView;
	private LinearLayout txttextstatusupdate;
	private LinearLayout txtphotostatusupdate;
	private SwipeRefreshLayout refreshLayout;
	private FontTextView emptytext;
	private LinearLayout txtpollstatusupdate;
	ProfileCursorAdapter adapter;
	/**
	 * Page number sent with each feed request; it starts at 1, is raised by loadMoreDAta and is
	 * reset to 1 on pull-to-refresh, which also sends loadEventFeeds back to the fixed first-page
	 * timestamp.
	 */
	int page=1;
	/**
	 * Feeds received so far, kept for paging: the posted date of its last element is the boundary
	 * for the next page. The list itself shows provider rows, not this list.
	 */
	List<Feeds> eventfeedlist = new ArrayList<Feeds>();
	/**
	 * Footer with a progress indicator, added while a page is being fetched and removed when
	 * results, a failure or a new cursor arrive.
	 */
	private View loading;
	 /**
	  * Header view holding the event details; it is inflated again on each onCreateView, so the
	  * header fields below point at the current one.
	  */
	 View header;
	
	   // Header layout
	
	FontTextView txteventtitle;
	FontTextView txteventcategory;
	FontTextView txteventlocation;
	FontTextView txteventdescription;
	Button btninvitefriends;
	Button btnattending;
	Button btnmaybe;
	Button btnnotattending;
	FontTextView txtattendingcount;
	FontTextView txtmaybeattendingcount;
	FontTextView txtnotattendingcount;
	FrameLayout tot_like_lay;
	FrameLayout tot_share_lay;
	FontTextView txteventlike;
	FontTextView txteventshare;
	LinearLayout llsubscribeevent;

	
	// Global Variables
	
	Drawable liketick;
	Drawable unliketick;
	int ownerid;
	/**
	 * Event returned by the details request, null until that request succeeds. Header setup, the
	 * click handlers, the RSVP counters and the like toggle all read or change it in place.
	 */
	Events eventdetails;
	ProgressBar prbr;
	String accesstoken;
	ImageView imv_event;
	LayoutInflater inflater;
	int maxScrollX = 0;
	ImageLoader imgLodrObj;
	SharedPreferences preferences;
	int userid;
	ArrayList<NameValuePair> postdata;
	
	// Variable for autoloader in listview
	private boolean isloading = true;
	/**
	 * Set on the first onStart; because the instance is retained it survives configuration changes
	 * and tells onStart whether to fetch or to rebuild from eventdetails.
	 */
	private boolean startedFlag=false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {

		    context = getActivity().getApplicationContext();
		    imgLodrObj = new ImageLoader(context);
		    // Footer and header are inflated without a parent because the ListView attaches them
		    // itself in setHeaderAdpater.
		    loading = inflater.inflate(R.layout.loading_footer, null);
		    View row = inflater.inflate(R.layout.event_detail_fragment, container, false);     
		    header = inflater.inflate(R.layout.event_header, null);
		    // InitializeID
		    
		    txttextstatusupdate = (LinearLayout)row.findViewById(R.id.imgtextstatusupdate);
		    txtphotostatusupdate = (LinearLayout)row.findViewById(R.id.imgphotostatusupdate);
		    txtpollstatusupdate = (LinearLayout)row.findViewById(R.id.imgpollstatusupdate);
		    feedListView = (ListView)row.findViewById(R.id.feedListView1);
		    prbr = (ProgressBar)row.findViewById(R.id.progressBar1);
		    emptytext = (FontTextView) row.findViewById(android.R.id.empty);
		    refreshLayout = (SwipeRefreshLayout)row.findViewById(R.id.swipe_container);
		    refreshLayout.setColorScheme(R.color.bg_color
									, R.color.red
									, R.color.blue
									, R.color.green);	   
		    // Both like drawables are loaded once here and reused by setHeaderDetails and
		    // toggleheaderlike; the liked state shows like_h, the unliked state shows like.
		    liketick = context.getResources().getDrawable(R.drawable.like);
		  	unliketick = context.getResources().getDrawable(R.drawable.like_h);
		  	
		  	
		  	// Initialize id for Header value
		  	
		    txteventtitle = (FontTextView)header.findViewById(R.id.txteventtitle);
		    txteventcategory = (FontTextView)header.findViewById(R.id.txteventcategory);
		    txteventlocation  = (FontTextView)header.findViewById(R.id.txteventlocation);
		    txteventdescription  = (FontTextView)header.findViewById(R.id.txteventdescription);
		    btninvitefriends = (Button) header.findViewById(R.id.btninvitefriends);
		    btnattending = (Button)header.findViewById(R.id.btnattending);
		    btnmaybe = (Button)header.findViewById(R.id.btnmaybe);
		    btnnotattending = (Button)header.findViewById(R.id.btnnotattending);
		    txtattendingcount = (FontTextView)header.findViewById(R.id.txtattendingcount);
		    txtmaybeattendingcount = (FontTextView)header.findViewById(R.id.txtmaybeattendingcount);
		    txtnotattendingcount = (FontTextView)header.findViewById(R.id.txtnotattendingcount);
		    tot_like_lay = (FrameLayout)header.findViewById(R.id.tot_like_lay);
		    tot_share_lay = (FrameLayout)header.findViewById(R.id.tot_share_lay);
		    txteventlike = (FontTextView)header.findViewById(R.id.txteventlike);
		    txteventshare = (FontTextView)header.findViewById(R.id.txteventshare);
		    llsubscribeevent =(LinearLayout)header.findViewById(R.id.llsubscribeevent);
		    imv_event= (ImageView)header.findViewById(R.id.imv_event);
		    		
		   
		   
			// Arguments are optional; without them ownerid, eventid and feedcode keep 0.
			Bundle e = getArguments();

			if (e != null) {
				ownerid = e.getInt(OWNER_ID);
				eventid = e.getInt(EVENT_ID);
				feedcode = e.getInt(FEED_CODE);
			}
		
			preferences = getActivity().getSharedPreferences(Constants.SHARED_PREF, Context.MODE_PRIVATE);
			accesstoken = preferences.getString(Constants.AUTH_TOKEN,"");
			userid = preferences.getInt(Constants.PROFILE_ID, 0);
			
			// The viewer is the owner when the stored profile id equals the owner id. Owners get
			// no RSVP row and an invite button; others get a join button. With no arguments and no
			// stored profile both ids are 0, so that case counts as owner. The text set here later
			// decides what the button's click does.
			if(ownerid == userid) {
				
				llsubscribeevent.setVisibility(View.GONE);
				btninvitefriends.setText(getResources().getString(R.string.invite_friends));
				
			} else {
				
				llsubscribeevent.setVisibility(View.VISIBLE);
				btninvitefriends.setText(getResources().getString(R.string.join));
			}
			
			// Retaining the instance keeps eventdetails, page, startedFlag and the feed list
			// across configuration changes, while this method rebuilds the views each time.
			this.setRetainInstance(true);
		    return row;
	}
	
	@Override
	public void onStart() {
		
		super.onStart();
		// onResume also registers, so registration is checked first to avoid registering twice;
		// onStop undoes it.
		if(!EventBus.getDefault().isRegistered(this)) {
    		EventBus.getDefault().register(this);
		}
		
		// On the first start the details are fetched. The instance is retained, so on later starts
		// the header and list are rebuilt from eventdetails without a request, or the details are
		// fetched again if none were received.
		if(!startedFlag)
		{
			startedFlag=true;
			loadEventDetails();
		}
		else if(eventdetails == null){
			loadEventDetails();
		}
		else{
			setHeaderAdpater();
			setHeaderDetails();
			
			// No feed request is made on this path, so the loading footer that setHeaderAdpater
			// just added is removed again.
			if(feedListView.getFooterViewsCount() > 0){
				feedListView.removeFooterView(loading);
			}
	}
		 
		 // Handlers are attached on every start because onCreateView may have created new views
		 // since the last one.
		 listeners();
		 this.setRetainInstance(true);
	}
	
	@Override
	public void onResume() {
		
		super.onResume();
		
		if(!EventBus.getDefault().isRegistered(this)) {
    		EventBus.getDefault().register(this);
		}
	}
	
	/**
	 * Unregisters while stopped so like and comment events are not handled here; onStart registers
	 * again.
	 */
	@Override
	public void onStop(){
		 super.onStop();
		 EventBus.getDefault().unregister(this);
	}
	
	/**
	 * Attaches the header and loading footer before setAdapter, creates a fresh cursor adapter
	 * with no cursor, and starts or reconnects loader 0, whose cursor arrives in onLoadFinished.
	 * Header and footer are added only when absent, so repeated calls after refreshes or restarts
	 * don't stack them.
	 */
	private void setHeaderAdpater() {
		
		LogUtils.ShowToast(context, "Setting Header adapter");
		
		if(feedListView.getHeaderViewsCount() == 0) {
			feedListView.addHeaderView(header);
		}
		
		adapter= new ProfileCursorAdapter(getActivity(), null, true);
		if(feedListView.getFooterViewsCount() == 0){
			feedListView.addFooterView(loading);
		}
		feedListView.setAdapter(adapter);
		// initLoader reuses an existing loader with id 0 and redelivers its last cursor, so a
		// rebuilt adapter gets data without a new query.
		getLoaderManager().initLoader(0, null, this);
	}

	/**
	 * Fetches the event by id and feed code. On success with a non-null event it builds the header
	 * and adapter, and only then starts loadEventFeeds, so feeds are requested after the header
	 * exists. Pull-to-refresh also comes through here.
	 */
	public void loadEventDetails()
	{
		
		 RestAdapter restAdapter = ((HomeActivity)getActivity()).CreateAuthorizedAdapter();
		 IDetailsService webservice = restAdapter.create(IDetailsService.class);
		 
		 webservice.getEventDetails(new DetailsRequest(""+eventid,""+feedcode,""), 
						new retrofit.Callback<WebResponseModel<Events>>() {

					@Override
					public void success(
							WebResponseModel<Events> loginUserModelWebResponse,
							Response response) {

						// Callbacks may arrive after the fragment has left its activity; views and
						// getActivity are touched only while it is still added and is neither
						// being removed nor detached.
						if (!(EventDetailFragment.this.isRemoving()
								|| EventDetailFragment.this.isDetached() || !EventDetailFragment.this
									.isAdded()))
						{
							
							LogUtils.ShowToast(getActivity(), " detail success");
							eventdetails = loginUserModelWebResponse.Result;
							
							// A null result leaves the header as it is and requests no feeds.
							if(eventdetails != null) {
							
								setHeaderAdpater();
								setHeaderDetails();
								loadEventFeeds();
								}							
						}
					}

					@Override
					public void failure(RetrofitError retrofitError) {

						if(!(EventDetailFragment.this.isRemoving() ||
						  EventDetailFragment.this.isDetached() ||
						  !EventDetailFragment.this.isAdded()))
						{				
							
								LogUtils.ShowToast(getActivity(), " detail Failure /2131165414");
								// On failure the refresh spinner and the first-load progress bar
								// stop and the no-result text is shown. eventdetails keeps its old
								// value, so a later onStart fetches again if it is still null.
								refreshLayout.setRefreshing(false);
								emptytext.setText(getText(R.string.no_result_found));
								if(prbr.isShown())
								{
									prbr.setVisibility(View.GONE);
								}														
						}						
					}
  	});
}
	
	 /**
	  * Turns null into an empty string so the value can be joined into text.
	  */
	 private String checkNull(String val) {
			
			if(val == null) {
				return "";
			}
			
			return val;
		}
	 
	 /**
	  * True for null, for blank text, or for the word null in any case with surrounding spaces,
	  * e.g. "  NULL ".
	  */
	 private Boolean isNullString(String value) {
			
			return (value == null || value.trim().equals("") || value.trim().equalsIgnoreCase("null")) ? true : false;
		}
	 
	 /**
	  * Reads the given time as yyyy-MM-dd'T'HH:mm:ss in the device's default time zone and returns
	  * true once now has reached it. parse reads from the start and ignores trailing text such as
	  * fractional seconds or a zone suffix. A null or unparseable value counts as expired.
	  * Example: an end time one hour ahead gives a negative compareTo, so the result is false.
	  */
	 private Boolean isExpiredDate(String date) {
	    	
	    	SimpleDateFormat dateformat= new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
			Date today = new Date(System.currentTimeMillis());
			Boolean expdate;
			 
			 try {
				 
				 expdate = today.compareTo(dateformat.parse(date)) >=0 ? true : false;
			   } catch (Exception e) {
				   
				   e.printStackTrace();
				   expdate = true;
			   }
			 
			return expdate;
	    }
	 
	 /**
	  * Fills the header from eventdetails, which must be non-null. The invite or join button is
	  * hidden once the end date has passed, and the picture is shown only for a non-blank image
	  * file. The description is rendered as HTML with remote images, and the start date is
	  * formatted when present. Then come the RSVP highlight, the counts and the like label.
	  */
	 public void setHeaderDetails() {
		 
		 if(isExpiredDate(eventdetails.getEndDate())){
			 
			 btninvitefriends.setVisibility(View.GONE);
			
		 }else {
			 
			 btninvitefriends.setVisibility(View.VISIBLE);
		 } 
		 
		 if(eventdetails.getImageFile() == null || eventdetails.getImageFile().trim().equals("")) {
			
			   imv_event.setVisibility(View.GONE);
			
		 } else  {
			
			   imv_event.setVisibility(View.VISIBLE);				
			   imgLodrObj.DisplayImage(PathUtils.eventImageThumb3(eventdetails.getImageFile()), imv_event);
		 }
		  	txteventtitle.setText(eventdetails.getName());
		  	
		    String perhours = " ";
	        // Each part becomes empty when null, but the separating spaces stay: venue Hall, no
	        // location and city Town give "Hall  Town".
	        txteventlocation.setText(checkNull(eventdetails.getVenue())+ perhours + checkNull(eventdetails.getLocation())+ perhours + checkNull(eventdetails.getCityName()));
				
		  	// Images in the description load in the background through URLImageParser, which sets
		  	// this text again when each one arrives.
		  	URLImageParser p = new URLImageParser(txteventdescription,  getActivity());        
	        Spanned htmlSpan = Html.fromHtml(eventdetails.getDescription(), p, null);
	       	txteventdescription.setText(htmlSpan);
	       	
	       	if(!isNullString(eventdetails.getStartDate())) {
	       	
	       		txteventcategory.setText(TimeUtils.ddmmyyFormat(eventdetails.getStartDate()));
	       	}
	       	
	       	setStatus(eventdetails.getCurrentUserAttendenceStatus());
		    setCount();
		    
		    likecoment(txteventlike,eventdetails.getLikes(),R.string.like);
		    
			txteventlike.setSelected(eventdetails.getIsLiked());
			if(eventdetails.getIsLiked())
			{
				txteventlike.setTextColor(context.getResources().getColor(R.color.green_profile_name));
				txteventlike.setCompoundDrawablesWithIntrinsicBounds(unliketick,null,null,null);
			}
			else
			{
				txteventlike.setTextColor(Color.GRAY);
				txteventlike.setCompoundDrawablesWithIntrinsicBounds(liketick,null,null,null);
				
			}
			
		   
	 }
	 
	 /**
	  * Label for the like action: the unlike string when liked, the like string otherwise.
	  */
	 private String likestring(boolean isliked) {
			
			return (isliked) ? getActivity().getString(R.string.Unlike) : getActivity().getString(R.string.like);
		}
	 
	 	
	 
	/**
	 * Requests one page of the event's feeds. Page 1 sends a fixed timestamp as the last-fetch
	 * boundary. Later pages send the posted date of the last feed already fetched, so
	 * eventfeedlist must not be empty when page is above 1.
	 */
	public void loadEventFeeds()
	{
		String lastfetch;
		if(page == 1){
			lastfetch = "3000-02-12T07:46:30.8Z";			
		}else {
			
			lastfetch = eventfeedlist.get(eventfeedlist.size() - 1).getPostedDate();
		}
		
		RestAdapter restAdapter = ((HomeActivity)getActivity()).CreateAuthorizedAdapter();
		IEventFeedsService getcontent = restAdapter.create(IEventFeedsService.class);
		
		getcontent.getList( ""+eventid, ""+page, "",""+lastfetch,
		
		new retrofit.Callback<WebResponseModel<ArrayList<Feeds>>>() {

					@Override
					public void success(
							WebResponseModel<ArrayList<Feeds>> arrayListWebResponseModel,
							Response response) {

						if (!(EventDetailFragment.this.isRemoving() || EventDetailFragment.this.isDetached() || !EventDetailFragment.this
								.isAdded()))
						{
										
									if (prbr.isShown()) {
											prbr.setVisibility(View.GONE);
									}

									// Ten or more feeds means another page may exist, so scroll
									// paging is enabled again; fewer leaves isloading true and
									// paging stops.
									if(arrayListWebResponseModel.Result.size() >= 10) {
										isloading = false;
									}
									
									// A pull-to-refresh already cleared the list; it is cleared
									// again here before the new page is appended, and the spinner
									// is stopped.
									if (refreshLayout.isRefreshing())
										{
										eventfeedlist.clear();
										refreshLayout.setRefreshing(false);
										}
									
									try {
										
										// Feeds go into the provider, from which the CursorLoader
										// fills the list. An exception here is logged and the page
										// is still kept in eventfeedlist.
										ProfileContentProvider.insertData(getActivity(), arrayListWebResponseModel.Result, false);
										
									} catch(Exception ex){
										
										LogUtils.LOGD("ninad", ex.getMessage());
									}
									
									eventfeedlist.addAll(arrayListWebResponseModel.Result);
									
									// When this page had fewer than 10 feeds and none came before
									// it, eventfeedlist gets one Feeds marked as empty.
									if (isloading && eventfeedlist.size() == 0) {
										Feeds e = new Feeds();
										e.setIsemptyfeed(true);
										eventfeedlist.add(e);
									}
									if(feedListView.getFooterViewsCount()>0)
									{
										feedListView.removeFooterView(loading);
									}
								
									emptytext.setText(getText(R.string.no_result_found));						
								}
							}

							@Override
							public void failure(RetrofitError retrofitError) {
						
								if (!(EventDetailFragment.this.isRemoving() || EventDetailFragment.this.isDetached() || !EventDetailFragment.this
										.isAdded()))
								{
								if (prbr.isShown()) {
									prbr.setVisibility(View.GONE);
								}
								
								// After a failure isloading keeps its value. A failed page
								// therefore leaves paging blocked until a refresh, and a Feeds
								// with feed code 2001 is appended to eventfeedlist.
								Feeds e = new Feeds();
								e.setFeedCode(2001);
								eventfeedlist.add(e);
								if(feedListView.getFooterViewsCount()>0)
								{
									feedListView.removeFooterView(loading);
								}
							
								emptytext.setText(getText(R.string.no_result_found));	
							
								Toast.makeText(getActivity(), "Failed to Load Event Feeds.",
										Toast.LENGTH_LONG).show();
								}

							}
		});
	}
	
	/**
	 * Moves to the next page and shows the loading footer before requesting it; the scroll
	 * listener calls this right after setting isloading.
	 */
	private void loadMoreDAta() {
		
		page = page+1;
		if(feedListView.getFooterViewsCount() == 0)
		{
			feedListView.addFooterView(loading);
		}
		loadEventFeeds();
	}



    /**
     * Attaches the list's scroll and refresh handlers and the header's click handlers; those for
     * like, share and RSVP read eventdetails, which the details response sets.
     */
    public void listeners(){
    	
    	  feedListView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					    int visibleItemCount, int totalItemCount) {
				// Fires when the last adapter position, header and footer included, is on screen.
				// Example: a header plus 10 feed rows gives totalItemCount 11, and
				// firstVisibleItem 5 with 6 visible gives 5 + 6 = 11, which triggers the next
				// page. isloading is set first so further scroll events don't start a second
				// request.
				if ((firstVisibleItem + visibleItemCount == totalItemCount)
						&& (totalItemCount != 0) && !isloading) {

					isloading = true;
					loadMoreDAta();
				}
			}
		});
    	
    	  
    	tot_like_lay.setOnClickListener( new View.OnClickListener() {
	
	    		@Override
				public void onClick(android.view.View v) {
				
	                // The like is shown at once; if the request fails, its callback calls
	                // toggleheaderlike again to undo it.
	                toggleheaderlike();
					callheaderlikeweb();
						    			
				}

			});
    	
    	 // Share passes the full event image path, built from an empty file name when the event
    	 // has none.
    	 tot_share_lay.setOnClickListener(new View.OnClickListener() {
 	    	
 	    		@Override
 				public void onClick(android.view.View v) {
 				
 					((HomeActivity)getActivity()).showShareFragment(""+eventdetails.getID(),
 							""+eventdetails.getShareType(),
 							PathUtils.eventImage(eventdetails.getImageFile() == null ? "" : eventdetails.getImageFile()), 
 							eventdetails.getName(),
 							eventdetails.getDescription());					    
 				}
 	
 		 });
    	
    	 // The buttons send 0, 1 and 2; subscribeevent shifts them by one into the stored statuses
    	 // 1 to 3.
    	 btnattending.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				
				subscribeevent(0);			
			}
		});
		
       	 btnnotattending.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				
				subscribeevent(2);
			}
		});
       	 
       	 btnmaybe.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				
				subscribeevent(1);
				
			}
		});
       	 
       	 btninvitefriends.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				
				// The branch follows the text set in onCreateView. The invite text, shown to the
				// owner, opens friend selection. Otherwise the text is join or unjoin, and it is
				// flipped before joinEvent runs.
				if(btninvitefriends.getText().equals(getActivity().getResources().getString(R.string.invite_friends))) {
					
					  Bundle extras = new Bundle();
					  extras.putString("ownerid",""+userid);
					  extras.putInt("EventId",eventid);
					  ((HomeActivity)getActivity()).addFragments(FragmentClass.FRIENDSSELECTIONLISTING,extras);
					  
				} else {
					
					toggleJoinText();
					joinEvent();
				}
			}
	   });
       	 
       	 // 1, 2 and 3 open the attending, maybe and not attending lists; setCount makes a count
       	 // clickable only when it is above 0.
       	 txtattendingcount.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				
				showAttendiesFragment(1);
				
			}
		});
       	 
       	txtmaybeattendingcount.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				
				showAttendiesFragment(2);
				
			}
		});
       	 
       	txtnotattendingcount.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				
				showAttendiesFragment(3);
				
			}
		});
		
		refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			
					@Override
					public void onRefresh() {
						
						// Resets paging before reloading: the list is cleared, isloading blocks
						// scroll paging and page returns to 1, so the details request that follows
						// chains into a first-page feed request.
						refreshLayout.setRefreshing(true);
						eventfeedlist.clear();
						isloading = true;
						emptytext.setText(getText(R.string.updating_please_wait));
						page =1;
						loadEventDetails();
					}
		});
		
		txttextstatusupdate.setOnClickListener(new View.OnClickListener() {
			
					@Override
					public void onClick(View view) {	
						
						// The status, photo and poll screens receive EventId as a string, while
						// the invite and attendee screens receive it as an int.
						Bundle extras = new Bundle();
						extras.putString(Constants.OPENED_FROM,"event");
						extras.putString("EventId",""+eventid);
						((HomeActivity)getActivity()).addFragments(FragmentClass.STATUSFRAGMENT,extras);						
					}
		});
		
		txtphotostatusupdate.setOnClickListener(new View.OnClickListener() {
			
					@Override
					public void onClick(View view) {
						
						Bundle extras = new Bundle();
						extras.putString(StatusFragment.opened_for, StatusFragment.photo_status);
						extras.putString(Constants.OPENED_FROM,"event");
						extras.putString("EventId",""+eventid);
						((HomeActivity)getActivity()).addFragments(FragmentClass.STATUSFRAGMENT,extras);
					}
		});
		
		txtpollstatusupdate.setOnClickListener(new View.OnClickListener() {
			
					@Override
					public void onClick(View view) {	
						
						Bundle extras = new Bundle();
						extras.putString(Constants.OPENED_FROM,"event");
						extras.putString("EventId",""+eventid);
						((HomeActivity)getActivity()).addFragments(FragmentClass.POLLADDFRAGMENT,extras);						
					}
		});
		
    }
    
    /**
     * Sends a join request carrying the event id, with the current user added to its friends list.
     * toggleJoinText has already flipped the button text, and a failure flips it back.
     */
    public void joinEvent() {
 
    	 EventInvitation eventinvitation = new EventInvitation();
    	 eventinvitation.setEventID(eventid);
    	 eventinvitation.getFriends().add(userid);
 		 
 		 RestAdapter restAdapter = ((HomeActivity)getActivity()).CreateAuthorizedAdapter();
 		 IEventSubsriptionService webservice = restAdapter.create(IEventSubsriptionService.class);
 		 
 		 webservice.joinEvent(eventinvitation,
 						new retrofit.Callback<WebResponseModel<String>>() {

 					@Override
 					public void success(
 							WebResponseModel<String> loginUserModelWebResponse,
 							Response response) {
 						
 						if (!(EventDetailFragment.this.isRemoving()
 								|| EventDetailFragment.this.isDetached() || !EventDetailFragment.this
 									.isAdded()))
 						{
 							
 							LogUtils.ShowToast(getActivity(), "joinEvent success");
 							// A true result and a false result show the same message, built from
 							// the button text; any other result shows nothing.
 							if(loginUserModelWebResponse.Result.equals("true")) {
 								
 							    Toast.makeText(getActivity(), "Event "+btninvitefriends.getText().toString().trim()+" request send.", Toast.LENGTH_LONG).show();
 							}
 							
 							if(loginUserModelWebResponse.Result.equals("false")) {
 								
 								Toast.makeText(getActivity(), "Event "+btninvitefriends.getText().toString().trim()+" request send.", Toast.LENGTH_LONG).show();
 								
 							}
 									
 						}
 					}

 					@Override
 					public void failure(RetrofitError retrofitError) {

 						if(!(EventDetailFragment.this.isRemoving() ||
 						  EventDetailFragment.this.isDetached() ||
 						  !EventDetailFragment.this.isAdded()))
 						{				
 							
 								LogUtils.ShowToast(getActivity(), " joinEvent Failure /2131165414");
 								toggleJoinText();							
 						}						
 					}
   	});
   }
      
      /**
       * Swaps the button between the join and unjoin strings; any other text becomes join.
       */
      public void toggleJoinText(){
    	
    	  String text1 = getActivity().getResources().getString(R.string.join);
 		  String text2 = getActivity().getResources().getString(R.string.unjoin);
 		  btninvitefriends.setText(btninvitefriends.getText().equals(text1) ? text2 : text1);
      }
	
	/**
	 * Sends the chosen RSVP (0 attending, 1 maybe, 2 not attending) and updates the header only on
	 * a true result. The highlight moves to status+1. When the status really changed, the new
	 * bucket goes up by one and the old one down by one before the stored status is replaced.
	 * Example: with status 2 stored, tapping attending gives attending +1, maybe -1 and a stored
	 * status of 1. A false result or a failure changes nothing on screen.
	 */
	public void subscribeevent(final int status)
	{
		RestAdapter restAdapter = ((HomeActivity)getActivity()).CreateAuthorizedAdapter();
		IEventSubsriptionService webservice = restAdapter.create(IEventSubsriptionService.class);
		
		webservice.setEventSubscribe(new EventSubscriptionRequest(""+eventid,""+status),
				 new retrofit.Callback<WebResponseModel<Boolean>>() {

					@Override
					public void success(
							WebResponseModel<Boolean> loginUserModelWebResponse,
							Response response) {

						if (!(EventDetailFragment.this.isRemoving()
								|| EventDetailFragment.this.isDetached() || !EventDetailFragment.this
								.isAdded()))
						{
							
							LogUtils.ShowToast(getActivity(), " subscribe success");
								
								if(loginUserModelWebResponse.Result)
								{ 					
																	
									 setStatus(status+1);
									
									 // 1 = attending, 2 = maybe, 3 = not attending
									 switch (status+1){
										
										case 1:							
																							
													if (eventdetails.getCurrentUserAttendenceStatus() != 1) {
																										
														eventdetails.getTotalmembers().setAttending(eventdetails.getTotalmembers().getAttending() + 1);
														// reduceCount reads the status still stored in
														// eventdetails, so it has to run before
														// setCurrentUserAttendenceStatus replaces it.
														reduceCount(eventdetails, eventdetails.getCurrentUserAttendenceStatus());
														eventdetails.setCurrentUserAttendenceStatus(1);	
													}
											break;	
		
										case 2:
											
													if (eventdetails.getCurrentUserAttendenceStatus() != 2) {
																										
															eventdetails.getTotalmembers().setMaybeAttending(eventdetails.getTotalmembers().getMaybeAttending() + 1);
															reduceCount(eventdetails, eventdetails.getCurrentUserAttendenceStatus());
															eventdetails.setCurrentUserAttendenceStatus(2);	
													}
											break;

										case 3:
											
													if (eventdetails.getCurrentUserAttendenceStatus() != 3) {
																										
															eventdetails.getTotalmembers().setNotAttending(eventdetails.getTotalmembers().getNotAttending() + 1);
															reduceCount(eventdetails, eventdetails.getCurrentUserAttendenceStatus());
															eventdetails.setCurrentUserAttendenceStatus(3);	
													}
											break;
									}
								
									setCount();
						   }
						}
					}

					@Override
					public void failure(RetrofitError retrofitError) {

						if(!(EventDetailFragment.this.isRemoving() ||
						  EventDetailFragment.this.isDetached() ||
						  !EventDetailFragment.this.isAdded()))
						{				
							
						LogUtils.ShowToast(getActivity(), " subscribe Failure /2131165414");						
						}						
				}
  	});
	
}
	
	
	/**
	 * Takes one off the bucket that matches the event's stored attendance status; a status outside
	 * 1 to 3 lowers nothing. The status is read from the event, not from the second argument.
	 */
	public void reduceCount(Events eventdetails,int reducingstatus)
	{
		if (eventdetails.getCurrentUserAttendenceStatus() == 1) {
			
			eventdetails.getTotalmembers().setAttending(eventdetails.getTotalmembers().getAttending() - 1);
		}
		
		if (eventdetails.getCurrentUserAttendenceStatus() == 2) {
			
			eventdetails.getTotalmembers().setMaybeAttending(eventdetails.getTotalmembers().getMaybeAttending() - 1);
		}
		
		if (eventdetails.getCurrentUserAttendenceStatus() == 3) {
			
			eventdetails.getTotalmembers().setNotAttending(eventdetails.getTotalmembers().getNotAttending() - 1);
		}
		
	}
				  

	/**
	 * Flips the liked state and moves the count by one to match: liked with 5 becomes unliked with
	 * 4, and unliked with 4 becomes liked with 5. Calling it twice restores the first state, which
	 * the like failure path relies on.
	 */
	public void toggleheaderlike()
	{
		eventdetails.setLikes(eventdetails.getLikes() + (eventdetails.getIsLiked() ? -1: 1));
		eventdetails.setIsLiked(!eventdetails.getIsLiked());
		
		txteventlike.setSelected(eventdetails.getIsLiked());
		if(eventdetails.getIsLiked())
		{
			txteventlike.setTextColor(context.getResources().getColor(R.color.green_profile_name));
			txteventlike.setCompoundDrawablesWithIntrinsicBounds(unliketick,null,null,null);
		}
		else
		{
			txteventlike.setTextColor(Color.GRAY);
			txteventlike.setCompoundDrawablesWithIntrinsicBounds(liketick,null,null,null);
		}
		likecoment(txteventlike,eventdetails.getLikes(),R.string.like);
	}

   /**
    * Writes the like label: 0 gives Like, 1 gives 1 Like, and any other count gives the number
    * followed by Likes, e.g. 7 Likes.
    */
   private void likecoment(FontTextView v,int count,int likeOrComment) { 
		
		v.setVisibility(View.VISIBLE);
		
		switch (count){
			
		     case 0: v.setText("Like");
			   	     break;
		  
			 case 1: v.setText(count + " Like");
	   	         break;
				 
			 default:v.setText(count + " Likes");		
		}
	}
	
	/**
	 * Sends the like for the event's id and like type; the liked state itself is not sent. Success
	 * broadcasts the new count and state as a non-shared LikeUpdatedEvent, which this fragment
	 * also receives while it is registered.
	 */
	public void callheaderlikeweb()
 	{
 		RestAdapter restAdapter = ((HomeActivity)getActivity()).CreateAuthorizedAdapter();
 		ILikeService webservice = restAdapter.create(ILikeService.class);
 					 
 		webservice.setLikeWeb(new LikeRequest("" + eventdetails.getID(), ""+ eventdetails.getLikeType()),
 				 new retrofit.Callback<WebResponseModel<String>>() {
 
 					@Override
 					public void success(WebResponseModel<String> loginUserModelWebResponse,
 							Response response) {
 						
 						if (!(EventDetailFragment.this.isRemoving()
								|| EventDetailFragment.this.isDetached() || !EventDetailFragment.this
									.isAdded()))
						{
 						
 									LogUtils.ShowToast(getActivity(), " like success");
 					                EventBus.getDefault().post(new LikeUpdatedEvent(eventdetails.getLikes(), eventdetails.getID(), eventdetails.getIsLiked(),false));
 									
						}
 				 }
 
 					@Override
 					public void failure(RetrofitError retrofitError) {
 						
 						if(!(EventDetailFragment.this.isRemoving() ||
								  EventDetailFragment.this.isDetached() ||
								  !EventDetailFragment.this.isAdded()))
 							
 							{				
 						
 						LogUtils.ShowToast(getActivity(), " like Failure /2131165414");
 						toggleheaderlike();
 						
 							}	
 				 }
 		});
 	
 }
	/**
	 * Writes a like change into the provider: shared items by _id in the share table, all others
	 * by titbitsid in the feed table. A null shared flag counts as not shared.
	 */
	public void onEvent(LikeUpdatedEvent event){
     	
		ContentValues values = new ContentValues();
		
		if(event.getShared() != null && event.getShared()) {
			
				values.put("shared_TotalLikes", event.getLikecount());
				values.put("shared_IsLiked", event.getIsliked());
				getActivity().getContentResolver().update(Constants.ProfileShare.CONTENT_URI, values, "_id="+event.getid(), null);	
			    
		} else {
				values.put("totallikes", event.getLikecount());
				values.put("isliked", event.getIsliked());
				getActivity().getContentResolver().update(Constants.Profilefeeds.CONTENT_URI, values, "titbitsid="+event.getid(), null);
			
		}
			adapter.notifyDataSetChanged();
	}
	
	/**
	 * Comment counts use the same table choice as likes; a failed update to the share table is
	 * logged rather than thrown.
	 */
	public void onEvent(CommentPostedEvent event){
		
		ContentValues values = new ContentValues();
		
		if(event.getShare() != null && event.getShare()) {
		
				values.put("shared_TotalComments", event.getComentcount());
				
			   try {
				
				getActivity().getContentResolver().update(Constants.ProfileShare.CONTENT_URI, values, "_id="+event.getId(), null);
								
			   } catch (Exception ex){		    
				   
				   LogUtils.LOGD("share", " cmtevent "  + " exception " +ex.toString());		
			   }
		} else {
			
				values.put("totalcomments", event.getComentcount());
				getActivity().getContentResolver().update(Constants.Profilefeeds.CONTENT_URI, values, "titbitsid="+event.getId(), null);
		}
			adapter.notifyDataSetChanged();
	}


	/**
	 * Forum replies set totalcomments on the feed row whose titbitsid equals the topic id.
	 */
	public void onEvent(ForumReplyEvent event){
	
			ContentValues values = new ContentValues();
			values.put("totalcomments", event.getReply_count());	
			getActivity().getContentResolver().update(Constants.Profilefeeds.CONTENT_URI, values, "titbitsid="+event.getTopic_id(), null);
			adapter.notifyDataSetChanged();	
	
	}

	
	/**
	 * Clears all three buttons, then highlights the one for status 1, 2 or 3; any other value,
	 * such as 0, leaves none highlighted.
	 */
	public void setStatus(int status) {
		
		    btnattending.setBackgroundResource(R.drawable.not_now);
		    btnmaybe.setBackgroundResource(R.drawable.not_now);
		    btnnotattending.setBackgroundResource(R.drawable.not_now);

		if(status==1){
			
			btnattending.setBackgroundResource(R.drawable.post_button);
		}
	
		if(status==2){
			
			btnmaybe.setBackgroundResource(R.drawable.post_button);
		}

		if(status==3){
			
			btnnotattending.setBackgroundResource(R.drawable.post_button);
		}
	}
	
	public void showAttendiesFragment(int Status)
	{
		Bundle e = new Bundle();
		e.putInt("EventId", eventid);
		e.putInt("Status", Status);
		
		((HomeActivity)getActivity()).addFragments(FragmentClass.EVENTATTENDIESLISTINGFRAGMENT, e);
	}

	
	/**
	 * Shows the three RSVP counts from eventdetails; a count can open its list only when it is
	 * above 0.
	 */
	public void setCount() {
		
		 txtattendingcount.setText("" + eventdetails.getTotalmembers().getAttending());
		 txtattendingcount.setClickable(eventdetails.getTotalmembers().getAttending() > 0);
		 txtmaybeattendingcount.setText("" + eventdetails.getTotalmembers().getMaybeAttending());
		 txtmaybeattendingcount.setClickable(eventdetails.getTotalmembers().getMaybeAttending() > 0);
		 txtnotattendingcount.setText("" + eventdetails.getTotalmembers().getNotAttending());
		 txtnotattendingcount.setClickable(eventdetails.getTotalmembers().getNotAttending() > 0);
		}

	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		    LogUtils.LOGD("ninad", "create loader");
		   // Queries the whole Profilefeeds URI with no selection or sort order, so which rows
		   // come back is up to the provider.
		   return new CursorLoader(getActivity(),
				    Constants.Profilefeeds.CONTENT_URI, PROJECTION, null, null, null); 
	}

	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
		
		// changeCursor closes the previous cursor. A delivered cursor also ends the loading footer
		// and the refresh spinner.
		adapter.changeCursor(data);
		LogUtils.LOGD("ninad", "loadFinished");
		
		if(feedListView.getFooterViewsCount() > 0){
			feedListView.removeFooterView(loading);
		}
		refreshLayout.setRefreshing(false);
	}

	@Override
	public void onLoaderReset(Loader<Cursor> loader) {
	
		// Drops the cursor when the loader resets so the adapter stops reading from it.
		adapter.changeCursor(null);	
	}
	
	
	/*********** To Display HTML code on Device *******************/

	public class URLImageParser implements Html.ImageGetter {
		
	    	/**
	    	 * Context given at construction, and the view that is invalidated after each image
	    	 * arrives.
	    	 */
	    	Context c;
	    	View container;
	 
	    	/***
		 * Construct the URLImageParser which will execute AsyncTask and refresh
		 * the container
		 */
	    	public URLImageParser(View t, Context c) {
		
	    		this.c = c;
	    		this.container = t;
	    	}
	 
	    	/**
	    	 * Returns an empty URLDrawable at once so Html.fromHtml can finish, and starts a
	    	 * background download for the source; the placeholder is filled in later.
	    	 */
	    	@Override
	    	public Drawable getDrawable(String source) {
	    		URLDrawable urlDrawable = new URLDrawable();
	 
			// get the actual source
			ImageGetterAsyncTask asyncTask = new ImageGetterAsyncTask(
					urlDrawable);
	 
			asyncTask.execute(source);
	 
			// return reference to URLDrawable which is later changed to the
			// actual image from the src tag
			return urlDrawable;
		}
	 
			/**
			 * Downloads one image off the main thread and hands it to the placeholder created in
			 * getDrawable.
			 */
			public class ImageGetterAsyncTask extends
				AsyncTask<String, Void, Drawable> {
			URLDrawable urlDrawable;
	 
			public ImageGetterAsyncTask(URLDrawable d) {
				this.urlDrawable = d;
			}
	 
			@Override
			protected Drawable doInBackground(String... params) {
				String source = params[0];
				return fetchDrawable(source);
			}
	 
			/**
			 * On success the placeholder takes the image's size and content, and setting the
			 * description text again makes the TextView lay out the image span at that size. A
			 * null result leaves the placeholder empty with zero size.
			 */
			@Override
			protected void onPostExecute(Drawable result) {
				// set the correct bound according to the result from HTTP call
				if(result != null){
				urlDrawable.setBounds(0, 0, 0 + result.getIntrinsicWidth(),
						0 + result.getIntrinsicHeight());
	 
				// change the reference of the current drawable to the result
				// from the HTTP call
				urlDrawable.drawable = result;
	 
				// redraw the image by resetting the text and invalidating the container
				txteventdescription.setText(txteventdescription.getText());
				URLImageParser.this.container.invalidate();
				}
			}
	
			/***
			 * Get the Drawable from URL
			 */
			public Drawable fetchDrawable(String urlString) {
				  
			        // Decodes the stream into a Drawable sized to its own dimensions. Any
			        // exception gives null. That includes a stream that doesn't decode:
			        // createFromStream returns null and the setBounds call then throws.
			        Drawable drawable;
			        
			        try {
			              
			             drawable = Drawable.createFromStream(fetch(urlString),"src");
			             drawable.setBounds(0, 0, 0 + drawable.getIntrinsicWidth(), 0+ drawable.getIntrinsicHeight());
			             
			        } catch (Exception e) {
			              
			             LogUtils.LOGD("ninad","image article " +e.getMessage());
			             drawable = null;
			        }
			        
			        return drawable;
				
		}
	 
			private InputStream fetch(String urlString)
					throws MalformedURLException, IOException {
				return HttpFetch.fetch(urlString);
			}
	}

	}

	/**
	 * Placeholder handed to the TextView for each HTML image; draw paints the downloaded drawable
	 * once it is set and nothing before that.
	 */
	public class URLDrawable extends BitmapDrawable {
	
			// the drawable that you need to set, you could set the initial drawing
			// with the loading image if you need to
			protected Drawable drawable;
	
			@Override
			public void draw(Canvas canvas) {
				// override the draw to facilitate refresh function later
				if(drawable != null) {
					drawable.draw(canvas);
				}
			}
	}
	
}
