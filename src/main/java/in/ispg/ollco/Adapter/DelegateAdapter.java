/*
 * Binds one feed row from a cursor into a shared view holder, with each subclass supplying the
 * layout, the type-specific content, the share bundle and the sentence shown after sharers' names.
 * The base class adds a header and up to two footers describing recent shares, which are loaded
 * asynchronously by feed id. newSharedViews must fill the holder before bindView runs, because
 * binding writes straight into those views. A static map of per-holder tokens lets a reused holder
 * drop footer results from an earlier bind. Taps on like, comment, share and names cast the
 * context to HomeActivity to open screens or to get an authorized REST adapter for like requests,
 * whose successful results are written back through the database helper.
 */
package in.ispg.ollco.Adapter;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.fenrevo.app.R;

import in.ispg.image.ImageLoader;
import in.ispg.models.Feeds;
import in.ispg.models.request.CommentRequest;
import in.ispg.models.request.LikeRequest;
import in.ispg.ollco.Constants;
import in.ispg.ollco.Enums.FragmentClass;
import in.ispg.ollco.activity.HomeActivity;
import in.ispg.ollco.interfaces.DataBaseHelper;
import in.ispg.ollco.interfaces.webrequest.ILikeService;
import in.ispg.retro.WebResponseModel;
import in.ispg.utils.CircularImageView;
import in.ispg.utils.ClickableTextView;
import in.ispg.utils.FontTextView;
import in.ispg.utils.GreenClickableSpan;
import in.ispg.utils.LinearLayoutICS;
import in.ispg.utils.LogUtils;
import in.ispg.utils.PathUtils;
import in.ispg.utils.TimeUtils;

import java.util.ArrayList;
import java.util.WeakHashMap;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;

public abstract class DelegateAdapter {
    /**
     * Like type id sent with both like and comment requests for shared activities.
     */
    final int sharedliketype = Constants.shared_liketype;
    /**
     * Source of feed id and feed code for a row, and target of the like-count updates written
     * after successful web calls.
     */
    DataBaseHelper dataBaseHelper;
    /**
     * Latest bind token per holder; a footer load applies its result only while its token is
     * still the current one for that holder.
     */
    private static final WeakHashMap<TitbitsMainCursourAdapter.ViewHolder, Object> currentBindTokens = new WeakHashMap<TitbitsMainCursourAdapter.ViewHolder, Object>();

    public DelegateAdapter(DataBaseHelper dataBaseHelper) {
	this.dataBaseHelper = dataBaseHelper;
    }

    /**
     * Reads the keys "feedtype", "feedid", "imageurl", "title" and "description", which
     * getShareBuldel is expected to supply; the cast means the context must be a HomeActivity or a
     * ClassCastException follows.
     */
    public void ShareClicked(Context c, Bundle b) {
	String cur_sharetype = b.getString("feedtype");
	String titbits_id = b.getString("feedid");
	String imgurl = b.getString("imageurl");
	String cur_leadcontent = b.getString("title");
	String cur_description = b.getString("description");

	((HomeActivity) c).showShareFragment(titbits_id, cur_sharetype, imgurl, cur_leadcontent, cur_description);
    }

