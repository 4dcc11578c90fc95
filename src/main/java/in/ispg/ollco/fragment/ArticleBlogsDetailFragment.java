/*
 * Shows one article or blog post with its comment thread in a single list: the post sits in a
 * header view and the comments are the rows below it. onStart first calls loadArticleBlogList,
 * which fetches the post; its success path calls setViews to bind the header and adapter, then
 * loadCommentList to fill the shared commentlist page by page. Likes, posted comments and
 * deletions change local state first, then call the server and undo the change when the server
 * fails or disagrees. Like and comment changes are announced through EventBus. Images inside the
 * post's HTML description load in the background through URLImageParser.
 */
package in.ispg.ollco.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.fenrevo.app.R;

import de.greenrobot.event.EventBus;

import in.ispg.events.CommentPostedEvent;
import in.ispg.events.LikeUpdatedEvent;
import in.ispg.http.HttpFetch;
import in.ispg.image.ImageLoader;
import in.ispg.models.Article_and_Blogs;
import in.ispg.models.Comment;
import in.ispg.models.request.AddCommentRequest;
import in.ispg.models.request.DeleteCommentRequest;
import in.ispg.models.request.DetailsRequest;
import in.ispg.models.request.LikeRequest;
import in.ispg.ollco.Constants;
import in.ispg.ollco.Enums.FragmentClass;
import in.ispg.ollco.activity.HomeActivity;
import in.ispg.ollco.adapters.ArticleBlogsDetailFragmentListAdapter;
import in.ispg.ollco.interfaces.webrequest.IAddCommentSevice;
import in.ispg.ollco.interfaces.webrequest.ICommentContentService;
import in.ispg.ollco.interfaces.webrequest.IDeleteCommentService;
import in.ispg.ollco.interfaces.webrequest.IDetailsService;
import in.ispg.ollco.interfaces.webrequest.ILikeService;
import in.ispg.retro.WebResponseModel;
import in.ispg.utils.CircularImageView;
import in.ispg.utils.FontTextView;
import in.ispg.utils.LogUtils;
import in.ispg.utils.PathUtils;
import in.ispg.utils.TimeUtils;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Fragment whose fields hold both the loaded post and the comment list, so every network callback
 * checks isAdded before it touches views or getActivity.
 */
public class ArticleBlogsDetailFragment extends Fragment implements View.OnClickListener {

	/**
	 * Argument key for the post id, which onCreateView reads into the id field.
	 */
	public static final String ID = "id";
	/**
	 * Argument key for the feed code, which is sent with the detail, comment-list and delete
	 * requests.
	 */
	public static final String FEEDCODE = "feedcode";

	View view;
	int userid;
	private int gender;
	Typeface arial;
	CircularImageView imgprofile;
	FontTextView txtprofilename, txtwhen, txtcaption, txtdescription, txtflaglikes, txt_tot_likes, txtshare, txt_morecmts,
			emptyText;
	/**
	 * id and feedcode come from the arguments; totalcomments starts from the server's count and
	 * changes by one on each successful post or delete.
	 */
	int id, feedcode, totalcomments;
	View headerview;
	ImageView imgprofilepic;
	EditText edtcomment;
	Button btnpost;
	ListView lstarticleblogscomments;
	/**
	 * The adapter is built over this same list, so callbacks change the list and then call
	 * notifyDataSetChanged on the adapter.
	 */
	List<Comment> commentlist = new ArrayList<>();
	ArticleBlogsDetailFragmentListAdapter articleblogsdetialfragmentlistadapter;
	String accesstoken, header;
	ArrayList<Article_and_Blogs> blogslist = new ArrayList<>();
	/**
	 * Empty model until the detail request succeeds; setViews reads getUser from it, so it must
	 * not run before that.
	 */
	Article_and_Blogs selectedarticleblog = new Article_and_Blogs();
	Drawable liketick, unliketick;
	ProgressBar progressBar;
	ImageLoader imgloader;
	SharedPreferences preferences;
	String profileimage;
	LinearLayout cmt_add_lay;
	RelativeLayout detail_layout;
	/**
	 * Set on every call where the like count is above zero, because the 1 and greater-than-1
	 * branches cover all such counts.
	 */
	String like_desc = "";
	private SwipeRefreshLayout refreshLayout;
	/**
	 * One-based comment page number: loadMoreDAta increments it and a swipe refresh resets it to
	 * 1.
	 */
	private int page = 1;
	/**
	 * False only until the first onStart, so the post is fetched once; later starts, such as
	 * returning from the profile screen, rebind views from the data already held.
	 */
	private boolean startedFlag = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		arial = Typeface.createFromAsset(getActivity().getAssets(), "arial.ttf");
		view = inflater.inflate(R.layout.comment_list_layout, container, false);
		// Inflated with no parent because setViews adds it to the ListView as a header.
		headerview = inflater.inflate(R.layout.article_blogs_detail_fragment_layout, null);
		preferences = getActivity().getSharedPreferences(Constants.SHARED_PREF, getActivity().MODE_PRIVATE);
		accesstoken = preferences.getString(Constants.AUTH_TOKEN, "");
		userid = preferences.getInt(Constants.PROFILE_ID, 0);
		header = "Bearer " + accesstoken;
		gender = preferences.getInt(Constants.PROFILE_GENDER, 1);
		profileimage = preferences.getString(Constants.PROFILE_DISPLAY_IMAGE, "");

