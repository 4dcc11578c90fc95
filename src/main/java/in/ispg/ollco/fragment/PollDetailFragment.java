/*
 * Shows one poll as a list header, with its author, like state and one vote bar per answer option,
 * above a paged list of comments. The user can vote, like, share, post comments and delete their
 * own comments here. On the first start, loadPollList fetches the poll and stores it in
 * selectedpoll. On success it calls setViews to fill the header and then loadCommentList to append
 * a page of comments to commentlist, the list the adapter displays. Likes and comment deletions
 * change the screen before the server answers and are undone if the request fails. New like and
 * comment counts are posted on EventBus so other screens can follow them.
 */
package in.ispg.ollco.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.ContextMenu;
import android.view.ContextMenu.ContextMenuInfo;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import com.fenrevo.app.R;

import de.greenrobot.event.EventBus;

import in.ispg.events.CommentPostedEvent;
import in.ispg.events.LikeUpdatedEvent;
import in.ispg.image.ImageLoader;
import in.ispg.models.Comment;
import in.ispg.models.PollResult;
import in.ispg.models.PollStatus;
import in.ispg.models.request.AddCommentRequest;
import in.ispg.models.request.DeleteCommentRequest;
import in.ispg.models.request.DetailsRequest;
import in.ispg.models.request.LikeRequest;
import in.ispg.models.request.PollRequest;
import in.ispg.ollco.Constants;
import in.ispg.ollco.Enums.FragmentClass;
import in.ispg.ollco.activity.HomeActivity;
import in.ispg.ollco.adapters.ArticleBlogsDetailFragmentListAdapter;
import in.ispg.ollco.interfaces.webrequest.IAddCommentSevice;
import in.ispg.ollco.interfaces.webrequest.ICommentContentService;
import in.ispg.ollco.interfaces.webrequest.IDeleteCommentService;
import in.ispg.ollco.interfaces.webrequest.IDetailsService;
import in.ispg.ollco.interfaces.webrequest.ILikeService;
import in.ispg.ollco.interfaces.webrequest.IPollService;
import in.ispg.retro.WebResponseModel;
import in.ispg.utils.CircularImageView;
import in.ispg.utils.FontTextView;
import in.ispg.utils.LogUtils;
import in.ispg.utils.PathUtils;
import in.ispg.utils.TimeUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * The fragment is itself the click listener for the author name, the post button and the likes
 * summary, and onClick tells them apart by view id.
 */
public class PollDetailFragment extends Fragment implements OnClickListener{
	/**
	 * Argument keys read with getInt in onCreateView; if a key is missing, the field gets 0.
	 */
	public static String POLL_ID="pollid";
	public static String FEEDCODE="feedcode";

	Typeface arial;
	Button btnpost;
	ListView lstpollcomments;
	EditText edtcomment;
	LinearLayout pollstatistics,cmt_add_lay;
	FontTextView emptyText;
	CircularImageView imgprofile;
	ImageView imgprofilepic;

	FontTextView txtprofilename,txtshare,txtwhen,txtcaption,txtdescription,txtlike;
	FontTextView txt_tot_likes,txt_morecmts;
	View view,headerview;
	ProgressBar progressBar;
	Drawable liketick,unliketick;
	ImageLoader imgloader;
	RelativeLayout top_rlay;
	SharedPreferences preferences;
	/**
	 * This list is handed to the adapter when it is built, so every insert, removal or clear below
	 * is followed by notifyDataSetChanged to redraw the rows.
	 */
	List<Comment> commentlist=new ArrayList<Comment>();
	/**
	 * Replaced by the server result in loadPollList; setViews and all click handlers read the poll
	 * from here, and local vote and like changes are written back into it.
	 */
	PollResult selectedpoll=new PollResult();
	LayoutInflater inflater;
	/**
	 * Holds the highlighted start of the likes summary, such as "You" or "3 people", which
	 * likeDescription colours separately from the rest of the sentence.
	 */
	String accesstoken,header,like_desc = "";
	private SwipeRefreshLayout refreshLayout;
	private int gender;
	/**
	 * pollid and feedcode identify the poll in every request, userid decides which comments may be
	 * deleted, and totalcomments is the count broadcast after posting or deleting.
	 */
	int pollid,userid,totalcomments,likes,feedcode;
	/**
	 * isanswered is compared with "0" and "1" by the vote handlers to decide whether the total
	 * vote count grows and whether a previous choice loses its vote.
	 */
	String profileimage,isanswered;
	ArticleBlogsDetailFragmentListAdapter polldetialfragmentlistadapter;
	/**
	 * One-based page number for comment requests: load-more raises it, a pull-to-refresh resets it
	 * to 1, and a failed request lowers it again.
	 */
	private int page=1;

	public PollDetailFragment() {
		// Required empty public constructor
	}

	/**
	 * Separates the first onStart, which loads from the server, from later starts, which redraw
	 * from the fields that the retained instance still holds.
	 */
	private boolean startedFlag=false;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		arial=Typeface.createFromAsset(getActivity().getAssets(),"arial.ttf");
		// Inflate the layout for this fragment
		view= inflater.inflate(R.layout.comment_list_layout_refreshable, container,false);
		// Inflated without a parent because it is attached to the ListView as a header further
		// down rather than to a ViewGroup.
		headerview= inflater.inflate(R.layout.poll_fragment_list_item_other,null);