    /**
     * Looks each view up once per holder; firstFooter and secondFooter must already exist. Both
     * footers reuse the same child ids, so each lookup is scoped to its own lower layout to get
     * distinct views.
     */
    public void newSharedViews(Context c, TitbitsMainCursourAdapter.ViewHolder holder, View view) {
	holder.itemLayout = (LinearLayoutICS) view.findViewById(R.id.item_Linearlayout);

	holder.sharedUpper = view.findViewById(R.id.shared_upper_layout);
	holder.shared_userpic = (CircularImageView) holder.sharedUpper.findViewById(R.id.shared_header_userpic);
	holder.shared_txtTitle = (ClickableTextView) holder.sharedUpper.findViewById(R.id.shared_txtTitle);
	holder.txtSharedTime = (FontTextView) holder.sharedUpper.findViewById(R.id.txtSharedTime);
	holder.imgUserPicLay = (RelativeLayout) holder.sharedUpper.findViewById(R.id.imgUserpic_lay);

	holder.firstFooter.sharedLower = view.findViewById(R.id.first_shared_lower_layout);
	holder.firstFooter.imgSharedFooterUserpic = (CircularImageView) holder.firstFooter.sharedLower.findViewById(R.id.shared_header_userpic);
	holder.firstFooter.txtSharedFooterUsername = (ClickableTextView) holder.firstFooter.sharedLower.findViewById(R.id.shared_txtTitle);
	holder.firstFooter.txtSharedFooterWhen = (FontTextView) holder.firstFooter.sharedLower.findViewById(R.id.txtSharedTime);
	holder.firstFooter.textSharedFooterCaption = (FontTextView) holder.firstFooter.sharedLower.findViewById(R.id.textSharedFooterCaption);
	holder.firstFooter.shared_likecmt_lay = (LinearLayout) holder.firstFooter.sharedLower.findViewById(R.id.SharedFooterlikecmt_lay);
	holder.firstFooter.shared_tot_like_lay = (FrameLayout) holder.firstFooter.shared_likecmt_lay.findViewById(R.id.tot_like_lay);
	holder.firstFooter.shared_tot_cmt_lay = (FrameLayout) holder.firstFooter.shared_likecmt_lay.findViewById(R.id.tot_cmt_lay);
	holder.firstFooter.shared_txtLike = (FontTextView) holder.firstFooter.shared_likecmt_lay.findViewById(R.id.txtLike);
	holder.firstFooter.shared_txtComment = (FontTextView) holder.firstFooter.shared_likecmt_lay.findViewById(R.id.txtComment);
	holder.firstFooter.shared_tot_share_lay = (FrameLayout) holder.firstFooter.shared_likecmt_lay.findViewById(R.id.tot_share_lay);
	holder.firstFooter.shared_txtShare = (FontTextView) holder.firstFooter.shared_likecmt_lay.findViewById(R.id.txtShare);

	holder.secondFooter.sharedLower = view.findViewById(R.id.second_shared_lower_layout);
	holder.secondFooter.imgSharedFooterUserpic = (CircularImageView) holder.secondFooter.sharedLower.findViewById(R.id.shared_header_userpic);
	holder.secondFooter.txtSharedFooterUsername = (ClickableTextView) holder.secondFooter.sharedLower.findViewById(R.id.shared_txtTitle);
	holder.secondFooter.txtSharedFooterWhen = (FontTextView) holder.secondFooter.sharedLower.findViewById(R.id.txtSharedTime);
	holder.secondFooter.textSharedFooterCaption = (FontTextView) holder.secondFooter.sharedLower.findViewById(R.id.textSharedFooterCaption);
	holder.secondFooter.shared_likecmt_lay = (LinearLayout) holder.secondFooter.sharedLower.findViewById(R.id.SharedFooterlikecmt_lay);
	holder.secondFooter.shared_tot_like_lay = (FrameLayout) holder.secondFooter.shared_likecmt_lay.findViewById(R.id.tot_like_lay);
	holder.secondFooter.shared_tot_cmt_lay = (FrameLayout) holder.secondFooter.shared_likecmt_lay.findViewById(R.id.tot_cmt_lay);
	holder.secondFooter.shared_txtLike = (FontTextView) holder.secondFooter.shared_likecmt_lay.findViewById(R.id.txtLike);
	holder.secondFooter.shared_txtComment = (FontTextView) holder.secondFooter.shared_likecmt_lay.findViewById(R.id.txtComment);
	holder.secondFooter.shared_tot_share_lay = (FrameLayout) holder.secondFooter.shared_likecmt_lay.findViewById(R.id.tot_share_lay);
	holder.secondFooter.shared_txtShare = (FontTextView) holder.secondFooter.shared_likecmt_lay.findViewById(R.id.txtShare);
    }

    public abstract View newView(Context context, Cursor cursor, ViewGroup parent, LayoutInflater inflater);

