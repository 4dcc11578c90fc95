/*
 * Shows one message thread. It reads the signed-in user's token, id, gender and picture from
 * shared preferences, loads the thread's messages from the server into a list page by page, and
 * lets the user send new ones. Fetches go by conversation id when one was passed in the arguments,
 * otherwise by participant ids. conversationlist is shared with the list adapter. loadingcnntr,
 * timestamp and isloading together drive paging: the first fetch uses the argument or a default
 * timestamp, each later fetch uses the sent date of the list's last entry, and scrolling to the
 * bottom asks for more only while isloading is false.
 */
package in.ispg.ollco.fragment;

import android.app.DownloadManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.fenrevo.app.R;

import in.ispg.image.ImageLoader;
import in.ispg.models.Attachment;
import in.ispg.models.Conversation;
import in.ispg.models.Friends;
import in.ispg.models.request.ConversationRequest;
import in.ispg.models.request.MessageRequest;
import in.ispg.ollco.Constants;
import in.ispg.ollco.SetActionBarOnBackPress;
import in.ispg.ollco.activity.HomeActivity;
import in.ispg.ollco.adapters.ConversationFragmentListAdapter;
import in.ispg.ollco.interfaces.webrequest.IConversationContentService;
import in.ispg.ollco.interfaces.webrequest.IMessagesService;
import in.ispg.retro.WebResponseModel;
import in.ispg.utils.EditUtils;
import in.ispg.utils.FontTextView;
import in.ispg.utils.LogUtils;
import in.ispg.utils.PathUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Conversation content should be displayed Here
 */
@SetActionBarOnBackPress(setupActionBarOnBackpress = true)
public class ConversationFragment extends Fragment  {
	/**
	 * Backing list handed to the adapter. Every load, send and refresh changes it in place and
	 * then calls notifyDataSetChanged, so it must stay the same list object.
	 */
	private ArrayList<Conversation> conversationlist = new ArrayList<Conversation>();
	private ConversationFragmentListAdapter conversationadapter;
	private SwipeRefreshLayout refreshLayout;
	private List<Friends> recipientslist;
	private View loading;
	private ListView lstconversationlist;
	private SharedPreferences preferences;
	/**
	 * timestamp is the paging cursor sent with each fetch. recipients is the title text read from
	 * the arguments.
	 */
	private String accesstoken, timestamp, profileimageurl,recipients;
	private int userid;
	/**
	 * Gate for scroll paging. It starts true, so nothing is requested by scrolling until a fetch
	 * clears it. It is cleared when a page returns at least 10 items or when a later fetch fails,
	 * and it is set again just before each scroll-triggered load.
	 */
	private boolean isloading = true;
	private Button btnsend;
	/**
	 * conversationid 0 means no thread id was given, so fetches and sends go by recipients.
	 * loadingcnntr counts pages received with status 200 and decides between the starting
	 * timestamp and the last entry's sent date.
	 */
	private int conversationid = 0, loadingcnntr = 0, gender;
	private FontTextView txttitle, emptytext;
	private EditText edtmessage;
	private ImageLoader imgloader;
	private ImageButton imgbackbtn;
	private ImageView imgprofilepic;
	/**
	 * Argument keys read in onCreateView.
	 */
	private static String RECIPIENTS_LIST = "Recipients_list";
	private static String RECIPIENTS = "recipients";
	private static String LAST_FETCH = "last_fetch";
	private static String CONVERSATION_ID = "conversation_id";
	private ProgressBar progressBar;
	private LayoutInflater inflater;
	/**
	 * Makes onStart run the first load only once. With setRetainInstance the fragment and its list
	 * survive recreation, so later starts only tidy the progress and empty views.
	 */
	private boolean startedFlag = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		ActionBar actionBar = ((HomeActivity) getActivity()).getSupportActionBar();
		View view = inflater.inflate(R.layout.conversation_fragment, null);

		this.inflater   = inflater;
		// Missing preference keys fall back to an empty token, id 0 and gender 1.
		preferences     = getActivity().getSharedPreferences(Constants.SHARED_PREF, Context.MODE_PRIVATE);
		accesstoken     = preferences.getString(Constants.AUTH_TOKEN, "");
		userid          = preferences.getInt(Constants.PROFILE_ID, 0);
		gender          = preferences.getInt(Constants.PROFILE_GENDER, 1);
		profileimageurl = preferences.getString(Constants.PROFILE_DISPLAY_IMAGE, "");
		imgloader       = new ImageLoader(getActivity());

