/*
 * Binds one forum-post row of a cursor-driven feed to its view. newView inflates the row and
 * caches its child views in a TitbitsMainCursourAdapter.ViewHolder stored as the view's tag.
 * makeContentView then fills that holder from the current cursor row in three passes: the header
 * (author picture, clickable name, relative time), the body (caption and a description cut at 200
 * characters with a read-more link), and the like/reply/share bar. The cursor moves on after
 * binding, so click listeners capture final values read at bind time, and the like and share
 * layouts carry their data as view tags. The class is marked with item type 8 through
 * DelegateAdapterType.
 */
package in.ispg.ollco.Adapter;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.fenrevo.app.R;

import in.ispg.image.ImageLoader;
import in.ispg.models.Forums;
import in.ispg.models.UserDetails;
import in.ispg.models.request.LikeRequest;
import in.ispg.ollco.Enums.FragmentClass;
import in.ispg.ollco.activity.HomeActivity;
import in.ispg.ollco.fragment.ForumDetailFragment;
import in.ispg.ollco.interfaces.DataBaseHelper;
import in.ispg.utils.CircularImageView;
import in.ispg.utils.ClickableTextView;
import in.ispg.utils.CursorUtils;
import in.ispg.utils.FontTextView;
import in.ispg.utils.GreenClickableSpan;
import in.ispg.utils.LogUtils;
import in.ispg.utils.PathUtils;
import in.ispg.utils.TimeUtils;

import java.util.ArrayList;

@DelegateAdapterType(itemType = 8L)
public class ForumDelegateAdapter  extends DelegateAdapter{