    /**
     * Draws the feed-type-specific body of the row; bindView calls it synchronously after starting
     * the footer load.
     */
    public abstract void makeContentView(View view, Context context, Cursor cursor, TitbitsMainCursourAdapter.ViewHolder holder, String headertext, ImageLoader imageLoader);

    /**
     * The share bundles are tagged and a new token is registered before the async load starts, so
     * the share buttons work at once and any older load for this holder is already marked stale.
     * The content is then drawn synchronously while the footer result arrives later in
     * onPostExecute.
     */
    public void bindView(View view, Context context, Cursor cursor, final TitbitsMainCursourAdapter.ViewHolder holder, String headertext, final ImageLoader imageLoader) {
	final int feedcode = getFeedType(cursor);

	makeShared(cursor, holder);
	final Object bindToken = new Object();
	currentBindTokens.put(holder, bindToken);
	SharedFooterAsync sharedFooterAsync = new SharedFooterAsync(context) {

	    @Override
	    protected void onPostExecute(ArrayList<Feeds.LatestShareActivities> result) {
		// Identity check: if the holder was bound again before this load finished, the result
		// belongs to a different row and applying it would show another feed's shares.
		if (currentBindTokens.get(holder) != bindToken) {
		    return;
		}

		LogUtils.LOGD("timeTaken", "makeShare");
		long timetaken = System.currentTimeMillis();
		makeShare(this.context, feedcode, holder, imageLoader, result);
		LogUtils.LOGD("timeTaken", "" + (System.currentTimeMillis() - timetaken));
	    }

	};
	// The feed id is the single parameter handed to the background load.
	Integer feedId = dataBaseHelper.getFeedId(cursor);

	sharedFooterAsync.execute(feedId);
	LogUtils.LOGD("timeTaken", "makeContentView");
	long timetaken = System.currentTimeMillis();
	makeContentView(view, context, cursor, holder, headertext, imageLoader);
	LogUtils.LOGD("timeTaken", "" + (System.currentTimeMillis() - timetaken));
    }

    /**
     * Each footer gets its own bundle from a separate getShareBuldel call; the share tap listener
     * reads it back from the tag.
     */
    public void makeShared(Cursor cursor, TitbitsMainCursourAdapter.ViewHolder holder) {
	holder.firstFooter.shared_tot_share_lay.setTag(getShareBuldel(cursor));
	holder.secondFooter.shared_tot_share_lay.setTag(getShareBuldel(cursor));
    }

    /**
     * A non-empty list hides the row's own like/comment bar and turns on middle dividers next to
     * the shared header; an empty list hides the header and restores the bar. The footers are
     * refreshed in both cases.
     */
    public void makeShare(Context context, int feedCode, TitbitsMainCursourAdapter.ViewHolder holder, ImageLoader imageLoader, ArrayList<Feeds.LatestShareActivities> latestShareActivitieses) {

	if (latestShareActivitieses.size() != 0) {
	    holder.likecmt_lay.setVisibility(LinearLayout.GONE);
	    holder.itemLayout.setShowDividers(LinearLayoutICS.SHOW_DIVIDER_MIDDLE);

	    makeSharedHeader(context, holder, feedCode, imageLoader, latestShareActivitieses);

	} else {
	    holder.sharedUpper.setVisibility(View.GONE);
	    holder.itemLayout.setShowDividers(LinearLayoutICS.SHOW_DIVIDER_NONE);
	    holder.likecmt_lay.setVisibility(LinearLayout.VISIBLE);
	}
	makeSharedFooterlist(context, holder, feedCode, imageLoader, latestShareActivitieses);

    }