		actionBar.setCustomView(R.layout.actionbar_back);
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		lstconversationlist = (ListView) view.findViewById(R.id.lstconversation);
		loading = inflater.inflate(R.layout.loading_footer, null);
		imgbackbtn    = (ImageButton) actionBar.getCustomView().findViewById(R.id.imgbackbtn);
		txttitle      = (FontTextView) actionBar.getCustomView().findViewById(R.id.txttitle);
		edtmessage    = (EditText) view.findViewById(R.id.edtmessage);
		btnsend       = (Button) view.findViewById(R.id.btnsend);
		refreshLayout = (SwipeRefreshLayout)view.findViewById(R.id.swipe_container);
		refreshLayout.setColorScheme(R.color.bg_color, R.color.red, R.color.blue, R.color.green);
		conversationadapter=new ConversationFragmentListAdapter(getActivity(), R.layout.conversation_list_item_mine, conversationlist);
		emptytext=(FontTextView)view.findViewById(android.R.id.empty);
		progressBar=(ProgressBar)view.findViewById(R.id.progressBar1);

		// The footer is added before setAdapter and kept hidden; loadMoreDAta shows it while the
		// next page loads. Because it is a list row, onScroll's totalItemCount counts it too.
		lstconversationlist.addFooterView(loading);
		lstconversationlist.setAdapter(conversationadapter);
		lstconversationlist.setEmptyView(emptytext);
		loading.setVisibility(View.GONE);

		Bundle bundle=getArguments();

		if(bundle != null) {
			if(bundle.containsKey(LAST_FETCH)){
				timestamp = bundle.getString(LAST_FETCH);
			}
			if(bundle.containsKey(CONVERSATION_ID)) {
				conversationid = bundle.getInt(CONVERSATION_ID);
			}
			if(bundle.containsKey(RECIPIENTS_LIST)) {
				recipientslist = (List<Friends>)bundle.getSerializable(RECIPIENTS_LIST);
			}
			if(bundle.containsKey(RECIPIENTS)) {
				recipients = bundle.getString(RECIPIENTS);
			}
		}
		// The title falls back to the messages string when no recipients text was passed or it is
		// empty. Otherwise it shows the trimmed recipients text.
		if(recipients == null){
			txttitle.setText(getActivity().getResources().getString(R.string.messages));
		}
		else if(!recipients.equals("") && !recipients.equals(null)){
			txttitle.setText(recipients.trim());
		}
		else{
			txttitle.setText(getActivity().getResources().getString(R.string.messages));
		}
		imgprofilepic = (ImageView) view.findViewById(R.id.imgprofilepic);
		imgloader.DisplayImage(PathUtils.profileImage(profileimageurl, gender), imgprofilepic);