		preferences 				=	getActivity().getSharedPreferences(
				Constants.SHARED_PREF, Activity.MODE_PRIVATE);		
		accesstoken 				= 	preferences.getString(Constants.AUTH_TOKEN, "");
		header 						=	"Bearer "+accesstoken;
		refreshLayout 				= 	(SwipeRefreshLayout) view.findViewById(R.id.swipe_container);
		refreshLayout.setColorScheme(R.color.bg_color, R.color.red, R.color.blue, R.color.green);
		Bundle b 					= 	this.getArguments();
		// If there are no arguments, pollid and feedcode keep their current values and are sent as
		// they are in the requests.
		if(b!=null){
			pollid					=	b.getInt(POLL_ID);
			feedcode				=	b.getInt(FEEDCODE);
		}
		// Defaults are used when the profile keys are missing: user id 0 and gender 1.
		userid						=	preferences.getInt(Constants.PROFILE_ID,0);
		gender 						= 	preferences.getInt(
				Constants.PROFILE_GENDER,
				1);
		profileimage 				=	preferences.getString(Constants.PROFILE_DISPLAY_IMAGE,"");
		this.inflater 				= 	inflater;
		cmt_add_lay					=	(LinearLayout) view.findViewById(R.id.comment_add);
		// The comment input stays invisible until a comment page has loaded, a comment load has
		// failed, or a later start redraws the screen.
		cmt_add_lay.setVisibility(View.INVISIBLE);
		progressBar					= 	(ProgressBar) view.findViewById(R.id.progressBar1);
		emptyText 					= 	(FontTextView) view.findViewById(android.R.id.empty);
		emptyText.setVisibility(View.GONE);
		txt_morecmts				=	(FontTextView) headerview.findViewById(R.id.txt_morecmts);
		txt_morecmts.setVisibility(View.GONE);
		top_rlay					=   (RelativeLayout) view.findViewById(R.id.top_rlay);
		/*************  fields of  header view  **********/
		imgprofile					=	(CircularImageView)headerview.findViewById(R.id.imgUserpic);
		txtprofilename				=	(FontTextView) headerview.findViewById(R.id.txtUsername);
		txtwhen						=	(FontTextView) headerview.findViewById(R.id.txtwhen);
		txtcaption					=	(FontTextView) headerview.findViewById(R.id.txtcaption);
		txtdescription				=	(FontTextView) headerview.findViewById(R.id.txtdescription);
		txt_tot_likes				=	(FontTextView) headerview.findViewById(R.id.txt_tot_likes);
		txtlike						=	(FontTextView) headerview.findViewById(R.id.txtLike);
		txtshare					=	(FontTextView) headerview.findViewById(R.id.txtShare);
		pollstatistics				=   (LinearLayout) headerview.findViewById(R.id.llytpollstatistics);
		/**********   end of header view   *************/

		lstpollcomments 			= 	(ListView) view.findViewById(R.id.lstcomments);
		imgprofilepic 				=   (ImageView) view.findViewById(R.id.imgprofilepic);
		edtcomment 					= 	(EditText) view.findViewById(R.id.edtcomment);
		btnpost 					= 	(Button) view.findViewById(R.id.btnpost);
		imgloader					=	new ImageLoader(getActivity());
		liketick 					= 	getActivity().getResources().getDrawable(R.drawable.like);
		unliketick 					= 	getActivity().getResources().getDrawable(R.drawable.like_h);
		// The header is added before setAdapter and takes list position 0, so comment i sits at
		// list position i+1; the context-menu code subtracts that one.
		lstpollcomments.addHeaderView(headerview);

		// The adapter receives feedcode and pollid as they are at this moment, so it uses the
		// values that were just read from the arguments.
		polldetialfragmentlistadapter	= 	new ArticleBlogsDetailFragmentListAdapter(getActivity(),R.layout.comment_item_layout,commentlist,feedcode,pollid);
		lstpollcomments.setAdapter(polldetialfragmentlistadapter);
		// Kept hidden until the poll has been drawn into it, so empty header fields are never
		// shown.
		headerview.setVisibility(View.GONE);
		// A long press on a row opens the menu that onCreateContextMenu builds, and the choice is
		// handled in onContextItemSelected.
		registerForContextMenu(lstpollcomments);