    /**
     * Expects at least one entry: the time comes from the first entry, and the title is the
     * clickable names, a space, then the subclass text. LinkMovementMethod is needed for taps on
     * the name spans to reach their click handlers.
     */
    public void makeSharedHeader(Context context, TitbitsMainCursourAdapter.ViewHolder holder, int feedCode, ImageLoader imageLoader, ArrayList<Feeds.LatestShareActivities> latestShareActivitieses) {
	holder.sharedUpper.setVisibility(View.VISIBLE);
	holder.imgUserPicLay.setVisibility(View.GONE);
	holder.txtSharedTime.setText(TimeUtils.findDatesAgo(latestShareActivitieses.get(0).getSharedate()));
	holder.shared_txtTitle.setText(TextUtils.concat(makeClickableHeader(context, latestShareActivitieses), " ", sharedText(feedCode)));
	holder.shared_txtTitle.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Example: size 0 hides both footers and shows the like/comment bar; size 1 shows only the
     * first footer; size 3 shows two footers, and the third entry is not drawn.
     */
    public void makeSharedFooterlist(Context context, TitbitsMainCursourAdapter.ViewHolder holder, Integer feedCode, ImageLoader imageloader, ArrayList<Feeds.LatestShareActivities> latestShareActivitieses) {

	if (latestShareActivitieses.size() != 0) {
	    holder.firstFooter.sharedLower.setVisibility(LinearLayout.VISIBLE);

	    holder.likecmt_lay.setVisibility(LinearLayout.GONE);

	    makeSharedFooter(context, holder.firstFooter, feedCode, imageloader, latestShareActivitieses.get(0));
	} else {
	    holder.firstFooter.sharedLower.setVisibility(View.GONE);
	    holder.likecmt_lay.setVisibility(LinearLayout.VISIBLE);
	}
	if (latestShareActivitieses.size() > 1) {
	    holder.secondFooter.sharedLower.setVisibility(LinearLayout.VISIBLE);

	    makeSharedFooter(context, holder.secondFooter, feedCode, imageloader, latestShareActivitieses.get(1));
	} else {
	    holder.secondFooter.sharedLower.setVisibility(View.GONE);
	}
    }

    // check null string
    private Boolean checkNullString(String str) {
	// Returns true only for text that is non-blank after trimming and is not the word "null" in
	// any case: "  " and "NULL" give false, "hi" gives true.
	if (str != null && !str.trim().equals(""))
	    if (str.trim().equalsIgnoreCase("null")) {
		return false;
	    } else {
		return true;
	    }
	else {
	    return false;
	}
    }

    /**
     * Binds one share activity into one footer. The listeners are replaced on every bind and
     * capture this activity object, so taps act on the data last bound to the footer.
     */
    public void makeSharedFooter(Context context, final TitbitsMainCursourAdapter.FooterHolder footerHolder, Integer feedCode, ImageLoader imageLoader, final Feeds.LatestShareActivities latestShareActivities) {

	imageLoader.DisplayImage(PathUtils.profileImage(latestShareActivities.getUser().getDisplayImage(), latestShareActivities.getUser().getGender().intValue()),
		footerHolder.imgSharedFooterUserpic);
	footerHolder.txtSharedFooterWhen.setText(TimeUtils.findDatesAgo(latestShareActivities.getSharedate()));
	// The caption is hidden rather than left empty when the share message is missing, blank or the
	// text "null".
	if(checkNullString(latestShareActivities.getShareMessage())){
	    footerHolder.textSharedFooterCaption.setVisibility(View.VISIBLE);
	    footerHolder.textSharedFooterCaption.setText(latestShareActivities.getShareMessage());
	}else{
	    footerHolder.textSharedFooterCaption.setVisibility(View.GONE);
	}

	setLikeCommentCountText(context, footerHolder.shared_txtComment, latestShareActivities.getTotalComments(), R.string.comment);
	setLikeCommentCountText(context, footerHolder.shared_txtLike, latestShareActivities.getTotalLikes(), R.string.like);
	footerHolder.shared_txtLike.setSelected(latestShareActivities.getIsLiked());
	// The whole full name is made bold and green through two spans covering every character.
	SpannableString spanText = new SpannableString(latestShareActivities.getUser().getFullName());
	spanText.setSpan(new StyleSpan(Typeface.BOLD), 0, spanText.length(), 0);
	spanText.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.green_profile_name)), 0, spanText.length(), 0);
	footerHolder.txtSharedFooterUsername.setText(spanText);

	// The user id is kept as a string tag and read back in the listener, so goToProfile gets
	// whatever id the view holds at tap time.
	footerHolder.imgSharedFooterUserpic.setTag("" + latestShareActivities.getUser().getID());
	footerHolder.imgSharedFooterUserpic.setOnClickListener(new View.OnClickListener() {

	    @Override
	    public void onClick(View arg0) {
		goToProfile(arg0.getContext(), (String) arg0.getTag());
	    }
	});
	footerHolder.txtSharedFooterUsername.setTag("" + latestShareActivities.getUser().getID());
	footerHolder.txtSharedFooterUsername.setOnClickListener(new View.OnClickListener() {

	    @Override
	    public void onClick(View arg0) {
		goToProfile(arg0.getContext(), (String) arg0.getTag());
	    }
	});

	// Toggles the selection first, then shows the model's stored total plus one if now selected or
	// minus one otherwise; for example, a stored total of 5 with a tap that selects shows 6. The
	// model changes only when the web call succeeds.
	footerHolder.shared_tot_like_lay.setOnClickListener(new View.OnClickListener() {

	    @Override
	    public void onClick(View arg0) {
		footerHolder.shared_txtLike.setSelected(!footerHolder.shared_txtLike.isSelected());
		int likecount = getLikeCount(latestShareActivities.getTotalLikes(), Boolean.valueOf(footerHolder.shared_txtLike.isSelected()));
		setLikeCommentCountText(arg0.getContext(), footerHolder.shared_txtLike, likecount, R.string.like);
		likeWebcall(new LikeRequest(latestShareActivities.getPostID() + "", sharedliketype + ""), arg0.getContext(), latestShareActivities);
	    }
	});
	// Opens the comment screen for the shared post, passing its like state, counts and share table
	// id.
	footerHolder.shared_tot_cmt_lay.setOnClickListener(new View.OnClickListener() {

	    @Override
	    public void onClick(View arg0) {

		setUpShareComment(arg0.getContext(), new CommentRequest(latestShareActivities.getPostID().intValue(), latestShareActivities.getIsLiked().booleanValue(), latestShareActivities.getTotalLikes().intValue(),
		    sharedliketype, Constants.shared_feedcode, latestShareActivities.getTotalComments().intValue(), latestShareActivities.getSharefeedtable_id().intValue()));
	    }
	});
	// The bundle comes from the tag set in makeShared during bindView.
	footerHolder.shared_tot_share_lay.setOnClickListener(new View.OnClickListener() {

	    @Override
	    public void onClick(View arg0) {
		ShareClicked(arg0.getContext(), (Bundle) arg0.getTag());
	    }
	});

    }

    /**
     * Must return a bundle holding the keys ShareClicked reads, because it becomes the share
     * button's tag.
     */
    public abstract Bundle getShareBuldel(Cursor cursor);

    /**
     * Feed code of the row, used to pick the header text and passed into the footers.
     */
    public int getFeedType(Cursor cursor) {
	return dataBaseHelper.getFeedCode(cursor);
    }

    /**
     * Text placed after the sharers' names in the header, chosen by the subclass from the feed
     * code.
     */
    public abstract String sharedText(int FeedCode);

    /**
     * Maps a count of 0 to GONE and any other count to VISIBLE.
     */
    private int visibleWhenNotZero(int count) {
	return count == 0 ? View.GONE : View.VISIBLE;
    }

    /**
     * Column names for reading a feed row.
     */
    final static String[] PROJECTION_CHECK = { "_id", "attachment", "datatype", "description", "feedcode", "flags", "friendid", "leadcontent", "liketype", "location", "ID", "DisplayName", "FirstName", "LastName",
	    "DisplayImage", "Gender", "parentid", "sharedfriends", "TotalShares", "TotalFriendShares", "sharetype", "titbitsdate", "titbitsid", "totalcomments", "totallikes", "typedescription", "userid",
	    "isliked", "actualdate", "activityid" };
    /**
     * Column names for share rows; all of them carry the shared_ prefix except _id.
     */
    public final static String[] PROJECTION_SHARE = { "shared_id", "shared_titbitsid", "shared_DisplayName", "_id", "shared_FirstName", "shared_Gender", "shared_DisplayImage", "shared_LastName", "shared_UserType",
	    "shared_PostID", "shared_TotalLikes", "shared_TotalComments", "shared_IsLiked", "shared_ShareMessage", "shared_ShareType", "shared_Sharedate" };

    /**
     * Opens the profile screen with the id under key "UserID"; the context must be a HomeActivity.
     */
    public void goToProfile(Context context, String userID) {
	Bundle b = new Bundle();
	b.putString("UserID", userID);
	((HomeActivity) context).addFragments(FragmentClass.USERPROFILEFRAGMENT, b);
    }

    /**
     * Picks the Unlike label when the item is liked, otherwise the like label.
     */
    public String likestring(Context c, boolean liked) {
	return c.getString(liked ? R.string.Unlike : R.string.like);
    }

    /**
     * Joins at most two names with " and ", for example "A and B"; later entries are ignored, and
     * an empty list throws on get(0).
     */
    public SpannableString makeClickableHeader(final Context c, ArrayList<Feeds.LatestShareActivities> latestShareActivitieses) {
	Feeds.LatestShareActivities f = latestShareActivitieses.get(0);

	SpannableString spanText = clickableName(f.getUser().getFullName(), f.getUser().getID(), c);
	if (latestShareActivitieses.size() > 1) {
	    f = latestShareActivitieses.get(1);
	    spanText = new SpannableString(TextUtils.concat(spanText, " and ", clickableName(f.getUser().getFullName(), f.getUser().getID().intValue(), c)));
	}
	return spanText;

    }

    /**
     * The click span covers the whole name, so tapping any part opens that user's profile with the
     * id passed as a string.
     */
    public SpannableString clickableName(String username, final int Userid, final Context c) {
	SpannableString spanText = new SpannableString(username);
	spanText.setSpan(new GreenClickableSpan() {

	    @Override
	    public void onClick(View widget) {
		goToProfile(widget.getContext(), "" + Userid);
	    }
	}, 0, username.length(), 0);
	return spanText;
    }

    /**
     * cmtCount is the number shown and totalComment is a string resource id. A count of 0 shows
     * the bare label, 1 shows "1 " plus the label, and any other value, 7 for example, shows "7 "
     * plus the label plus "s". The view is made visible in every branch.
     */
    public void setLikeCommentCountText(Context c, FontTextView txtComment, int cmtCount, int totalComment) {

	switch (cmtCount) {
	case 0:
	    String comment = c.getString(totalComment);
	    txtComment.setVisibility(View.VISIBLE);
	    txtComment.setText(comment);
	    break;
	case 1:
	    txtComment.setVisibility(View.VISIBLE);
	    txtComment.setText(cmtCount + " " + c.getString(totalComment));

	    break;
	default:
	    txtComment.setVisibility(View.VISIBLE);
	    txtComment.setText(cmtCount + " " + c.getString(totalComment) + "s");
	    break;

	}
    }

    /**
     * Copies the request into the bundle keys the comment screen reads, keeping the request's own
     * feed type.
     */
    public void setUpComment(Context c, CommentRequest cr) {
	Bundle b = new Bundle();
	b.putInt("feedid", cr.getFeedid());
	b.putBoolean("isliked", cr.isIsliked());
	b.putInt("totallikes", cr.getTotallikes());
	b.putInt("liketype", cr.getLiketype());
	b.putInt("feedtype", cr.getFeedtype());
	b.putInt("totalcomments", cr.getTotalcomments());
	((HomeActivity) c).addFragments(FragmentClass.COMMENTFRAGMENT, b);
    }

    /**
     * Unlike setUpComment, the feed type is always Constants.shared_feedcode, and the share table
     * id is sent under the key "sharedfriends".
     */
    public void setUpShareComment(Context c, CommentRequest cr) {
	Bundle b = new Bundle();
	b.putInt("feedid", cr.getFeedid());
	b.putBoolean("isliked", cr.isIsliked());
	b.putInt("totallikes", cr.getTotallikes());
	b.putInt("liketype", cr.getLiketype());
	b.putInt("feedtype", Constants.shared_feedcode);
	b.putInt("totalcomments", cr.getTotalcomments());
	b.putInt("sharedfriends", cr.getSharefeedtable_id());
	((HomeActivity) c).addFragments(FragmentClass.COMMENTFRAGMENT, b);
    }

    /**
     * Builds the service from the HomeActivity's authorized adapter. On success, a server result
     * of "1" means the item is now liked, and both the in-memory activity and the database row for
     * its share table id are updated. On failure only a toast is shown.
     */
    private void likeWebcall(LikeRequest like, final Context context, final Feeds.LatestShareActivities latestShareActivities) {
	LogUtils.LOGD("share", " 3 key id " + like.KeyID + " like type " + like.LikeTypeID);
	RestAdapter loggedAdapter = ((HomeActivity) context).CreateAuthorizedAdapter();

	ILikeService webservice = loggedAdapter.create(ILikeService.class);
	webservice.setLikeWeb(like, new Callback<WebResponseModel<String>>() {

	    @Override
	    public void success(WebResponseModel<String> arg0, Response arg1) {
		// Example: 5 likes with result "1" becomes 6; any other result becomes 4.
		latestShareActivities.setTotalLikes(getLikeCount(latestShareActivities.getTotalLikes(), arg0.Result));
		latestShareActivities.setIsLiked(arg0.Result.equalsIgnoreCase("1"));

		LogUtils.ShowToast(context, "Success" + arg0.Result);
		LogUtils.LOGD("share", " 1 latestShareActivities.getSharefeedtable_id() " + latestShareActivities.getSharefeedtable_id() + "  \n orign  latestShareActivities.getTotalLikes() "
		    + latestShareActivities.getTotalLikes());
		LogUtils.LOGD("share", " 1 arg0.Result " + arg0.Result);
		dataBaseHelper.updateShareFeed(context, latestShareActivities.getSharefeedtable_id(), latestShareActivities.getTotalLikes(), arg0.Result);
	    }

	    @Override
	    public void failure(RetrofitError arg0) {
		LogUtils.LOGD("share", "network failure ");
		LogUtils.ShowToast(context, "Failed");
	    }
	});
    }

    /**
     * Like call for the row's own content: on success the feed row keyed by the parsed KeyID and
     * feed code is stored with TotalLikes plus or minus one, chosen by the server result.
     */
    public void likeContentWebcall(final Context context, final LikeRequest like, final int TotalLikes, final int Feedcode) {
	RestAdapter loggedAdapter = ((HomeActivity) context).CreateAuthorizedAdapter();
	ILikeService webservice = loggedAdapter.create(ILikeService.class);
	webservice.setLikeWeb(like, new Callback<WebResponseModel<String>>() {

	    @Override
	    public void failure(RetrofitError arg0) {
		LogUtils.ShowToast(context, "Failed");
	    }

	    @Override
	    public void success(WebResponseModel<String> arg0, Response arg1) {
		dataBaseHelper.updateFeed(context, Integer.parseInt(like.KeyID), Feedcode, getLikeCount(Integer.valueOf(TotalLikes), arg0.Result), arg0.Result);
		LogUtils.ShowToast(context, "Success" + arg0.Result);

	    }
	});
    }

    /**
     * Returns 1 for "true" in any case and 0 for every other string.
     */
    public int stringrToBool(String text) {
	return text.equalsIgnoreCase("true") ? 1 : 0;
    }

    /**
     * Adds one when the flag is "1" in any case, otherwise subtracts one: (5, "0") gives 4.
     */
    public int getLikeCount(Integer noOfLikes, String liked) {

	return noOfLikes + (liked.equalsIgnoreCase("1") ? 1 : -1);
    }

    /**
     * The same adjustment as the string overload, using a Boolean flag: true gives +1 and false
     * gives -1.
     */
    public int getLikeCount(Integer noOfLikes, Boolean liked) {

	return noOfLikes + (liked ? 1 : -1);
    }
}