		return view;
	}

	@Override
	public void onStart() {
		super.onStart();

		((HomeActivity) getActivity()).lockSliding();

		// First start: show the spinner and fetch the first page.
		if(startedFlag==false) {
			startedFlag = true;
			lstconversationlist.setEmptyView(emptytext);
			if(progressBar.getVisibility() == View.GONE) {
				progressBar.setVisibility(View.VISIBLE);
			}
			loadMessageList();
		}
		else {
			if(progressBar.isShown()){
				progressBar.setVisibility(View.GONE);
			}
			if(conversationlist.size() == 0){
				emptytext.setText(getText(R.string.no_messages_found));
			}
		}
		// Listeners are attached on every start and replace earlier ones on the same views.
		listeners();
		setRetainInstance(true);
	}

	/**
	 * Called from onScroll after isloading was set. Because loadingcnntr is then above zero,
	 * loadMessageList continues from the last entry's sent date.
	 */
	private void loadMoreDAta() {
		loading.setVisibility(View.VISIBLE);
		loadMessageList();
	}

	public void loadMessageList(){
		// No page received yet (first load or after a refresh): show the main spinner unless the
		// swipe indicator is already running. If no cursor was passed, a fixed far-future
		// timestamp is used as the starting point.
		if(loadingcnntr == 0) {
			if (!refreshLayout.isRefreshing() && !progressBar.isShown()) {
				progressBar.setVisibility(View.VISIBLE);
			}
			if(timestamp == null || timestamp.equals("")) {
				timestamp = "3000-02-12T07:46:30.8Z";
			}
		}
		else{
			// Later pages continue from the sent date of the last entry in the list.
			timestamp =  conversationlist.get(conversationlist.size() - 1).getSentDate();
		}

		// no conversation yet: look it up by its participants
		if(conversationid == 0 && recipientslist.size() != 0) {
			// Participant ids are sent as strings: each recipient's ID followed by the user's own
			// id. For example, recipients 12 and 40 with user 7 give ["12","40","7"]. The request
			// also passes "10" as its third argument.
			ArrayList<String> participants = new ArrayList<String>();
			for (Iterator<Friends> itr = recipientslist.iterator(); itr.hasNext();) {
				int recepid = itr.next().ID;
				participants.add(recepid + "");
			}
			participants.add(userid + "");

			RestAdapter restAdapter = ((HomeActivity) getActivity()).CreateAuthorizedAdapter();
			IConversationContentService getcontent = restAdapter.create(IConversationContentService.class);
			getcontent.getConversationList(participants, timestamp + "", "10", new Callback <WebResponseModel <ArrayList <Conversation>>>() {
				@Override
				public void success(WebResponseModel <ArrayList <Conversation>> WebResponse, Response response) {
					LogUtils.ShowToast(getActivity(), "Hai....");
					// Callbacks arrive after the network call, so UI work runs only while the
					// fragment is still added and is neither being removed nor detached.
					if(!(isRemoving()) && !(isDetached()) && (isAdded())) {
						if(WebResponse.StatusCode == 200) {
							if(progressBar.isShown()){
								progressBar.setVisibility(View.GONE);
							}
							if (WebResponse.Result != null && WebResponse.StatusCode != 404) {
								// A page of 10 or more items unlocks scroll paging. A shorter page
								// leaves isloading as it was, so reaching the end does not request
								// more.
								if (WebResponse.Result.size() >= 10){
									isloading = false;
								}
								loadingcnntr++;
								if (loadingcnntr > 1) {
									Conversation conversation = conversationlist.get(conversationlist.size() - 1);
								}

								// On pull-to-refresh the old entries are dropped only once new
								// data has arrived, so the list stays filled while the refresh
								// runs.
								if (refreshLayout.isRefreshing()) {
									conversationlist.clear();
									refreshLayout.setRefreshing(false);
								}
								// Each page is reversed before it is appended, so the server's
								// order is flipped within every page.
								Collections.reverse(WebResponse.Result);
								conversationlist.addAll(WebResponse.Result);
								conversationadapter.notifyDataSetChanged();
								loading.setVisibility(View.GONE);
								emptytext.setText(getText(R.string.no_messages_found));

								// After the first page, the list jumps to its top row.
								if (loadingcnntr == 1) {

									lstconversationlist.setSelection(0);
								}
							}

						}
						else{
							// A non-200 status after at least one page unlocks paging again.
							// During a refresh the list is emptied so the empty view shows.
							if (loadingcnntr > 0) {
								isloading = false;
							}

							if(progressBar.isShown()){
								progressBar.setVisibility(View.GONE);
							}
							if(refreshLayout.isRefreshing() ) {
								refreshLayout.setRefreshing(false);
								conversationlist.clear();
								conversationadapter.notifyDataSetChanged();
							}
							loading.setVisibility(View.GONE);
							emptytext.setText(getText(R.string.no_messages_found));
						}
					}
				}

				@Override
				public void failure(RetrofitError error) {
					// Network failure: clear every loading indicator and, as with a non-200
					// status, unlock paging if a page had already loaded.
					if (!(isRemoving()) && !(isDetached()) && (isAdded())) {
						if (progressBar.isShown()) {
							progressBar.setVisibility(View.GONE);
						}
						refreshLayout.setRefreshing(false);
						loading.setVisibility(View.GONE);
						emptytext.setText(getText(R.string.no_messages_found));
						if (loadingcnntr > 0) {
							isloading = false;
						}
					}
				}
			});
		}

		else {
			// With a conversation id, or with no recipients, the thread is fetched by id, and an
			// empty string is passed where the participant lookup passes "10".
			RestAdapter restAdapter = ((HomeActivity) getActivity()).CreateAuthorizedAdapter();
			IConversationContentService getcontent = restAdapter.create(IConversationContentService.class);
			getcontent.getConversationList(conversationid + "", timestamp + "", "", new Callback <WebResponseModel <ArrayList <Conversation>>>() {
				@Override
				public void success(WebResponseModel <ArrayList <Conversation>> WebResponse, Response response) {
					if (!(isRemoving()) && !(isDetached()) && (isAdded())) {
						if(WebResponse.StatusCode == 200) {
							if (progressBar.isShown()) {
								progressBar.setVisibility(View.GONE);
							}
							// Same handling as the participant lookup: unlock paging on a full
							// page, count the page, clear the list on refresh, then reverse and
							// append.
							if (WebResponse.Result.size() >= 10) {
								isloading = false;
							}
							loadingcnntr++;

							if (loadingcnntr > 1) {
								Conversation conversation = conversationlist.get(conversationlist.size() - 1);
							}

							if (refreshLayout.isRefreshing()) {
								conversationlist.clear();
								refreshLayout.setRefreshing(false);
							}
							Collections.reverse(WebResponse.Result);
							conversationlist.addAll(WebResponse.Result);
							conversationadapter.notifyDataSetChanged();
							loading.setVisibility(View.GONE);
							emptytext.setText(getText(R.string.no_messages_found));

							if (loadingcnntr == 1)
								lstconversationlist.setSelection(0);
						} else{
							if (loadingcnntr > 0) {
								isloading = false;
							}
							if(progressBar.isShown()){
								progressBar.setVisibility(View.GONE);
							}
							if(refreshLayout.isRefreshing() ) {
								refreshLayout.setRefreshing(false);
								conversationlist.clear();
								conversationadapter.notifyDataSetChanged();
							}
							loading.setVisibility(View.GONE);
							emptytext.setText(getText(R.string.no_messages_found));
						}
					}
				}

				@Override
				public void failure(RetrofitError error) {
					if (!(isRemoving()) && !(isDetached()) && (isAdded())) {
						if (progressBar.isShown()) {
							progressBar.setVisibility(View.GONE);
						}
						refreshLayout.setRefreshing(false);
						loading.setVisibility(View.GONE);
						emptytext.setText(getText(R.string.no_messages_found));
						if (loadingcnntr > 0) {
							isloading = false;
						}
					}
				}
			});

		}
	}

	/**
	 * Set Listeners for activity elements
	 */
	public void listeners() {


		// Back restores the activity's usual action bar and hides the keyboard before popping this
		// fragment.
		imgbackbtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((HomeActivity) getActivity()).setupActionBar();
				EditUtils.hideKeybord(getActivity());
				getActivity().getSupportFragmentManager().popBackStack();

			}
		});

		lstconversationlist.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView absListView, int i) {
			}

			@Override
			public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount)

			{        //onscroll gets loaded even on dropdown ,onrotateaction etc
				// onScroll also fires on layout and rotation, so a load starts only when the last
				// visible row is the last row, the list is not empty and isloading is false. For
				// example, first row 5 with 6 rows visible out of 11 gives 11 == 11 and triggers a
				// load. isloading is set first, so later calls do nothing until a response clears
				// it.
				int lastInScreen = firstVisibleItem + visibleItemCount;
				if ((lastInScreen == totalItemCount) && (totalItemCount != 0) && isloading == false) {
					isloading = true;
					loadMoreDAta();
				}
			}
		});
		//Send conversation to users
		btnsend.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The field is cleared at once. If sending a first message fails, the text is put
				// back; if a reply in an existing thread fails, it is not.
				final String messagetext = edtmessage.getText().toString().trim();
				edtmessage.setText("");
				if(messagetext.equals("") || messagetext.equals(null)) {
					Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.type_your_message), Toast.LENGTH_SHORT).show();
				}
				else if (conversationid == 0) {
					LogUtils.LOGD("polls", " send msg success to"+recipientslist.size()+" recipients");
					// No thread id yet: send the text to every recipient id. When the status is
					// 200, the returned Conversation entry is inserted at index 0.
					RestAdapter restAdapter = ((HomeActivity) getActivity()).CreateAuthorizedAdapter();
					IMessagesService webservice = restAdapter.create(IMessagesService.class);
					ArrayList<Integer> Recipients = new ArrayList<Integer>();

					for (Iterator<Friends> itr = recipientslist.iterator(); itr.hasNext();) {
						int recepid = itr.next().ID;
						Recipients.add(Integer.valueOf(recepid));
					}
					webservice.sendMessage(new MessageRequest(Recipients, "" + messagetext),

							new Callback <WebResponseModel <Conversation>>() {
								@Override
								public void success(WebResponseModel <Conversation> loginUserModelWebResponse, Response response) {

									LogUtils.ShowToast(getActivity(), "Message sending in progress");

									if (!(isRemoving()) && !(isDetached()) && (isAdded())) {
										if(loginUserModelWebResponse.StatusCode == 200){
											LogUtils.ShowToast(getActivity(), " send msg success to "+ recipientslist.size());
											Conversation newconversation = loginUserModelWebResponse.Result;
											conversationlist.add(0, newconversation);
											conversationadapter.notifyDataSetChanged();
											lstconversationlist.setSelection(0);
										}
										else if(!(isRemoving()) && !(isDetached()) && (isAdded())){
											LogUtils.ShowToast(getActivity(), " send msg Failure /2131165414");
										}
									}
								}

								@Override
								public void failure(RetrofitError error) {
									if (!(isRemoving()) && !(isDetached()) && (isAdded())) {
										// Put the typed text back so the user can try again.
										edtmessage.setText(messagetext);
										LogUtils.ShowToast(getActivity(), " send msg Failure /2131165414");
									}
								}
							});
				}
				else {
					//conversation already created
					LogUtils.LOGD("polls", " send msg conversationid "+conversationid);
					// Existing thread: post the text with the conversation id. A non-200 status or
					// a missing result only shows a toast and leaves the list unchanged.
					RestAdapter restAdapter = ((HomeActivity) getActivity()).CreateAuthorizedAdapter();
					IConversationContentService webservice = restAdapter.create(IConversationContentService.class);
					webservice.sendConversation(new ConversationRequest("" + conversationid, "" + messagetext),
							new Callback <WebResponseModel <Conversation>>() {
								@Override
								public void success(WebResponseModel <Conversation> loginUserModelWebResponse, Response response) {
									if (!(isRemoving()) && !(isDetached()) && (isAdded())) {
										if (loginUserModelWebResponse.StatusCode != 200 || loginUserModelWebResponse.Result == null) {
											LogUtils.ShowToast(getActivity(), " send msg Failure /2131165414 " + conversationid);
											return;
										}
										LogUtils.ShowToast(getActivity(), " send msg success" + conversationid);
										Conversation newconversation = loginUserModelWebResponse.Result;
										edtmessage.setText("");
										conversationlist.add(0, newconversation);
										conversationadapter.notifyDataSetChanged();
										lstconversationlist.setSelection(0);
									}
								}

								@Override
								public void failure(RetrofitError error) {
									if (!(isRemoving()) && !(isDetached()) && (isAdded())) {
										LogUtils.ShowToast(getActivity(), " send msg Failure /2131165414 " + conversationid);

									}
								}
							});
				}
			}
		});

		lstconversationlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> a, View v, int position, long id) {
				// The loading footer sits at position getCount(), so clicks on it, or beyond it,
				// are ignored.
				if (position >= conversationadapter.getCount()) {
					return;
				}
				Conversation conversation = conversationadapter.getItem(position);
				// Every attachment of the tapped entry is queued for download.
				if (conversation.getAttachments().size() != 0) {
					for (Attachment attachment : conversation.getAttachments()) {
						downloaditem(attachment.getName());
					}
				}
			}
		});

		//refresh conversation content
		refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// Resetting the counter and clearing the cursor makes loadMessageList take the
				// first-page path with the default timestamp. isloading is set after the call, so
				// no scroll load starts until a response clears it. The list itself is cleared
				// later, in the callback.
				refreshLayout.setRefreshing(true);
				loadingcnntr = 0;
				timestamp = "";
				loadMessageList();
				isloading = true;
				emptytext.setText(getText(R.string.updating_please_wait));
			}
		});

	}

	private void downloaditem(String filename) {
		// The download URI is built from the full attachment name, while the local file keeps only
		// the part after the last slash or backslash.
		Uri Download_Uri = PathUtils.downloadUri(filename);
		String localname = localFileName(filename);
		// An empty, "." or ".." name would not be a plain file inside Downloads, so nothing is
		// queued. For example, "files/" yields an empty name.
		if (localname.length() == 0 || localname.equals(".") || localname.equals("..")) {
			return;
		}
		DownloadManager.Request request = new DownloadManager.Request(Download_Uri);
		request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, localname);
		// Media scanning and the completion notification are only set on API 11 and above, where
		// these request methods exist.
		if (Build.VERSION.SDK_INT >= 11) {
			request.allowScanningByMediaScanner();
			request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
		}
		// The request is handed to the system DownloadManager, which runs it independently of this
		// fragment.
		DownloadManager downloadManager = (DownloadManager) this.getActivity().getSystemService(Context.DOWNLOAD_SERVICE);
		downloadManager.enqueue(request);
	}

	private static String localFileName(String filename) {
		// Uses whichever of the last '/' and last '\' comes later. When neither occurs the index
		// is -1, so the whole name is kept. For example, "a\b/c.txt" gives index 3 and returns
		// "c.txt".
		int separator = Math.max(filename.lastIndexOf('/'), filename.lastIndexOf('\\'));
		return filename.substring(separator + 1);
	}


}