		return view;
	}
	@Override
	public void onStart() {

		super.onStart();
		// On a later start, such as returning from the back stack, the poll and comments already
		// held in fields are redrawn without a new request.
		if(!startedFlag){
			startedFlag = true;
			if(progressBar.getVisibility()==View.GONE)
				progressBar.setVisibility(View.VISIBLE);
			loadPollList();
		}else{
			if(progressBar.getVisibility()==View.VISIBLE)
				progressBar.setVisibility(View.GONE);
			cmt_add_lay.setVisibility(View.VISIBLE);
			headerview.setVisibility(View.VISIBLE);
			setViews();
		}
		// Listeners are attached on every start because onCreateView makes new views each time.
		listeners();
		// The fragment instance, and with it selectedpoll, commentlist and page, survives activity
		// recreation, while the views are still inflated again.
		setRetainInstance(true);

	}	
	/**
	 * Requests the poll by pollid and feedcode. On success it stores the result, draws it with
	 * setViews and then calls loadCommentList, so comments are always fetched after the poll. On
	 * failure it stops both the spinner and the refresh and shows the no-result text.
	 */
	public void loadPollList() {
		//showing the progress bar if the refresher is not active
		if(!refreshLayout.isRefreshing())
			progressBar.setVisibility(View.VISIBLE);

		/** For the server implementation **/ 		 		
		final RestAdapter restAdapter 	= ((HomeActivity)getActivity()).CreateAuthorizedAdapter();

		IDetailsService webservice		= 	restAdapter.create(IDetailsService.class);
		webservice.getPollResultDetails(new DetailsRequest(""+pollid,""+feedcode,""),new Callback<WebResponseModel<PollResult>>(){

			@Override
			public void success(WebResponseModel<PollResult> loginUserModelWebResponse,
					Response response) {

				// The reply can arrive after the fragment has been removed or detached;
				// getActivity and the views would then no longer be usable, so the reply is
				// dropped.
				if(PollDetailFragment.this.isRemoving()||PollDetailFragment.this.isDetached()||!PollDetailFragment.this.isAdded()){
					return;
				}
				LogUtils.ShowToast(getActivity()," poll detail success");

				/** passing the response to retrieve wanted data **/
				selectedpoll					=	loginUserModelWebResponse.Result;
				// Starts from the server's count; after that, posting and deleting change it
				// locally.
				totalcomments					=	selectedpoll.getTotalComments();

				// The header is filled first, and the progress bar stays up until loadCommentList
				// hides it.
				setViews();
				loadCommentList();
			}

			@Override
			public void failure(RetrofitError arg0) {
				if(PollDetailFragment.this.isRemoving()||PollDetailFragment.this.isDetached()||!PollDetailFragment.this.isAdded()){
					return;
				}
				/** Action to be done on failure of the web request */

				LogUtils.ShowToast(getActivity()," poll detail Failure /2131165414");
				progressBar.setVisibility(View.GONE);
				emptyText.setVisibility(View.VISIBLE);
				refreshLayout.setRefreshing(false);
				emptyText.setText(getText(R.string.no_result_found));

			}});

	}

	/**
	 * Fills the header from selectedpoll and rebuilds one row per answer option, using radio
	 * buttons or check boxes depending on multiselection. Each row's click handler updates the
	 * counts locally, redraws every bar and sends the full vote to the server. It is safe to call
	 * again after a refresh or restart because the rows are cleared first.
	 */
	public void setViews(){
		/**************  Setting details to the fields ***************/

		imgloader.DisplayImage(PathUtils.profileImage(selectedpoll.getUser().getDisplayImage(),selectedpoll.getUser().getGender()), imgprofile);
		imgloader.DisplayImage(PathUtils.profileImage(profileimage,gender), imgprofilepic);
		txtprofilename.setText(selectedpoll.getUser().getFirstName()+" "+selectedpoll.getUser().getLastName());

		/* Converting the date to the human readable format('Post date' string) */

		txtwhen.setText(TimeUtils.findDatesAgo(selectedpoll.getPostDate()));
		txtcaption.setText(selectedpoll.getQuestion());

		// The label shows the action the next click will perform, and setSelected lets the view's
		// drawable state follow the current like state.
		String s = likestring(selectedpoll.getIsLiked());
		txtlike.setText(s);
		txtlike.setSelected(selectedpoll.getIsLiked());
		LogUtils.LOGD("jp"," setview   "+s);
		likeDescription();

		top_rlay.setOnClickListener(this);
		btnpost.setOnClickListener(this);
		txtprofilename.setOnClickListener(this);

		// Kept as a field because the row click handlers created below read it.
		multiselection=selectedpoll.getMultipleSelection();

		isanswered=selectedpoll.getIsAnswered();
		final ArrayList<PollStatus> pollstatuslist	=	selectedpoll.getAnswers();

		// The total is the sum of all option votes, for example 3 + 1 + 0 = 4, which gives the
		// rows 75%, 25% and 0%.
		totalvotes=0;
		for(int loopcnt=0;loopcnt<pollstatuslist.size();loopcnt++){
			final PollStatus pollstatus=pollstatuslist.get(loopcnt);
			totalvotes=totalvotes+pollstatus.getVotes();
		}
		// After clearing, child i of pollstatistics belongs to answer i of pollstatuslist; the
		// click handlers rely on this when they look up other rows with getChildAt.
		pollstatistics.removeAllViews();
		for(int loopcnt=0;loopcnt<pollstatuslist.size();loopcnt++){
			final PollStatus pollstatus=pollstatuslist.get(loopcnt);
			final View inflatingpollstatusview		=	inflater.inflate(R.layout.poll_statistics, null);

			final RadioButton rbtnoption			=	(RadioButton) inflatingpollstatusview.findViewById(R.id.rdbtnoption);
			final CheckBox chkoption				=	(CheckBox) inflatingpollstatusview.findViewById(R.id.chktxtoption);
			final FontTextView txtoption			=	(FontTextView) inflatingpollstatusview.findViewById(R.id.txtoption);
			final ProgressBar pgrsstatus			=	(ProgressBar) inflatingpollstatusview.findViewById(R.id.pgrsstatus);
			final FontTextView txtpercentage		=	(FontTextView) inflatingpollstatusview.findViewById(R.id.txtpercentage);
			if(multiselection){
				rbtnoption.setVisibility(View.GONE);
				txtoption.setVisibility(View.GONE);
				chkoption.setVisibility(View.VISIBLE);
				chkoption.setText(pollstatus.getTitle());
				if(pollstatus.getIsMyAnswer())
					chkoption.setChecked(true);
				else
					chkoption.setChecked(false);
			}
			else{
				rbtnoption.setVisibility(View.VISIBLE);
				chkoption.setVisibility(View.GONE);
				txtoption.setVisibility(View.VISIBLE);
				txtoption.setText(pollstatus.getTitle());
				if(pollstatus.getIsMyAnswer())
					rbtnoption.setChecked(true);
				else
					rbtnoption.setChecked(false);
			}
			// Each bar's maximum is the total vote count, so its filled length is that option's
			// share of all votes.
			pgrsstatus.setMax(totalvotes);
			pgrsstatus.setProgress(pollstatus.getVotes());
			// With no votes at all, every row shows 0% instead of dividing by zero.
			if(totalvotes!=0)
				txtpercentage.setText(String.valueOf(Math.round(((double)pollstatus.getVotes()/(double)totalvotes)*100))+"%");
			else
				txtpercentage.setText("0%");

			// Single-choice voting: picking an option moves the user's vote to it, redraws all
			// rows and sends the one chosen option ID.
			rbtnoption.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					// Clicking the option that is already the user's answer changes nothing and
					// sends no request.
					if(!pollstatus.getIsMyAnswer()){
						// The total grows only on the user's first vote. When the vote moves, the
						// old option loses one below, so with votes 2 and 1 and a move from the
						// first option to the second, the counts become 1 and 2 and the total
						// stays 3.
						if(isanswered.equals("0"))
						totalvotes++;
						pgrsstatus.setMax(totalvotes);
						pollstatus.setVotes(pollstatus.getVotes()+1);
						pgrsstatus.setProgress(pollstatus.getVotes());
						pollstatus.setIsMyAnswer(true);
						if(totalvotes!=0)
							txtpercentage.setText(String.valueOf(Math.round(((double)pollstatus.getVotes()/(double)totalvotes)*100))+"%");
						else
							txtpercentage.setText("0%");

						// Every other row is unchecked, gets its bar scaled to the possibly new
						// total, and has its "my answer" flag cleared.
						for(int loopcntinner=0;loopcntinner<pollstatuslist.size();loopcntinner++){
							final PollStatus pollstatuscopy=pollstatuslist.get(loopcntinner);
							if(pollstatus!=pollstatuscopy){
								final View viewcopy							=	pollstatistics.getChildAt(loopcntinner);
								final RadioButton rbtnoptioncopy			=	(RadioButton) viewcopy.findViewById(R.id.rdbtnoption);
								final ProgressBar pgrsstatuscopy			=	(ProgressBar) viewcopy.findViewById(R.id.pgrsstatus);
								final FontTextView txtpercentagecopy		=	(FontTextView) viewcopy.findViewById(R.id.txtpercentage);


								// A checked radio loses a vote only if the user had already
								// answered, because only then does that checked state stand for a
								// counted vote.
								if(isanswered.equals("1")){
									if(rbtnoptioncopy.isChecked())
										pollstatuscopy.setVotes(pollstatuscopy.getVotes()-1);
								}
								rbtnoptioncopy.setChecked(false);
								pgrsstatuscopy.setMax(totalvotes);
								pgrsstatuscopy.setProgress(pollstatuscopy.getVotes());
								pollstatuscopy.setIsMyAnswer(false);
								if(totalvotes!=0)
									txtpercentagecopy.setText(String.valueOf(Math.round(((double)pollstatuscopy.getVotes()/(double)totalvotes)*100))+"%");
								else
									txtpercentagecopy.setText("0%");
								// Update the ui immediately
								viewcopy.invalidate();
							}
						}
						// Written back into selectedpoll so that a later setViews, for example
						// after returning to this screen, shows the local vote.
						isanswered="1";
						selectedpoll.setIsAnswered(isanswered);
						selectedpoll.setAnswers(pollstatuslist);
						/*********** Vote web service  ********************/

						RestAdapter restAdapter 	= ((HomeActivity)getActivity()).CreateAuthorizedAdapter();

						IPollService webservice		= 	restAdapter.create(IPollService.class);

						// A single-choice vote sends exactly one option ID.
						int answersarray[]={
								pollstatus.getID()
						};
						// The reply only produces a toast; the local counts are left as they are
						// whether the request succeeds or fails.
						webservice.setVoteWeb(new PollRequest(selectedpoll.getID(), answersarray, ""),new Callback<WebResponseModel<PollResult>>(){

							@Override
							public void success(WebResponseModel<PollResult> loginUserModelWebResponse,
									Response response) {
								if(PollDetailFragment.this.isRemoving()||PollDetailFragment.this.isDetached()||!PollDetailFragment.this.isAdded()){
									return;
								}
								LogUtils.ShowToast(getActivity()," poll success");
							}

							@Override
							public void failure(RetrofitError arg0) {
								if(PollDetailFragment.this.isRemoving()||PollDetailFragment.this.isDetached()||!PollDetailFragment.this.isAdded()){
									return;
								}
								LogUtils.ShowToast(getActivity()," poll Failure /2131165414");
							}
						});

						/*******  End ********************************/
					}
				}
			});

			// Multiple-choice voting: by the time onClick runs, the check box has already toggled,
			// so isChecked gives the new state.
			chkoption.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					if(chkoption.isChecked()){
						// In this mode the total counts checked options, not voters, so one user
						// who checks two options adds 2.
						totalvotes++;
						pollstatus.setVotes(pollstatus.getVotes()+1);
						pgrsstatus.setMax(totalvotes);
						pgrsstatus.setProgress(pollstatus.getVotes());
						pollstatus.setIsMyAnswer(true);
					}
					else{
						totalvotes--;
						pollstatus.setVotes(pollstatus.getVotes()-1);
						pgrsstatus.setMax(totalvotes);
						pgrsstatus.setProgress(pollstatus.getVotes());
						pollstatus.setIsMyAnswer(false);
					}
					if(totalvotes!=0)
						txtpercentage.setText(String.valueOf(Math.round(((double)pollstatus.getVotes()/(double)totalvotes)*100))+"%");
					else
						txtpercentage.setText("0%");
					// The poll counts as answered while at least one option, this one or any
					// other, is still the user's answer.
					boolean answeredflag=chkoption.isChecked();
					for(int loopcntinner=0;loopcntinner<pollstatuslist.size();loopcntinner++){
						final PollStatus pollstatuscopy=pollstatuslist.get(loopcntinner);
						if(pollstatus!=pollstatuscopy){
							final View viewcopy							=	pollstatistics.getChildAt(loopcntinner);
							final ProgressBar pgrsstatuscopy			=	(ProgressBar) viewcopy.findViewById(R.id.pgrsstatus);
							final FontTextView txtpercentagecopy		=	(FontTextView) viewcopy.findViewById(R.id.txtpercentage);

							// All other bars are rescaled because the total has just changed.
							pgrsstatuscopy.setMax(totalvotes);
							pgrsstatuscopy.setProgress(pollstatuscopy.getVotes());
							if(pollstatuscopy.getIsMyAnswer())
								answeredflag=true;
							if(totalvotes!=0)
								txtpercentagecopy.setText(String.valueOf(Math.round(((double)pollstatuscopy.getVotes()/(double)totalvotes)*100))+"%");
							else
								txtpercentagecopy.setText("0%");
						}
					}
					if(answeredflag)
						isanswered="1";
					else
						isanswered="0";
					selectedpoll.setIsAnswered(isanswered);
					selectedpoll.setAnswers(pollstatuslist);
					/*********** Vote web service  ********************/
					List<NameValuePair> postdata 	= new ArrayList<NameValuePair>();
					// The request carries the ID of every option marked as the user's answer, in
					// list order; none when all are unchecked.
					for(int loopcntinner=0;loopcntinner<pollstatuslist.size();loopcntinner++){
						final PollStatus pollstatuscopy=pollstatuslist.get(loopcntinner);
						if(pollstatuscopy.getIsMyAnswer()){
							postdata.add(new BasicNameValuePair("Answers", ""+pollstatuscopy.getID()));
						}
					}
					RestAdapter restAdapter 	= ((HomeActivity)getActivity()).CreateAuthorizedAdapter();

					IPollService webservice		= 	restAdapter.create(IPollService.class);
					// The values parsed here are the decimal IDs written into postdata just above.
					// If nothing is checked, the array is empty and the request clears the user's
					// answer.
					int answersarray[]=new int[postdata.size()];
					for(int loopcntinner=0;loopcntinner<answersarray.length;loopcntinner++)
						answersarray[loopcntinner]=Integer.parseInt(postdata.get(loopcntinner).getValue());
					webservice.setVoteWeb(new PollRequest(selectedpoll.getID(), answersarray, ""),new Callback<WebResponseModel<PollResult>>(){

						@Override
						public void success(WebResponseModel<PollResult> loginUserModelWebResponse,
								Response response) {
							if(PollDetailFragment.this.isRemoving()||PollDetailFragment.this.isDetached()||!PollDetailFragment.this.isAdded()){
								return;
							}
							LogUtils.ShowToast(getActivity()," poll success");
						}

						@Override
						public void failure(RetrofitError arg0) {
							if(PollDetailFragment.this.isRemoving()||PollDetailFragment.this.isDetached()||!PollDetailFragment.this.isAdded()){
								return;
							}
							LogUtils.ShowToast(getActivity()," poll Failure /2131165414");
						}
					});
					/*******  End ********************************/
				}
			});

			// Rows are added in list order, which keeps the child indexes lined up with
			// pollstatuslist.
			pollstatistics.addView(inflatingpollstatusview);
		}

		// The like flips on screen first and the request is sent afterwards; onPollLike flips it
		// back if the request fails.
		txtlike.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				toggelelike();
				onPollLike();
			}
		});

		// Passes the poll ID, its feed code, the author's image path, the question and the type
		// label "Poll" to the activity's share screen.
		txtshare.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				((HomeActivity)getActivity()).showShareFragment(""+selectedpoll.getID(),
						""+selectedpoll.getFeedCode(),PathUtils.profileImage(
								selectedpoll.getUser().getDisplayImage(),
								selectedpoll.getUser().getGender()),
						selectedpoll.getQuestion(), "Poll");
			}});
		
		// Once likeDescription runs with at least one like, this listener is replaced by the
		// fragment itself, whose onClick opens the same likes screen with the same two values.
		txt_tot_likes.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Bundle bundle = new Bundle();
				bundle.putInt("feedid", selectedpoll.getID());
				bundle.putInt("liketype", selectedpoll.getLikeType());
				((HomeActivity)getActivity()).addFragments(FragmentClass.LIKEFRAGMENT, bundle);
			}
		});
	}
	/**
	 * Set in setViews and read by the row handlers it creates.
	 */
	boolean multiselection;
	/**
	 * Shared by all option rows; it is reset and summed again on every setViews, then changed by
	 * each vote click.
	 */
	int totalvotes;

	/**
	 * Ids without a case fall through to default and do nothing.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.txtUsername:
			goToProfile(""+selectedpoll.getUser().getID());
			break;
		case R.id.txt_tot_likes : 
			Bundle bundle = new Bundle();
			bundle.putInt("feedid", selectedpoll.getID());
			bundle.putInt("liketype", selectedpoll.getLikeType());
			((HomeActivity)getActivity()).addFragments(FragmentClass.LIKEFRAGMENT, bundle);
			break;
		case R.id.btnpost:

			onPostCmt();

			break;
		default:
			break;
		}
	}
	/**
	 * 
	 * Starting the user profile fragment
	 * 
	 * */
	private void goToProfile(String userID) {
		// Replaces the content frame and adds the change to the back stack, so pressing back
		// returns to this fragment, which then redraws from its retained fields.
		FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
		Bundle bundle = new Bundle();
		bundle.putString("UserID",userID);
		UserProfileFragment dv =new UserProfileFragment();
		dv.setArguments(bundle);
		transaction.replace(R.id.content_frame, dv,"user_profile_fragment");
		transaction.addToBackStack(null);
		transaction.commit();	
	}

	/**
	 * Sends the typed comment only if it is not blank: "  " is rejected, while " hi " is sent
	 * untrimmed. The box is cleared before the request and is not refilled if the request fails.
	 */
	public void onPostCmt(){
		/** checking wheather the user have entered any comment */
		if((!(edtcomment.getText().toString().isEmpty())) && (!edtcomment.getText().toString().trim().equals(""))){
			final String cmt	=	edtcomment.getText().toString();
			edtcomment.setText(null);

			final RestAdapter restAdapter 	= ((HomeActivity)getActivity()).CreateAuthorizedAdapter();
			IAddCommentSevice commentSevice	=	restAdapter.create(IAddCommentSevice.class);
			commentSevice.addComment(new AddCommentRequest(
					selectedpoll.getFeedCode(), selectedpoll.getID(),cmt), new Callback<WebResponseModel<Comment>>(){

						@Override
						public void success(WebResponseModel<Comment> commentWebResponseModel,
								Response response) {

							if(PollDetailFragment.this.isRemoving()||PollDetailFragment.this.isDetached()||!PollDetailFragment.this.isAdded()){
								return;
							}
							LogUtils.ShowToast(getActivity()," post poll cmt success");
							try {
								Comment new_cmt	=	commentWebResponseModel.Result;
								// A new comment goes to the top of the list, index 0.
								commentlist.add(0, new_cmt);
								polldetialfragmentlistadapter.notifyDataSetChanged();
								lstpollcomments.setSelection(commentlist.size());

								// The new count is broadcast so that screens subscribed to
								// CommentPostedEvent can update their comment totals for this
								// poll.
								totalcomments++;
								EventBus.getDefault().post(new CommentPostedEvent(pollid,totalcomments,false));
								InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
								// If no view has focus, the resulting exception is caught below;
								// by then the list and the count have already been updated.
								imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);

							} catch (Exception e) {

								e.printStackTrace();
							}

						}

						@Override
						public void failure(RetrofitError arg0) {

							if(PollDetailFragment.this.isRemoving()||PollDetailFragment.this.isDetached()||!PollDetailFragment.this.isAdded()){
								return;
							}
							LogUtils.ShowToast(getActivity()," post poll cmt Failure /2131165414");
						}});


		}
	}

	/**
	 * Flips the like state and moves the count by one in the matching direction: 5 likes while
	 * liked becomes 4 and not liked. Applying it twice restores the original state, which is how
	 * onPollLike undoes a failed request. Each flip posts a LikeUpdatedEvent and redraws the
	 * summary.
	 */
	private void toggelelike(){
		selectedpoll.setLikes(selectedpoll.getLikes() + (selectedpoll.getIsLiked() ? -1 : 1) );
		selectedpoll.setIsLiked(!selectedpoll.getIsLiked());

		String s = likestring(selectedpoll.getIsLiked());
		txtlike.setText(s);
		LogUtils.LOGD("jp"," toggelelike  "+s);
		txtlike.setSelected(selectedpoll.getIsLiked());

		EventBus.getDefault().post(new LikeUpdatedEvent(selectedpoll.getLikes(),pollid,selectedpoll.getIsLiked(),false));
		likeDescription();
	}
	
	/**
	 * When the poll is liked, the label offers the opposite action, Unlike.
	 */
	private String likestring (boolean like) {
		return getActivity().getString( like ? R.string.Unlike : R.string.like);
	}

	/**
	 * Builds the likes sentence: 1 like by the user gives "You", 3 likes including the user give
	 * "You and 2 others", 1 like by someone else gives "1 person", and 4 such likes give "4
	 * people". Only that first part is coloured. With no likes the view is hidden.
	 */
	public void likeDescription(){

		if(selectedpoll.getLikes()>0){
			if(selectedpoll.getIsLiked()){
				if(selectedpoll.getLikes()==1){
					like_desc = "You";
				}
				else if(selectedpoll.getLikes()>1){
					like_desc = "You and "+(selectedpoll.getLikes()-1)+" "+getResources().getString(R.string.others);
				}

			}else{
				if(selectedpoll.getLikes()==1){
					like_desc = "1 "+getResources().getString(R.string.person);
				}
				else if(selectedpoll.getLikes()>1){
					like_desc = selectedpoll.getLikes()+" "+getResources().getString(R.string.people);
				}
			}
			txt_tot_likes.setVisibility(View.VISIBLE);
			Spannable ss=new SpannableString(like_desc +" "+getResources().getString(R.string.likes_this));
			// The span runs from 0 to the length of like_desc, so only the name or count part is
			// coloured.
			ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.green_profile_name)), 0,like_desc.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			txt_tot_likes.setText(ss);
			txt_tot_likes.setOnClickListener(this);
		}else{
			txt_tot_likes.setVisibility(View.GONE);
		}
	}


	/**
	 * Sends the poll ID and like type. A failure calls toggelelike to undo the change already
	 * shown on screen; a success only shows a toast.
	 */
	public void onPollLike() {

		final RestAdapter restAdapter 	= ((HomeActivity)getActivity()).CreateAuthorizedAdapter();

		ILikeService webservice	=	restAdapter.create(ILikeService.class);

		webservice.setLikeWeb(new LikeRequest(""+selectedpoll.getID(), ""+selectedpoll.getLikeType()),new Callback<WebResponseModel<String>>(){

			@Override
			public void success(WebResponseModel<String> loginUserModelWebResponse,
					Response response) {

				if(PollDetailFragment.this.isRemoving()||PollDetailFragment.this.isDetached()||!PollDetailFragment.this.isAdded()){
					return;
				}
				LogUtils.ShowToast(getActivity()," like success");
				isResultTrue(loginUserModelWebResponse.Result).booleanValue();
			}

			@Override
			public void failure(RetrofitError arg0) {

				if(PollDetailFragment.this.isRemoving()||PollDetailFragment.this.isDetached()||!PollDetailFragment.this.isAdded()){
					return;
				}
				LogUtils.ShowToast(getActivity()," like Failure /2131165414");
				toggelelike();
			}
		});

	}
	/** Interprets a boolean service result */
	public Boolean isResultTrue(Boolean result){
		return result;
	}
	/** Interprets a string service result ("1" means success) */
	public Boolean isResultTrue(String result){
		// Trimmed and compared without case, so " 1 " counts as success and "0" does not; a null
		// result throws.
		if (result.trim().equalsIgnoreCase("1")) {
			return true;
		}
		return false;
	}

	/**
	 * Fetches the current page of comments. A pull-to-refresh replaces the list; any other call
	 * appends to it, as load-more does. A page of 10 or more shows the "more comments" link, for
	 * example 7 hides it. On failure, page is stepped back so the same page can be requested
	 * again.
	 */
	public void loadCommentList(){

		RestAdapter restAdapter 	= ((HomeActivity)getActivity()).CreateAuthorizedAdapter();

		ICommentContentService getcontent	=	restAdapter.create(ICommentContentService.class);
		getcontent.getCommentList(""+pollid, ""+feedcode,""+page, new Callback<WebResponseModel<ArrayList<Comment>>>(){

			@Override
			public void success(
					WebResponseModel<ArrayList<Comment>> arrayListWebResponseModel,
					Response response) {
				if(PollDetailFragment.this.isRemoving()||PollDetailFragment.this.isDetached()||!PollDetailFragment.this.isAdded()){
					return;
				}

				if(arrayListWebResponseModel.Result.size()>=10)
		        	txt_morecmts.setVisibility(View.VISIBLE);
		        else
		        	txt_morecmts.setVisibility(View.GONE);
				//if the comment list is refreshed we have to clear the previous result and return the sliding bar to normal //
				if(refreshLayout.isRefreshing()){
					commentlist.clear();
					refreshLayout.setRefreshing(false);
				}

				progressBar.setVisibility(View.GONE);
				cmt_add_lay.setVisibility(View.VISIBLE);

				commentlist.addAll(arrayListWebResponseModel.Result);
				emptyText.setText(getText(R.string.no_comments));
				polldetialfragmentlistadapter.notifyDataSetChanged();
				headerview.setVisibility(View.VISIBLE);

			}

			@Override
			public void failure(RetrofitError arg0) {
				if(PollDetailFragment.this.isRemoving()||PollDetailFragment.this.isDetached()||!PollDetailFragment.this.isAdded()){
					return;
				}
				cmt_add_lay.setVisibility(View.VISIBLE);
				refreshLayout.setRefreshing(false);
				// If page 3 fails, page drops to 2, so the next load-more asks for page 3 again.
				if(page>1)
					page--;

				progressBar.setVisibility(View.GONE);
				emptyText.setText(getText(R.string.no_comments));
			}});
	}
	
	/**
	 * Increases the page count and loads
	 * the next page of comments
	 * */

	private void loadMoreDAta() {

		// Advances to the next page; loadCommentList appends it because no refresh is running.
		page++;
		loadCommentList();
	}


	public void listeners(){
		try {
			txt_morecmts.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					loadMoreDAta();
				}
			});
			/**
			 * On swiping the refreshlayout, the poll and the
			 * first page of its comments are loaded again.
			 * */			
			refreshLayout.setOnRefreshListener(new OnRefreshListener() {

				@Override
				public void onRefresh() {
					/** Setting the refresh layout */
					refreshLayout.setRefreshing(true);

					emptyText.setText(getText(R.string.updating_please_wait));
					/** Resetting the page count for the new list */
					page				=	1;
					/* reloading the poll and its comments */
					loadPollList();
				}
			});
		} catch (Exception e) {

			e.printStackTrace();

		}
	}
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenuInfo menuInfo) {
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
		int position = info.position;
		// position 0 is the poll header, not a comment
		if(position<1)
			return;
		Comment currentcomment = polldetialfragmentlistadapter.getItem(position-1);// -1 for the header view
		// Menu items are added only for the user's own comments.
		if(currentcomment.getUser().getID()==userid)
		{

			MenuInflater menuinf = getActivity().getMenuInflater();

			menuinf.inflate(R.menu.comment_context_menu, menu);
		}

	}


	@Override
	public boolean onContextItemSelected(MenuItem item) {
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();

		switch(item.getItemId()){
		case R.id.optndelete : 
			Comment currentcomment = polldetialfragmentlistadapter.getItem(info.position-1);// -1 for the header view
			// The row is removed before the server answers; its index is passed along so that a
			// failed delete can put it back in the same place.
			polldetialfragmentlistadapter.remove(currentcomment);
			polldetialfragmentlistadapter.notifyDataSetChanged();
			deleteComment(currentcomment,info.position-1);
			return true;

		// Cancel only closes the menu and reports the item as handled.
		case R.id.optncancel: 
			return true;

		default: return super.onContextItemSelected(item);
		}
	}
	/**
	 * Asks the server to delete the comment by feed code and comment ID. On success the comment
	 * count drops by one and is broadcast; on failure the comment is put back into commentlist at
	 * its old index.
	 */
	public void deleteComment(final Comment currentcomment,final int position){
		final RestAdapter restAdapter 	= ((HomeActivity)getActivity()).CreateAuthorizedAdapter();
		IDeleteCommentService deleteCommentService	= restAdapter.create(IDeleteCommentService.class);
		deleteCommentService.deleteComment(new DeleteCommentRequest(feedcode, currentcomment.getID()), new Callback<WebResponseModel<String>>(){

			@Override
			public void success(
					WebResponseModel<String> stringWebResponseModel,
					Response response) {
				if(PollDetailFragment.this.isRemoving()||PollDetailFragment.this.isDetached()||!PollDetailFragment.this.isAdded()){
					return;
				}

				totalcomments--;
				EventBus.getDefault().post(new CommentPostedEvent(pollid,totalcomments,false));

			}

			@Override
			public void failure(RetrofitError arg0) {
				if(PollDetailFragment.this.isRemoving()||PollDetailFragment.this.isDetached()||!PollDetailFragment.this.isAdded()){
					return;
				}
				commentlist.add(position, currentcomment);
				polldetialfragmentlistadapter.notifyDataSetChanged();

			}});
	}	
}
