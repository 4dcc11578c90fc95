/*
 * Shows the user's message threads as a paged list with pull-to-refresh. loadMessageList fetches
 * either a page older than the last loaded thread, or the newest page when the list is empty or a
 * refresh is running. Its callback appends the results to the list the adapter shows. Scrolling to
 * the end requests the next page, guarded by isloading, and a swipe refresh clears the list and
 * reloads it. On first start the fragment also posts a read marker and asks HomeActivity to reload
 * notifications; the instance is retained so the list and flags survive view rebuilds.
 */
package in.ispg.ollco.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.fenrevo.app.R;

import in.ispg.http.WebRequest;
import in.ispg.models.Message;
import in.ispg.ollco.Constants;
import in.ispg.ollco.Enums.FragmentClass;
import in.ispg.ollco.activity.HomeActivity;
import in.ispg.ollco.adapters.MessageFragmentListAdapter;
import in.ispg.ollco.interfaces.webrequest.IMessagesService;
import in.ispg.ollco.interfaces.webrequest.INotificationCountersService;
import in.ispg.retro.WebResponseModel;
import in.ispg.utils.FontTextView;
import in.ispg.utils.LogUtils;

import java.util.ArrayList;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class MessagesFragment extends Fragment {
	
	private ListView lstmessages;
	private RelativeLayout newmessagelayout;
	/**
	 * Shared with messageadapter. It is only ever cleared or appended to, so notifyDataSetChanged
	 * is enough to update the view.
	 */
	private ArrayList<Message> messagelist = new ArrayList<Message>();
	private MessageFragmentListAdapter messageadapter;
	private LayoutInflater inflater;
	/**
	 * Marks the latest request. Each load replaces it, and callbacks from older requests see the
	 * mismatch and return without changing anything.
	 */
	private WebRequest<Message> currentwebrequest;
	/**
	 * Starts true so scrolling cannot page before the first response arrives. A page of at least
	 * 10 sets it false; a shorter page leaves it true, so paging stops at the end.
	 */
	private boolean isloading = true;
	private String accesstoken;
	private View loading;
	private SharedPreferences preferences;
	private ProgressBar progressBar;
	private FontTextView emptytext;
	private boolean startedFlag = false;
	private SwipeRefreshLayout refreshLayout;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.message_fragment, null);
		this.inflater = inflater;
		preferences = getActivity().getSharedPreferences(Constants.SHARED_PREF,Context.MODE_PRIVATE);
		accesstoken = preferences.getString(Constants.AUTH_TOKEN, "");
		lstmessages = (ListView) view.findViewById(R.id.lstmessages);
		// Footer shown while a further page loads; onStart adds it to the list once.
		loading = inflater.inflate(R.layout.loading_footer, null);
		newmessagelayout = (RelativeLayout) view.findViewById(R.id.new_message_layout);
		messageadapter = new MessageFragmentListAdapter(getActivity(),R.layout.message_list_item, messagelist);
		emptytext = (FontTextView) view.findViewById(android.R.id.empty);
		progressBar = (ProgressBar) view.findViewById(R.id.progressBar1);
		refreshLayout=(SwipeRefreshLayout) view.findViewById(R.id.swipe_container);
		refreshLayout.setColorScheme(R.color.bg_color, R.color.red, R.color.blue, R.color.green);
		listeners();
		return view;
	}

	@Override
	public void onStart() {
		super.onStart();
		// Checking the footer count keeps repeated onStart calls from adding the footer twice.
		if (lstmessages.getFooterViewsCount() == 0) {
			lstmessages.addFooterView(loading);
			loading.setVisibility(View.GONE);
		}
		lstmessages.setAdapter(messageadapter);
		lstmessages.setEmptyView(emptytext);
		// Only the first start loads data and posts the read marker; later starts reuse the
		// retained list and just hide the footer.
		if (!startedFlag) {
			startedFlag = true;
			lstmessages.setEmptyView(emptytext);
			if (progressBar.getVisibility() == View.GONE) {
				progressBar.setVisibility(View.VISIBLE);
			}
			loadMessageList();
			sendreadRequest();
		} else {
			loading.setVisibility(View.GONE);
		}
		setRetainInstance(true);
	}

	private void sendreadRequest() {
		
		RestAdapter restAdapter = ((HomeActivity) getActivity()).CreateAuthorizedAdapter();
		INotificationCountersService notificationCounters = restAdapter.create(INotificationCountersService.class);
		// Posts the read marker with the fixed argument 2. On success, the host's notifications
		// are reloaded if the fragment still has an activity.
		notificationCounters.postRead(2,new Callback<WebResponseModel<String>>() {
					@Override
					public void success(WebResponseModel<String> stringWebResponseModel,Response response) {
						if (getActivity() != null) {
							((HomeActivity) getActivity()).loadnotifications();
						}
					}
					// A failed read marker is ignored, so the notifications are not reloaded.
					@Override
					public void failure(RetrofitError retrofitError) {
					}
				});
	}
	
	private void loadMoreDAta() {
		loading.setVisibility(View.VISIBLE);
		loadMessageList();
	}
	
	public void loadMessageList() {
		String timestamp;
		// The send date of the last thread's last exchange is the paging cursor. A refresh ignores
		// it so that loading starts again from the newest threads.
		if (messagelist.size() >= 1 && !refreshLayout.isRefreshing()) {
			timestamp = messagelist.get(messagelist.size() - 1).getLastExchange().getSendDate();
		} else {
			// Far-future timestamp requests the newest messages
			timestamp="3000-02-12T07:46:30.8Z";
			// During a swipe refresh, the refresh spinner is the indicator, so the separate
			// progress bar stays hidden.
			if (!refreshLayout.isRefreshing() && !progressBar.isShown()) {
				progressBar.setVisibility(View.VISIBLE);
			}
		}
		final WebRequest<Message> webrequest = new WebRequest<Message>();
		// The previous request's marker is cancelled and replaced, so only the newest load counts
		// as current.
		if (currentwebrequest != null) {
			currentwebrequest.cancel(true);
		}
		currentwebrequest = webrequest;
		RestAdapter restAdapter = ((HomeActivity) getActivity()).CreateAuthorizedAdapter();
		IMessagesService getcontent = restAdapter.create(IMessagesService.class);
		getcontent.getList(timestamp, new Callback<WebResponseModel<ArrayList<Message>>>() {
					@Override
					public void success(WebResponseModel<ArrayList<Message>> arrayListWebResponseModel,Response response) {
						if(webrequest != currentwebrequest || isRemoving() || isDetached() || !isAdded()){
							return;
						}
						if (progressBar.isShown()) {
							progressBar.setVisibility(View.GONE);
						}
						// Ten or more results means another page may exist, so scroll paging is
						// re-enabled; e.g. 10 results enable it, while 7 keep it off.
						if (arrayListWebResponseModel.Result.size() >= 10) {
							isloading = false;
						}
						// A refresh replaces the list: clearing before the add keeps old threads
						// from sitting alongside the newest page.
						if (refreshLayout.isRefreshing()) {
							messagelist.clear();
							refreshLayout.setRefreshing(false);
						}
						loading.setVisibility(View.GONE);
						messagelist.addAll(arrayListWebResponseModel.Result);
						// The empty view's text is reset here because a refresh changes it to an
						// updating message.
						emptytext.setText(getText(R.string.no_messages_found));
						messageadapter.notifyDataSetChanged();
					}

					@Override
					public void failure(RetrofitError retrofitError) {
						if(webrequest != currentwebrequest || isRemoving() || isDetached() || !isAdded()){
							return;
						}
						if (progressBar.isShown()) {
							progressBar.setVisibility(View.GONE);
						}
						// A visible footer means this was a load-more, so paging is re-enabled and
						// the next scroll retries.
						if (loading.getVisibility() == View.VISIBLE) {
							isloading = false;
						}
						loading.setVisibility(View.GONE);
						refreshLayout.setRefreshing(false);
						emptytext.setText(getText(R.string.no_messages_found));
						LogUtils.ShowToast(getActivity(),"Failed");
					}
				});
	}

	public void listeners() {
		
		lstmessages.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,int visibleItemCount, int totalItemCount) {
				// Fires when the last row, footer included, is visible, e.g. first 12 + 8 visible
				// = 20 total. isloading is set before the load so that further scroll events don't
				// start duplicate requests.
				if (firstVisibleItem + visibleItemCount == totalItemCount&& totalItemCount != 0 && !isloading && !refreshLayout.isRefreshing()) {
					isloading = true;
					loadMoreDAta();
				}
			}
		});
		
		newmessagelayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				((HomeActivity)getActivity()).addFragments(FragmentClass.RECIPIENTSLISTING, null);
			}
		});
		
		refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			
			@Override
			public void onRefresh() {
				// The refreshing state is set before loading because loadMessageList checks it to
				// choose the newest-page timestamp and to skip the progress bar.
				refreshLayout.setRefreshing(true);
				emptytext.setText(getText(R.string.updating_please_wait));
				loadMessageList();
			}
		});
	}

}