	/**
	 * Passes the database helper to DelegateAdapter; this class keeps no fields of its own.
	 */
	public ForumDelegateAdapter(DataBaseHelper dbHelper) {
		super(dbHelper);
	}
	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent,
			LayoutInflater inflater) {
		TitbitsMainCursourAdapter.ViewHolder	holder = new TitbitsMainCursourAdapter.ViewHolder();
		// With a null root, the inflater applies no parent layout params, and the parent argument
		// goes unused.
		View	view = LayoutInflater.from(context).inflate(R.layout.feed_forum_status_item, null);
		holder.statusTopbox =(RelativeLayout) view.findViewById(R.id.statusTopbox);
		// The picture and name are looked up inside the post header and the time inside
		// statusTopbox, so those ids must sit within those sub-layouts.
		holder.postheader =  view.findViewById(R.id.post_header_layout);
		holder.imgUserpic = (CircularImageView) holder.postheader.findViewById(R.id.shared_header_userpic);
		holder.txtUsername = (ClickableTextView) holder.postheader.findViewById(R.id.shared_txtTitle);
		holder.txtWhen = (FontTextView) holder.statusTopbox.findViewById(R.id.txtSharedTime);
		holder.likecmt_lay = (LinearLayout) view.findViewById(R.id.likecmt_lay);
		holder.like_sep_line = (ImageView) holder.likecmt_lay.findViewById(R.id.like_sep_line);
		holder.cmt_sep_line = (ImageView) holder.likecmt_lay.findViewById(R.id.cmt_sep_line);
		holder.tot_like_lay = (FrameLayout) holder.likecmt_lay.findViewById(R.id.tot_like_lay);
		holder.tot_cmt_lay = (FrameLayout) holder.likecmt_lay.findViewById(R.id.tot_cmt_lay);
		holder.txtLike = (FontTextView) holder.likecmt_lay.findViewById(R.id.txtLike);
		holder.txtComment = (FontTextView) holder.likecmt_lay.findViewById(R.id.txtComment);
		holder.tot_share_lay = (FrameLayout) holder.likecmt_lay.findViewById(R.id.tot_share_lay);
		holder.txtCaption = (FontTextView) view.findViewById(R.id.txtCaption);
		holder.textDescription = (FontTextView) view.findViewById(R.id.txtdescription);
		holder.txt_readmore = (FontTextView) view.findViewById(R.id.txt_readmore);
		// The holder goes through the inherited newSharedViews before being stored as the tag,
		// which makeContentView's caller reads back on each bind.
		newSharedViews(context, holder,view);
		view.setTag(holder);
		return view;
	}

	@Override
	public void makeContentView(View view,Context context, Cursor cursor,
			TitbitsMainCursourAdapter.ViewHolder holder, String header, ImageLoader imageloader) {
		// makeStatusContent copies holder.cur_UserId and cur_gender into the forum's user, but
		// nothing here sets them, so they hold whatever the holder carried before this call.
		makeHeader(context, cursor, holder, imageloader);
		makeStatusContent(context,cursor,holder);
		makeLikeCommentShare(context,cursor,holder);
	}

	@Override
	public void ShareClicked(Context context, Bundle bundle) {
		LogUtils.ShowToast(context, "Share clicked....");
		// Reads the five keys written by getShareBuldel; the context must be a HomeActivity or the
		// cast fails.
		String cur_sharetype = bundle.getString("feedtype");
		String titbits_id = bundle.getString("feedid");
		String imgurl = bundle.getString("imageurl");
		String cur_leadcontent = bundle.getString("title");
		String cur_description = bundle.getString("description");
		((HomeActivity)context).showShareFragment(titbits_id,cur_sharetype,imgurl,cur_leadcontent,cur_description);

	}
	@Override
	public String sharedText(int Feedcode) {
		// Feedcode is ignored, so every forum item gets the same text.
		return "shared forum";
	}
	private void makeHeader(final Context context, Cursor cursor,TitbitsMainCursourAdapter.ViewHolder holder, ImageLoader imageloader) {
		// The profile image path is built from the row's display image and gender.
		imageloader.DisplayImage(
				PathUtils.profileImage(CursorUtils.getCursorString(cursor,"DisplayImage"),
						CursorUtils.getCursorInt(cursor,"Gender")),holder.imgUserpic);
		String users = CursorUtils.getCursorString(cursor,"FirstName")
		+ " " + CursorUtils.getCursorString(cursor,"LastName");
		String description = "";
		final int id = CursorUtils.getCursorInt(cursor,"userid");
		// The full name is wrapped again as a clickable word so setTextWithClickableWords can turn
		// that same text inside users + description into a profile link; id is final so both
		// listeners capture it.
		ClickableTextView.ClickableWord	username = new ClickableTextView.ClickableWord(CursorUtils.getCursorString(cursor,"FirstName")+" "+ CursorUtils.getCursorString(cursor,"LastName"), new GreenClickableSpan() {
			@Override
			public void onClick(View arg0) {
				goToProfile(arg0.getContext(), id+"");
			}
		});
		ArrayList<ClickableTextView.ClickableWord> words = new ArrayList<>();
		words.add(username);
		// Only feedcode 5002 appends " posted a forum ", giving "A B posted a forum "; any other
		// code leaves just "A B".
		switch (CursorUtils.getCursorInt(cursor,"feedcode")) {
		case 5002:
			description = " posted a forum ";
			break;

		default:
			break;
		}
		holder.txtUsername
		.setTextWithClickableWords(users + description, words);
		holder.txtWhen.setText(TimeUtils
				.findDatesAgo(CursorUtils.getCursorString(cursor,"titbitsdate")));
		// The picture uses the captured bind-time context, while the name link takes its context
		// from the clicked view.
		holder.imgUserpic.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				goToProfile(context, id+"");
			}
		});
	}

	private void makeStatusContent(final Context context, Cursor cursor, TitbitsMainCursourAdapter.ViewHolder holder) {
		holder.txtCaption.setText(htmlFromHtml(CursorUtils.getCursorString(cursor,"leadcontent")));
		Spanned s= Html.fromHtml(CursorUtils.getCursorString(cursor,"description"));
		holder.txt_readmore.setVisibility(View.GONE);
		// The web-link check runs on the raw description markup, not on the rendered text.
		boolean link = CursorUtils.getCursorString(cursor,"description").contains("<h5 class=\\\"web-link\\\">");
		// Rendered text of 200 or more characters without that marker is cut to its first 200 and
		// read-more is shown. For example, 350 characters become 200 plus read-more, exactly 200
		// stays 200 but still shows read-more, and 199 shows in full.
		if( (s.length()>=200) && !link ){

			// The slice of the rendered text is kept as it is, not parsed as markup again.
			s= new SpannableString(s.subSequence(0, 200));
			holder.txt_readmore.setVisibility(View.VISIBLE);
		}else{
			holder.txt_readmore.setVisibility(View.GONE);
		}

		// toString drops any spans, so only plain text reaches the view.
		holder.textDescription.setText(s.toString());
		// A Forum snapshot of the row is built because the listeners run after the cursor has
		// moved to other rows.
		final Forums	forum = new Forums();
		forum.setID(CursorUtils.getCursorInt(cursor,"titbitsid"));
		forum.setFeedCode(CursorUtils.getCursorInt(cursor,"feedcode"));
		forum.setTopicTitle(CursorUtils.getCursorString(cursor,"leadcontent"));
		forum.setDescription(CursorUtils.getCursorString(cursor,"description"));
		forum.setIsLiked(CursorUtils.getCursorBoolian(cursor,"isliked"));
		forum.setLikes(CursorUtils.getCursorInt(cursor,"totallikes"));
		forum.setLikeType(CursorUtils.getCursorInt(cursor,"liketype"));
		forum.setPostDate(CursorUtils.getCursorString(cursor,"titbitsdate"));
		forum.setTotalComments(CursorUtils.getCursorInt(cursor,"totalcomments"));

		forum.setShareType(CursorUtils.getCursorInt(cursor,"sharetype"));
		UserDetails	user = new UserDetails();
		user.setFirstName(CursorUtils.getCursorString(cursor,"FirstName"));
		user.setDisplayImage(CursorUtils.getCursorString(cursor,"DisplayImage"));
		user.setDisplayName(CursorUtils.getCursorString(cursor,"DisplayName"));
		user.setLastName(CursorUtils.getCursorString(cursor,"LastName"));
		// The user's ID and gender come from the holder, not the cursor.
		user.setID(holder.cur_UserId);
		user.setGender(holder.cur_gender);
		forum.setUser(user);
		listners(context,forum,holder);
	}
	/**
	 * The reply area opens the post fragment with the whole forum serialized. The top box and
	 * read-more both open the detail fragment with only the ID and feed code.
	 */
	private void listners(final Context context,final Forums	forum,TitbitsMainCursourAdapter.ViewHolder holder) {

		holder.tot_cmt_lay.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Bundle	bundle = new Bundle();
				bundle.putSerializable("forum", forum);
				((HomeActivity)context).addFragments(FragmentClass.FORUMPOSTFRAGMENT, bundle);
			}
		});
		holder.statusTopbox.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Bundle	bundle = new Bundle();
				bundle.putInt(ForumDetailFragment.FORUMID,forum.getID());
				bundle.putInt(ForumDetailFragment.FEEDCODE, forum.getFeedCode());
				((HomeActivity)context).addFragments(FragmentClass.FORUMDETAILFRAGMENT, bundle);
			}
		});

		holder.txt_readmore.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Bundle	bundle = new Bundle();
				bundle.putInt(ForumDetailFragment.FORUMID,forum.getID());
				bundle.putInt(ForumDetailFragment.FEEDCODE, forum.getFeedCode());
				((HomeActivity)context).addFragments(FragmentClass.FORUMDETAILFRAGMENT, bundle);
			}
		});
	}

	/**
	 * Null or blank input yields an empty Spanned instead of reaching Html.fromHtml.
	 */
	public Spanned htmlFromHtml(String s) {
		if (s == null || s.trim().equalsIgnoreCase(
				"")) {
			return Html.fromHtml("");
		}
		return Html.fromHtml(s);
	}
	private void setReplyCountText(Context context ,FontTextView v, int count) {
		// The view is made visible in every case. Zero shows only the word, 1 gives "1 " plus
		// reply, and any other count (negatives too) gives "N " plus replies.
		switch (count) {
		case 0:
			v.setVisibility(View.VISIBLE);
			v.setText(context.getString(R.string.reply));
			break;

		case 1:
			v.setVisibility(View.VISIBLE);
			v.setText(count + " " +context.getString(R.string.reply));
			break;

		default:
			v.setVisibility(View.VISIBLE);
			v.setText(count + " " +context.getString(R.string.replies));
			break;
		}
	}

	public void	 makeLikeCommentShare(final Context context,Cursor cursor,TitbitsMainCursourAdapter.ViewHolder holder){
		holder.txtLike.setSelected(CursorUtils.getCursorBoolian(cursor, "isliked"));
		// Unlike makeStatusContent, the ID and like type are read here as strings for the request.
		final LikeRequest request = new LikeRequest(CursorUtils.getCursorString(cursor, "titbitsid"), CursorUtils.getCursorString(cursor, "liketype"));
		// The request, feed code and like text view are stored as tags so the shared click
		// listener reads them from the clicked view, not from the cursor.
		holder.tot_like_lay.setTag(R.id.like_request,request);
		holder.tot_like_lay.setTag(R.id.feed_code,CursorUtils.getCursorInt(cursor,"feedcode"));
		holder.tot_like_lay.setTag(R.id.like_text,holder.txtLike);
		setupShare(holder.tot_share_lay, context,cursor);
		final int totallikes = CursorUtils.getCursorInt(cursor, "totallikes");
		int totalcomments = CursorUtils.getCursorInt(cursor, "totalcomments");
		setReplyCountText(context,holder.txtComment, totalcomments);
		setLikeCommentCountText(context,holder.txtLike, totallikes, R.string.like);
		holder.tot_like_lay.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				FontTextView	textView =(FontTextView) v.getTag(R.id.like_text);
				// The like state flips on screen before the web call, which receives the like
				// count captured at bind time.
				textView.setSelected(!textView.isSelected());
				LikeRequest	request = (LikeRequest) v.getTag(R.id.like_request);
				Integer	FeedCode = (Integer) v.getTag(R.id.feed_code);
				likeContentWebcall(v.getContext(), request, totallikes, FeedCode);
			}
		});
	}
	private void setupShare(View view , final Context  context ,Cursor cursor) {
		// The share bundle is built at bind time and kept as the tag because the cursor will have
		// moved by click time.
		view.setTag(getShareBuldel(cursor));
		view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Context context = v.getContext();
				ShareClicked(v.getContext(), (Bundle) v.getTag());
			}
		});
	}
	@Override
	public Bundle getShareBuldel(Cursor cursor) {
		Bundle	args = new Bundle();
		// The description comes from typedescription rather than description, and the image is the
		// poster's profile picture.
		args.putString("feedtype", CursorUtils.getCursorString(cursor, "sharetype"));
		args.putString("feedid", CursorUtils.getCursorString(cursor, "titbitsid"));
		args.putString("imageurl", CursorUtils.getCursorString(cursor, "DisplayImage"));
		args.putString("title", CursorUtils.getCursorString(cursor, "leadcontent"));
		args.putString("description", CursorUtils.getCursorString(cursor, "typedescription"));
		return args;
	}
}
