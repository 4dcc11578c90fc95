/*
 * Shows the feed list, loaded through a CursorLoader from the local feed content URI, and keeps it
 * filled by asking the sync adapter for the first account of one type to sync. Refresh,
 * pull-to-refresh, upload-status broadcasts and scrolling to the bottom all lead to the static
 * TriggerRefresh or loadMore. Both read the static account_context, so onCreate must set it first.
 * Like, comment and forum-reply EventBus events write new counts straight into provider rows. The
 * isLoading flag and onfinishedcounter are shared between onLoadFinished and the scroll listener
 * to gate paging and the first-load spinner.
 */
package in.ispg.ollco.fragment;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.fenrevo.app.R;

import de.greenrobot.event.EventBus;

import in.ispg.events.CommentPostedEvent;
import in.ispg.events.ForumReplyEvent;
import in.ispg.events.LikeUpdatedEvent;
import in.ispg.ollco.Adapter.TitbitsMainCursourAdapter;
import in.ispg.ollco.Constants;
import in.ispg.ollco.Enums.FragmentClass;
import in.ispg.ollco.activity.HomeActivity;
import in.ispg.ollco.interfaces.MenuButtonClicked;
import in.ispg.utils.FontTextView;
import in.ispg.utils.LogUtils;

public class TitbitsMainFragment extends Fragment implements LoaderManager.LoaderCallbacks<Cursor>{
	FontTextView emptyText;
	private LinearLayout txttextstatusupdate;
	private LinearLayout txtphotostatusupdate;
	private LinearLayout txtpollstatusupdate;
	private  LinearLayout txttipsstatusupdate;
	ProgressBar progressBar;
	/**
	 * Columns read from the feed URI; the scroll listener relies on "titbitsdate" to build the
	 * paging key.
	 */
	private static final String[] PROJECTION = new String[]{ "_id", "attachment", "datatype","description","feedcode","flags",
			"friendid","leadcontent","liketype","location","ID", "DisplayName", "FirstName", "LastName", "DisplayImage", "Gender", "parentid", "sharedfriends", "TotalFriendShares", "TotalShares","sharetype","titbitsdate","titbitsid","totalcomments", "totallikes", "typedescription","userid","isliked","actualdate","activityid"};
	private SwipeRefreshLayout refreshLayout;
	private MenuButtonClicked listener;
	TitbitsMainCursourAdapter adapter;
	/**
	 * Paging gate: onLoadFinished clears it only when at least 10 rows are loaded, and the scroll
	 * listener sets it again before each loadMore, so one page request runs at a time.
	 */
	Boolean isLoading = true;
	ListView feedListView1;
	/**
	 * Static so the static sync methods can reach it; it holds the application context rather than
	 * the activity.
	 */
	static Context account_context;
	Cursor cursor;
	boolean istrainer=false;
	View loading;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before TriggerRefresh below, which reads this field.
		account_context = getActivity().getApplicationContext();
		isLoading = true;
		// Restarting the count makes the next empty first load show the spinner again.
		onfinishedcounter=0;
		SharedPreferences pref = getActivity().getSharedPreferences(Constants.SHARED_PREF,
				android.content.Context.MODE_PRIVATE);
		istrainer = pref.getBoolean(Constants.PROFILE_ISTRAINER, false);
			TriggerRefresh();

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		listener=(MenuButtonClicked) getActivity();
		getLoaderManager().initLoader(0, null, this);
		View view = inflater.inflate(R.layout.user_home_fragment, container,
				false);
		// Footer shown while a page is loading; onLoadFinished removes it and the scroll listener
		// adds it back.
		loading = inflater.inflate(R.layout.loading_footer, null);