		Bundle bundle = getArguments();
		// Requires arguments carrying ID and FEEDCODE; getInt returns 0 for a missing key.
		id = bundle.getInt(ID);
		feedcode = bundle.getInt(FEEDCODE);

		cmt_add_lay = (LinearLayout) view.findViewById(R.id.comment_add);
		// The comment input stays hidden until the comment list request finishes, whether it
		// succeeds or fails.
		cmt_add_lay.setVisibility(view.INVISIBLE);

		progressBar = (ProgressBar) view.findViewById(R.id.progressBar1);
		emptyText = (FontTextView) view.findViewById(android.R.id.empty);
		emptyText.setVisibility(View.GONE);

		imgprofile = (CircularImageView) headerview.findViewById(R.id.imgprofilepic);
		txtprofilename = (FontTextView) headerview.findViewById(R.id.txtprofilename);
		txtwhen = (FontTextView) headerview.findViewById(R.id.txtwhen);
		txtcaption = (FontTextView) headerview.findViewById(R.id.txtcaption);
		txtdescription = (FontTextView) headerview.findViewById(R.id.txtdescription);
		txtflaglikes = (FontTextView) headerview.findViewById(R.id.txtflaglikes);
		txt_tot_likes = (FontTextView) headerview.findViewById(R.id.txt_tot_likes);
		txtshare = (FontTextView) headerview.findViewById(R.id.txtshare);
		txt_morecmts = (FontTextView) headerview.findViewById(R.id.txt_morecmts);
		txt_morecmts.setVisibility(View.GONE);
		lstarticleblogscomments = (ListView) view.findViewById(R.id.lstcomments);
		imgprofilepic = (ImageView) view.findViewById(R.id.imgprofilepic);
		edtcomment = (EditText) view.findViewById(R.id.edtcomment);
		btnpost = (Button) view.findViewById(R.id.btnpost);
		imgloader = new ImageLoader(getActivity());
		liketick = getActivity().getResources().getDrawable(R.drawable.like);
		unliketick = getActivity().getResources().getDrawable(R.drawable.like_h);

		refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_container);
		refreshLayout.setColorScheme(R.color.bg_color, R.color.red, R.color.blue, R.color.green);
		detail_layout = (RelativeLayout) view.findViewById(R.id.detail_layout);

		// Long-pressing a comment row then calls onCreateContextMenu, which offers delete only on
		// the user's own comments.
		registerForContextMenu(lstarticleblogscomments);
		return view;

	}

	@Override
	public void onStart() {
		super.onStart();

		// First start fetches from the server; a repeat start shows the content held in fields and
		// hides the spinner.
		if( ! startedFlag){
			startedFlag = true;
			if (progressBar.getVisibility() == View.GONE) {
				progressBar.setVisibility(View.VISIBLE);
			}
			loadArticleBlogList();
		}
		else {
			if(progressBar.getVisibility() == View.VISIBLE){
				progressBar.setVisibility(View.GONE);
			}
			cmt_add_lay.setVisibility(view.VISIBLE);
			setViews();
		}

		// Called on every start, so the load-more and refresh listeners are attached again each
		// time.
		listeners();

		// Keeps this instance across configuration changes, so the fetched post, comment list and
		// page number survive.
		setRetainInstance(true);

	}

	/**
	 * Builds a new adapter over the existing commentlist with the post's feed code and id;
	 * setViews calls it each time it runs, including after a refresh.
	 */
	public void setAdapter() {

		try {
			articleblogsdetialfragmentlistadapter = new ArticleBlogsDetailFragmentListAdapter(getActivity(),
					R.layout.comment_item_layout, commentlist, selectedarticleblog.getFeedCode(),
					selectedarticleblog.getID());
			lstarticleblogscomments.setAdapter(articleblogsdetialfragmentlistadapter);

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public void loadArticleBlogList() {

		// Skips the center spinner when the swipe-refresh spinner is already showing, so only one
		// indicator appears.
		if (!refreshLayout.isRefreshing() && !progressBar.isShown()) {
			progressBar.setVisibility(View.VISIBLE);
		}

		RestAdapter restAdapter = ((HomeActivity) getActivity()).CreateAuthorizedAdapter();
		IDetailsService webservice = restAdapter.create(IDetailsService.class);

		DetailsRequest pair = new DetailsRequest(String.valueOf(id), String.valueOf(feedcode), "");

		webservice.getDetails(pair, new Callback<WebResponseModel<Article_and_Blogs>>() {
			@Override
			public void success(final WebResponseModel<Article_and_Blogs> loginUserModelWebResponse, Response arg1) {
				// Guard repeated in every callback: a response can arrive after the fragment has
				// left its activity, when getActivity would be null.
				if (!isRemoving() && !isDetached() && isAdded()) {

					LogUtils.ShowToast(getActivity(), " detail success");

					selectedarticleblog = loginUserModelWebResponse.Result;

					totalcomments = selectedarticleblog.getTotalComments();

					// setViews must run before loadCommentList, because the comment callback calls
					// notifyDataSetChanged on the adapter that setViews creates.
					setViews();

					loadCommentList();
				}
			}

			@Override
			public void failure(RetrofitError arg0) {

				if (!isRemoving() && !isDetached() && isAdded()) {
					LogUtils.ShowToast(getActivity(), " detail Failure /2131165414");
					// Clears the swipe spinner too, since a refresh goes through this request
					// first.
					refreshLayout.setRefreshing(false);
					progressBar.setVisibility(View.GONE);
					emptyText.setVisibility(View.VISIBLE);
					emptyText.setText(getText(R.string.no_result_found));
					if (progressBar.isShown()) {
						progressBar.setVisibility(View.GONE);
					}
				}
			}
		});

	}

	/**
	 * Binds the header from selectedarticleblog, shows the logged-in user's own picture next to
	 * the comment box, and attaches the click listeners.
	 */
	public void setViews() {

		imgloader.DisplayImage(PathUtils.profileImage(selectedarticleblog.getUser().getDisplayImage(), selectedarticleblog.getUser().getGender()), imgprofile);
		imgloader.DisplayImage(PathUtils.profileImage(profileimage, gender), imgprofilepic);

		txtprofilename.setText(selectedarticleblog.getUser().getFirstName() + " "
				+ selectedarticleblog.getUser().getLastName());
		txtwhen.setText(TimeUtils.findDatesAgo(selectedarticleblog.getPostDate()));

		txtcaption.setText(selectedarticleblog.getTitle());

		// description html to text, images loaded asynchronously

		URLImageParser imageParser = new URLImageParser(txtdescription, getActivity());
		Spanned htmlSpan = null;

		// Html.fromHtml calls imageParser.getDrawable once for each img tag and places the
		// returned placeholder in the text right away.
		htmlSpan = Html.fromHtml(selectedarticleblog.getDescription(), imageParser, null);
		txtdescription.setText(htmlSpan);
		txtdescription.setMovementMethod(LinkMovementMethod.getInstance());

		// Guards against a repeat setViews call after a refresh or restart, which would otherwise
		// add the header a second time.
		if (lstarticleblogscomments.getHeaderViewsCount() == 0) {
			lstarticleblogscomments.addHeaderView(headerview);
		}

		setViewLike();

		setAdapter();

		likeDescription();

		imgprofile.setOnClickListener(this);
		imgprofilepic.setOnClickListener(this);
		detail_layout.setOnClickListener(this);
		btnpost.setOnClickListener(this);
		txtflaglikes.setOnClickListener(this);
		txtshare.setOnClickListener(this);
		txtprofilename.setOnClickListener(this);

	}

	/**
	 * The selected state gives the liked look, and the label reads Unlike while the post is liked.
	 */
	public void setViewLike() {

		txtflaglikes.setSelected(selectedarticleblog.getIsLiked());

		txtflaglikes.setText(likestring(selectedarticleblog.getIsLiked()));
	}

	@Override
	public void onClick(View view) {

		switch (view.getId()) {

		case R.id.imgprofilepic:
		case R.id.txtprofilename:

			// Converts the author's int id to a String for goToProfile.
			goToProfile(selectedarticleblog.getUser().getID() + "");

			break;

		case R.id.txtflaglikes:

			// Updates the screen first, then onBlogLike sends the request and may undo this
			// toggle.
			toggelelike();

			onBlogLike();

			break;

		case R.id.txtshare:

			((HomeActivity) getActivity()).showShareFragment(selectedarticleblog.getID() + "", selectedarticleblog.getShareType() + "",
					PathUtils.profileImage(selectedarticleblog.getUser().getDisplayImage(), selectedarticleblog.getUser().getGender()), selectedarticleblog.getTitle(), selectedarticleblog.getDescription());
			LogUtils.LOGD("share", " shared desc " + selectedarticleblog.getDescription());

			break;

		case R.id.txt_tot_likes:

			// The like list screen receives the post id and like type under these keys.
			Bundle bundle = new Bundle();
			bundle.putInt("feedid", selectedarticleblog.getID());
			bundle.putInt("liketype", selectedarticleblog.getLikeType());
			((HomeActivity) getActivity()).addFragments(FragmentClass.LIKEFRAGMENT, bundle);

			break;

		case R.id.btnpost:

			onPostCmt();

			break;

		default:

			break;

		}

	}

	/**
	 * Replaces content_frame and adds to the back stack, so Back returns here and onStart runs
	 * again with startedFlag already set.
	 */
	private void goToProfile(String userID) {

		FragmentTransaction transaction;

		transaction = getActivity().getSupportFragmentManager().beginTransaction();
		Bundle bundle = new Bundle();
		bundle.putString("UserID", userID);
		UserProfileFragment profileFragment = new UserProfileFragment();
		profileFragment.setArguments(bundle);
		transaction.replace(R.id.content_frame, profileFragment, "user_profile_fragment");
		transaction.addToBackStack(null);
		transaction.commit();

	}

	public void onPostCmt() {
		// Posts only when the text has something besides whitespace; "   " fails the trimmed
		// check.
		if (!edtcomment.getText().toString().isEmpty() && !edtcomment.getText().toString().trim().equals("")) {
			String cmt = edtcomment.getText().toString();
			// The box is cleared before the request is sent, so a failed post leaves the text
			// gone.
			edtcomment.setText(null);

			RestAdapter restAdapter = ((HomeActivity) getActivity()).CreateAuthorizedAdapter();
			IAddCommentSevice commentSevice = restAdapter.create(IAddCommentSevice.class);

			AddCommentRequest addcmt = new AddCommentRequest(selectedarticleblog.getFeedCode(),
					selectedarticleblog.getID(), cmt);

			commentSevice.addComment(addcmt, new Callback<WebResponseModel<Comment>>() {
				@Override
				public void success(final WebResponseModel<Comment> commentWebResponseModel, Response arg1) {
					if (!isRemoving() && !isDetached() && isAdded()) {
						LogUtils.ShowToast(getActivity(), " post cmt success");

						try {
							Comment new_cmt = commentWebResponseModel.Result;
							// The new comment goes to the front, so the newest one is listed
							// first.
							commentlist.add(0, new_cmt);
							InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(
									Context.INPUT_METHOD_SERVICE);
							imm.hideSoftInputFromWindow(edtcomment.getWindowToken(), 0);
							articleblogsdetialfragmentlistadapter.notifyDataSetChanged();
							// The header takes row 0 and comments take rows 1 through size, so
							// this selects the last row.
							lstarticleblogscomments.setSelection(commentlist.size());
							totalcomments = totalcomments + 1;

							// Tells other screens the new comment count for this post id.
							EventBus.getDefault().post(new CommentPostedEvent(id, totalcomments, false));
						} catch (Exception e) {
							e.printStackTrace();
						}

					}
				}

				@Override
				public void failure(RetrofitError arg0) {
					if (!isRemoving() && !isDetached() && isAdded()) {
						LogUtils.ShowToast(getActivity(), " post cmt Failure /2131165414");
					}
				}
			});
		}
	}

	/**
	 * Builds the "who likes this" line. For example, liked with 3 likes gives "You and 2 " plus
	 * the others string; not liked with 1 like gives "1 " plus the person string; the likes_this
	 * text is then appended.
	 */
	public void likeDescription() {
		if (selectedarticleblog.getLikes() > 0) {
			if (selectedarticleblog.getIsLiked()) {
				if (selectedarticleblog.getLikes() == 1) {
					like_desc = "You";
				} else if (selectedarticleblog.getLikes() > 1) {
					like_desc = "You and " + (selectedarticleblog.getLikes() - 1) + " " + getResources().getString(R.string.others);
				}
			} else {
				if (selectedarticleblog.getLikes() == 1) {
					like_desc = "1 " + getResources().getString(R.string.person);
				} else if (selectedarticleblog.getLikes() > 1) {
					like_desc = selectedarticleblog.getLikes() + " " + getResources().getString(R.string.people);
				}
			}

			txt_tot_likes.setVisibility(View.VISIBLE);

			SpannableString ss = new SpannableString(like_desc + " " + getResources().getString(R.string.likes_this));

			// Colors only the like_desc part, from index 0 to its length, and not the appended
			// likes_this text.
			ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.green_profile_name)), 0, like_desc.length(),
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

			txt_tot_likes.setText(ss);
			txt_tot_likes.setOnClickListener(this);

		} else {
			// With zero likes the line is hidden.
			txt_tot_likes.setVisibility(View.GONE);
		}
	}

	// change like count/state and notify other screens
	private void toggelelike() {
		// Changes the count before flipping the flag: a liked post with 4 likes drops to 3 and
		// becomes unliked, and an unliked one with 4 rises to 5.
		selectedarticleblog.setLikes(selectedarticleblog.getLikes()
				+ (!selectedarticleblog.getIsLiked() ? 1 : -1));
		selectedarticleblog.setIsLiked(!selectedarticleblog.getIsLiked());

		setViewLike();

		likeDescription();

		// Sends the new count and liked state under this post's id to other screens.
		EventBus.getDefault().post(
				new LikeUpdatedEvent(selectedarticleblog.getLikes(), id, selectedarticleblog.getIsLiked(), false));

	}

	/**
	 * Returns the action label: Unlike when liked, like otherwise.
	 */
	private String likestring(boolean like) {

		return getActivity().getString(like ? R.string.Unlike : R.string.like);
	}

	public void onBlogLike() {
		RestAdapter restAdapter = ((HomeActivity) getActivity()).CreateAuthorizedAdapter();
		ILikeService webservice = restAdapter.create(ILikeService.class);

		LikeRequest request = new LikeRequest(selectedarticleblog.getID() + "",
				(selectedarticleblog.getLikeType() + ""));

		webservice.setLikeWeb(request, new Callback<WebResponseModel<String>>() {

			@Override
			public void success(WebResponseModel<String> loginUserModelWebResponse, Response arg1) {
				if (!isRemoving() && !isDetached() && isAdded()) {
					LogUtils.ShowToast(getActivity(), " like success");
					// Result is a String here, so the String overload of isResultTrue is used.
					if (isResultTrue(loginUserModelWebResponse.Result).booleanValue() != selectedarticleblog.getIsLiked()) {
						// "1" means now liked: revert the optimistic like toggle where the server disagrees
						toggelelike();
					}
				}
			}

			@Override
			public void failure(RetrofitError arg0) {
				if (!isRemoving() && !isDetached() && isAdded()) {
					LogUtils.ShowToast(getActivity(), " like Failure /2131165414");
					// revert the optimistic like toggle
					toggelelike();
				}
			}
		});
	}

	/**
	 * Returns the Boolean as is; the String overload below handles text results.
	 */
	public Boolean isResultTrue(Boolean result) {
		return result;
	}

	public Boolean isResultTrue(String result) {
		// Treats "1" as true, ignoring case and surrounding whitespace; any other text is false,
		// and result must not be null.
		return (result.trim().equalsIgnoreCase("1"));
	}

	/**
	 * Requests the current page of comments for this post and appends it to commentlist, or
	 * replaces the list when a swipe refresh is running.
	 */
	public void loadCommentList() {

		LogUtils.LOGD("cmt", "loadCommentList() id  " + id + " feedcode " + feedcode + "  page " + page);

		RestAdapter restAdapter = ((HomeActivity) getActivity()).CreateAuthorizedAdapter();
		ICommentContentService getcontent = restAdapter.create(ICommentContentService.class);

		getcontent.getCommentList(id + "", feedcode + "", page + "",
				new Callback<WebResponseModel<ArrayList<Comment>>>() {

					@Override
					public void success(final WebResponseModel<ArrayList<Comment>> arrayListWebResponseModel, Response arg1) {

						if (!isRemoving() && !isDetached() && isAdded()) {

							// A reply of 10 or more comments is treated as a full page and shows
							// the load-more link; fewer means this was the last page.
							if (arrayListWebResponseModel.Result.size() >= 10) {
								txt_morecmts.setVisibility(View.VISIBLE);
							} else {
								txt_morecmts.setVisibility(View.GONE);
							}

							progressBar.setVisibility(View.GONE);
							cmt_add_lay.setVisibility(view.VISIBLE);

							// A refresh sets page to 1 and fetches again, so the old rows are
							// cleared here before page 1 is appended.
							if (refreshLayout.isRefreshing()) {
								commentlist.clear();
								refreshLayout.setRefreshing(false);
							}

							commentlist.addAll(arrayListWebResponseModel.Result);

							// The empty text reads no_comments only after the list request
							// finishes.
							emptyText.setText(getText(R.string.no_comments));

							articleblogsdetialfragmentlistadapter.notifyDataSetChanged();
						}
					}

					@Override
					public void failure(RetrofitError arg0) {

						if (!isRemoving() && !isDetached() && isAdded()) {

							// Even when the list fails to load, the input is shown so the user can
							// still post.
							cmt_add_lay.setVisibility(view.VISIBLE);

							if (progressBar.isShown()) {
								progressBar.setVisibility(View.GONE);
							}

							emptyText.setText(getText(R.string.no_comments));
						}

					}
				});

	}

	/**
	 * Increments page before fetching, so the next page's results are appended after the ones
	 * already shown.
	 */
	private void loadMoreDAta() {
		page++;
		loadCommentList();

	}

	public void listeners() {

		txt_morecmts.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {

				loadMoreDAta();

			}
		});

		refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// Resets to page 1 and fetches the post again, whose success path then reloads the
				// comments.
				refreshLayout.setRefreshing(true);
				page = 1;
				loadArticleBlogList();
			}
		});
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {

		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;

		int position = info.position;

		// position 0 is the article header, not a comment
		if (position < 1) {
			return;
		}

		// Subtracts 1 because the header takes list position 0, so position 3 is adapter item 2.
		Comment currentcomment = articleblogsdetialfragmentlistadapter.getItem(position - 1);

		// The delete menu is inflated only when the comment's author id matches the stored profile
		// id.
		if (currentcomment.getUser().getID() == userid) {
			MenuInflater inflater = getActivity().getMenuInflater();
			inflater.inflate(R.menu.comment_context_menu, menu);
		}

	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {

		switch (item.getItemId()) {

		case R.id.optndelete:

			AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
			// Same header offset as in onCreateContextMenu.
			Comment currentcomment = articleblogsdetialfragmentlistadapter.getItem(info.position - 1);
			// The comment is removed from the screen before the server call; its index is passed
			// along so failure can put it back.
			articleblogsdetialfragmentlistadapter.remove(currentcomment);
			articleblogsdetialfragmentlistadapter.notifyDataSetChanged();
			deleteComment(currentcomment, info.position - 1);

			return true;

		case R.id.optncancel:

			return true;

		default:
			break;
		}
		return super.onContextItemSelected(item);
	}

	public void deleteComment(final Comment currentcomment, final int position) {

		RestAdapter restAdapter = ((HomeActivity) getActivity()).CreateAuthorizedAdapter();
		IDeleteCommentService deleteCommentService = restAdapter.create(IDeleteCommentService.class);

		// Sends the feed code field with the comment's own id.
		DeleteCommentRequest deleteCommentRequest = new DeleteCommentRequest(feedcode, currentcomment.getID());
		deleteCommentService.deleteComment(deleteCommentRequest, new Callback<WebResponseModel<String>>() {
			@Override
			public void success(WebResponseModel<String> stringWebResponseModel, Response response) {
				if (!isRemoving() && !isDetached() && isAdded()) {
					// Decrements the count only after the server confirms the delete, then sends
					// the new count to other screens.
					totalcomments = totalcomments - 1;
					EventBus.getDefault().post(new CommentPostedEvent(selectedarticleblog.getID(), totalcomments,false));
				}
			}

			@Override
			public void failure(RetrofitError retrofitError) {
				if (!isRemoving() && !isDetached() && isAdded()) {
					// put the removed comment back
					commentlist.add(position, currentcomment);
					articleblogsdetialfragmentlistadapter.notifyDataSetChanged();
				}
			}
		});
	}

	/**
	 * Placeholder handed to Html at once; it draws nothing until ImageGetterAsyncTask stores the
	 * loaded image in drawable.
	 */
	public class URLDrawable extends BitmapDrawable {
		// the drawable that is set once the image has been loaded
		protected Drawable drawable;

		@SuppressWarnings("deprecation")
		@Override
		public void draw(Canvas canvas) {
			// draw the loaded drawable, if any
			if (drawable != null) {
				drawable.draw(canvas);
			}
		}
	}

	/**
	 * Html.ImageGetter that returns an empty URLDrawable straight away and fetches the real image
	 * on a background task.
	 */
	public class URLImageParser implements Html.ImageGetter {
		Context context;
		View container;

		/***
		 * Construct the URLImageParser which will execute AsyncTask and refresh the container
		 */
		public URLImageParser(View t, Context c) {
			this.context = c;
			this.container = t;
		}

		@Override
		public Drawable getDrawable(String source) {
			// Each img tag gets its own placeholder and its own task, so images arrive
			// independently.
			URLDrawable urlDrawable = new URLDrawable();

			ImageGetterAsyncTask asyncTask = new ImageGetterAsyncTask(urlDrawable);

			asyncTask.execute(source);

			// return reference to URLDrawable which will asynchronously load the image specified in the src tag
			return urlDrawable;
		}

		public class ImageGetterAsyncTask extends AsyncTask<String, Void, Drawable> {
			URLDrawable urlDrawable;

			public ImageGetterAsyncTask(URLDrawable d) {
				this.urlDrawable = d;
			}

			@Override
			protected Drawable doInBackground(String... params) {

				String source = params[0];
				// Runs off the main thread; a null result means the image could not be loaded.
				return fetchDrawable(source);
			}

			@Override
			protected void onPostExecute(Drawable result) {
				// set the correct bound according to the result from HTTP call
				if (result != null) {
					// Copies the scaled bounds so the placeholder's span takes up the image's
					// width and height once the text is laid out again.
					this.urlDrawable.setBounds(result.getBounds());

					// change the reference of the current drawable to the result from the HTTP call
					this.urlDrawable.drawable = result;

					// redraw the image by resetting the text and invalidating the container
					txtdescription.setText(txtdescription.getText());
                    // A null result skips this block, so the placeholder stays empty and draws
                    // nothing.
                    container.invalidate();
				}
			}

			/***
			 * Get the Drawable from URL, scaled to the screen width
			 */
			public Drawable fetchDrawable(String urlString) {

				Drawable drawable = null;
				Point size = new Point();
				try {
					// The context is the one passed to URLImageParser, which setViews supplies
					// from getActivity, so the cast to Activity holds there.
					WindowManager wm = (WindowManager) ((Activity) context).getSystemService(Context.WINDOW_SERVICE);
					Display display = wm.getDefaultDisplay();
					size = new Point();
					int width = display.getWidth();
					int height = display.getHeight();

					drawable = Drawable.createFromStream(fetch(urlString), "src");

					float multiplier = (float) drawable.getIntrinsicHeight() / (float) drawable.getIntrinsicWidth();
					// A zero ratio from the intrinsic size falls back to the minimum dimensions;
					// if that is also zero, the image is drawn square.
					if (multiplier == 0) {
						float height_f = drawable.getMinimumHeight();
						float width_f = drawable.getMinimumWidth();
						multiplier = height_f / width_f;
					}

					if (multiplier == 0F) {
						multiplier = 1.0f;
					}

					height = (int) (width * multiplier);

					drawable.setBounds(0, 0, width + 0, height + 0);
				} catch (Exception e) {
					LogUtils.LOGD("ninad", "image article " + e.getMessage());
					return null;
				}
				return drawable;
			}

			private InputStream fetch(String urlString) throws MalformedURLException, IOException {
				// Opens the image stream through HttpFetch; createFromStream reads it in
				// fetchDrawable.
				return HttpFetch.fetch(urlString);
			}
		}
	}
}