		progressBar = (ProgressBar) view.findViewById(R.id.progressBar1);
		progressBar.setVisibility(View.VISIBLE);
		emptyText = (FontTextView) view.findViewById(android.R.id.empty);
		refreshLayout = (SwipeRefreshLayout) view
				.findViewById(R.id.swipe_container);
		refreshLayout.setColorScheme(R.color.bg_color, R.color.red,
				R.color.blue, R.color.green);
		txttextstatusupdate = (LinearLayout)view.findViewById(R.id.imgtextstatusupdate);
		txtphotostatusupdate=(LinearLayout)view.findViewById(R.id.imgphotostatusupdate);
		txtpollstatusupdate=(LinearLayout) view.findViewById(R.id.imgpollstatusupdate);
		txttipsstatusupdate = (LinearLayout) view.findViewById(R.id.imgtipsstatusupdate);
		// The tips entry is shown only when the stored profile flag marks the user as a trainer.
		txttipsstatusupdate.setVisibility(istrainer? View.VISIBLE:View.GONE);
		emptyText.setText(getResources().getString(
				R.string.no_feed_available));
        // Starts with no cursor; onLoadFinished swaps in each loaded cursor.
        adapter = new TitbitsMainCursourAdapter(getActivity(), null, true);
        feedListView1 = (ListView) view.findViewById(R.id.feedListView1);
        // The footer is added before setAdapter because older Android versions throw when
        // addFooterView comes after it.
        feedListView1.addFooterView(loading);
        feedListView1.setAdapter(adapter);
		feedListView1.setEmptyView(emptyText);
		return view;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// onAttach runs before onCreate, so sync for the account is configured before the first
		// TriggerRefresh.
		CreateSyncAccount(activity);
	}

	@Override
	public void onStart() {
		super.onStart();
		// Listeners are attached here because the views they use only exist after onCreateView.
		listners();
		// Paired with unregisterReceiver in onStop.
		getActivity().registerReceiver(uploadBroadcastReceiver,
				new IntentFilter(
						"com.alexbbb.uploadservice.Fenrevo.broadcast.status"));
	}

	@Override
	public void onResume() {
		super.onResume();
		Bundle bundle=this.getArguments();
		if(bundle!=null){
			// A "refresh" argument shows the spinner at once; onLoadFinished hides it again.
			if(bundle.getBoolean("refresh"))
		refreshLayout.setRefreshing(true);
		}
		// The check avoids registering twice, which EventBus rejects; onStop unregisters.
		if(!EventBus.getDefault().isRegistered(this)){
			EventBus.getDefault().register(this);
		}


	}



	class  UploadBroadcastReceiver extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			// Only status 2 triggers a refresh; a missing extra reads as 0 and is ignored.
			int status = intent.getIntExtra("status",0);
			if(status==2){
				TriggerRefresh();
			}
		}
	}
	UploadBroadcastReceiver uploadBroadcastReceiver = new UploadBroadcastReceiver();
	/**
	 * Requests a manual, expedited sync for the first account of the type. Any exception,
	 * including one from an empty account array, is caught and printed.
	 */
	public static void TriggerRefresh() {
		try {

			Account[] account = AccountManager.get(account_context)
					.getAccountsByType("com.fenrevo.app");
			Bundle b = new Bundle();

			b.putBoolean(ContentResolver.SYNC_EXTRAS_MANUAL, true);

			b.putBoolean(ContentResolver.SYNC_EXTRAS_EXPEDITED, true);

			ContentResolver
					.requestSync(account[0], "com.fenrevo.app", b);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Same request as TriggerRefresh, but it also carries the last row's titbitsdate under the key
	 * "lastFetch".
	 */
	public static void loadMore(String lastFetch) {
		try {

			Account[] account = AccountManager.get(account_context)
					.getAccountsByType("com.fenrevo.app");
			Bundle b = new Bundle();

			b.putString("lastFetch", lastFetch);

			b.putBoolean(ContentResolver.SYNC_EXTRAS_MANUAL, true);

			b.putBoolean(ContentResolver.SYNC_EXTRAS_EXPEDITED, true);

			ContentResolver
					.requestSync(account[0], "com.fenrevo.app", b);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Needs at least one account of the type: it indexes account[0] without a catch, so with none
	 * the exception leaves onAttach.
	 */
	public static void CreateSyncAccount(Context context) {
		Account[] account = AccountManager.get(context).getAccountsByType(
				"com.fenrevo.app");
		ContentResolver.setIsSyncable(account[0], "com.fenrevo.app", 1);
		ContentResolver.setSyncAutomatically(account[0],
				"com.fenrevo.app", true);
		ContentResolver.addPeriodicSync(account[0], "com.fenrevo.app",
				new Bundle(), 36000l);
	}

	@Override
	public Loader<Cursor> onCreateLoader(int arg0, Bundle arg1) {
		LogUtils.LOGD("feeddebug", " onCreateLoader");
		// No selection or sort order, so every row comes back in the provider's order.
		return new CursorLoader(getActivity(), Constants.Feed.CONTENT_URI, PROJECTION, null,
				null, null);
	}
	int onfinishedcounter=0;
	@Override
	public void onLoadFinished(Loader<Cursor> arg0, Cursor arg1) {
		adapter.changeCursor(arg1);
		onfinishedcounter++;
		// An empty first result is taken as data still syncing, so the spinner stays and the empty
		// text is blank. For example, a first load of 0 rows keeps the spinner, and a later load
		// of 15 rows hides it and would show "no feeds found" only if the list were empty.
		if(onfinishedcounter == 1 && arg1.getCount()==0) {
			progressBar.setVisibility(View.VISIBLE);
			emptyText.setText("");
		}
		else{
			progressBar.setVisibility(View.GONE);
			emptyText.setText(getResources().getString(R.string.no_feeds_found));

		}
		// Ten or more rows allow paging; fewer leave isLoading true, so scrolling asks for
		// nothing.
		if(arg1.getCount()>=10)isLoading=false;
		if(feedListView1.getFooterViewsCount()>0)
		feedListView1.removeFooterView(loading);
	// Also ends the pull-to-refresh spinner started by onResume or onRefresh.
	refreshLayout.setRefreshing(false);
		if(arg1==null){
			LogUtils.LOGD("feeddebug", " onLoadFinished  arg1 null");
		}
		else {
			LogUtils.LOGD("feeddebug", " onLoadFinished ");
		}
		// Kept so the scroll listener can read the paging date from it.
		cursor=arg1;
	}

	@Override
	public void onLoaderReset(Loader<Cursor> arg0) {
		// Drops the adapter's cursor once the loader releases its data.
		adapter.changeCursor(null);

	}

	/**
	 * Shared posts update SharedFeed by _id; all others, including a null shared flag, update Feed
	 * by titbitsid.
	 */
	public void onEvent(LikeUpdatedEvent likeevent){
		ContentValues values = new ContentValues();
		if(likeevent.getShared()!=null && likeevent.getShared()){
			values.put("shared_TotalLikes", likeevent.getLikecount());
			values.put("shared_IsLiked", likeevent.getIsliked());
			getActivity().getContentResolver().update(Constants.SharedFeed.CONTENT_URI, values,
					"_id=" + likeevent.getid(), null);
		}else{
			values.put("totallikes", likeevent.getLikecount());
			values.put("isliked", likeevent.getIsliked());
			getActivity().getContentResolver().update(Constants.Feed.CONTENT_URI, values,
					"titbitsid=" + likeevent.getid(), null);
		}
		adapter.notifyDataSetChanged();
	}

	/**
	 * Same split as the like handler; only the shared branch catches and logs a failed update.
	 */
	public void onEvent(CommentPostedEvent cmtevent){
		ContentValues values = new ContentValues();
		if (cmtevent.getShare() != null && cmtevent.getShare()) {
			values.put("shared_TotalComments", cmtevent.getComentcount());
			try {
				getActivity().getContentResolver().update(Constants.SharedFeed.CONTENT_URI, values,
						"_id=" + cmtevent.getId(), null);
			}catch (Exception e){
				LogUtils.LOGD("new"," cmtevent  exception "+e.toString());
			}
		} else {
			values.put("totalcomments", cmtevent.getComentcount());
			getActivity().getContentResolver().update(Constants.Feed.CONTENT_URI, values,
					"titbitsid=" + cmtevent.getId(), null);
		}
		adapter.notifyDataSetChanged();
	}

	/**
	 * A forum reply count is written as totalcomments on the feed row whose titbitsid equals the
	 * topic id.
	 */
	public void onEvent(ForumReplyEvent forumevent){
		ContentValues values = new ContentValues();
			values.put("totalcomments", forumevent.getReply_count());
			getActivity().getContentResolver().update(Constants.Feed.CONTENT_URI, values,
					"titbitsid=" + forumevent.getTopic_id(), null);
		adapter.notifyDataSetChanged();
	}
	
	/**
	 * Wires the composer entries, paging on scroll and pull-to-refresh; it runs on every onStart,
	 * replacing the earlier listeners.
	 */
	public void listners() {

		txttextstatusupdate.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				// The opened_for value tells StatusFragment which composer mode to open.
				bundle.putString(StatusFragment.opened_for, StatusFragment.text_status);
				((HomeActivity) getActivity()).addFragments(FragmentClass.STATUSFRAGMENT, bundle);

			}
		});
		txtphotostatusupdate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				bundle.putString(StatusFragment.opened_for, StatusFragment.photo_status);
				((HomeActivity) getActivity()).addFragments(FragmentClass.STATUSFRAGMENT, bundle);
			}
		});
		txttipsstatusupdate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				bundle.putString(StatusFragment.opened_for, StatusFragment.tips_status);
				((HomeActivity)getActivity()).addFragments(FragmentClass.STATUSFRAGMENT, bundle);

			}
		});
		txtpollstatusupdate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				Bundle bundle=new Bundle();
				// The poll fragment is told it was opened from the titbit feed.
				bundle.putString(Constants.OPENED_FROM, "titbit");
				((HomeActivity)getActivity()).addFragments(FragmentClass.POLLADDFRAGMENT,bundle);
			}
		});

		feedListView1.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// Load the next page once the end of the list is reached
				if (firstVisibleItem + visibleItemCount == totalItemCount && totalItemCount != 0) {
					// Example: firstVisibleItem 15 plus 5 visible equals a total of 20, so the
					// bottom is reached. The request goes out only if the last load allowed
					// paging.
					if (isLoading == false) {
						isLoading = true;

						Cursor cursor;
						// getItem moves the adapter's cursor, the same one stored in the field, to
						// its last row, so the date below is read from that row.
						cursor =(Cursor) adapter.getItem(adapter.getCount()-1);
						String lastFetch = TitbitsMainFragment.this.cursor.getString(cursor.getColumnIndex("titbitsdate"));

						// Shows the loading footer until the next onLoadFinished removes it.
						feedListView1.addFooterView(loading);
						loadMore(lastFetch);
					}
				}

			}
		});
		refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

			@Override
			public void onRefresh() {
				// onLoadFinished turns the spinner off after the sync's data arrives.
				refreshLayout.setRefreshing(true);
				TriggerRefresh();

			}
		});


	}

	@Override
	public void onStop() {
		super.onStop();
		LogUtils.LOGD("log", "titbits on stop ");
		EventBus.getDefault().unregister(this);//eventbus
		try{
			// unregisterReceiver throws IllegalArgumentException if the receiver is not
			// registered.
			getActivity().unregisterReceiver(uploadBroadcastReceiver);
		}
		catch (IllegalArgumentException e){

		}

	}

	/**
	 * Writes comment count, like count and liked state onto the Feed row whose titbitsid equals
	 * feedid, then refreshes the list.
	 */
	public void setLikeComment(int feedid, int feedcode, boolean isliked, int likes, int comments){
		ContentValues values = new ContentValues();
		values.put("totalcomments", comments);
		values.put("totallikes", likes);
		values.put("isliked", isliked);
		getActivity().getContentResolver().update(Constants.Feed.CONTENT_URI, values,
					"titbitsid=" + feedid, null);
		adapter.notifyDataSetChanged();
	}

}
