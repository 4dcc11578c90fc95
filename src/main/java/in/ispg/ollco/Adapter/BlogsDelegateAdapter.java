/*
 * Renders one blog, article or bulletin feed row into a list item view and wires its buttons.
 * newView inflates the layout once and stores its child views in a ViewHolder, which it sets as
 * the view's tag. makeContentView then fills that holder from the cursor's current row in three
 * passes: the header, the body text, and the like, comment and share bar. The row's feed code
 * picks an ArticleBlogBuilder, which supplies the header and share wording. Click listeners read
 * their data from tags set during binding, so a reused view acts on the row it was last bound to.
 */
package in.ispg.ollco.Adapter;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.fenrevo.app.R;

import in.ispg.image.ImageLoader;
import in.ispg.models.request.CommentRequest;
import in.ispg.models.request.LikeRequest;
import in.ispg.ollco.Constants;
import in.ispg.ollco.Enums.FragmentClass;
import in.ispg.ollco.activity.HomeActivity;
import in.ispg.ollco.interfaces.ArticleBlogBuilder;
import in.ispg.ollco.interfaces.DataBaseHelper;
import in.ispg.utils.CircularImageView;
import in.ispg.utils.ClickableTextView;
import in.ispg.utils.CursorUtils;
import in.ispg.utils.FontTextView;
import in.ispg.utils.PathUtils;
import in.ispg.utils.TimeUtils;

@DelegateAdapterType(itemType = 5)
public class BlogsDelegateAdapter extends DelegateAdapter {

	/**
	 * Passes the database helper up to DelegateAdapter; this class has no fields of its own, so
	 * one instance can bind any number of rows.
	 */
	public BlogsDelegateAdapter(DataBaseHelper helper) {
		super(helper);
	}

	/**
	 * Binds the cursor's current row into holder. The holder must be the one newView created,
	 * since all three steps write to its cached views.
	 */
	@Override
	public void makeContentView(View convertView, Context context,
			Cursor cursor, TitbitsMainCursourAdapter.ViewHolder holder, String header,
			ImageLoader imageloader) {

		makeHeader(context, cursor, holder, imageloader);
		makeBlogcontent(cursor, holder);
		makeLikeCommentShare(context, cursor, holder);

	}

	/**
	 * Sets the title from leadcontent and the body from description. The body is parsed as HTML,
	 * so tags become styling. It then sets up the read-more link.
	 */
	private void makeBlogcontent(Cursor cursor, TitbitsMainCursourAdapter.ViewHolder holder) {
		holder.txtcaption.setText(CursorUtils.getCursorString(cursor,
				Constants.commonfeeds.COLUMN_NAME_LEADCONTENT));
		Spanned description = Html.fromHtml(CursorUtils.getCursorString(cursor,
				Constants.commonfeeds.COLUMN_NAME_DESCRIPTION));
		// Bodies under 200 characters show in full with read-more hidden; longer ones keep their
		// first 200 characters, spans included, and show read-more. A 250-character body shows
		// 200; one of exactly 200 shows all 200 and still shows read-more.
		if (description.length() < 200) {
			holder.txt_readmore.setVisibility(View.GONE);
		} else {
			description = new SpannableString(description.subSequence(0, 200));
			holder.txt_readmore.setVisibility(View.VISIBLE);
		}
		holder.txt_blogcontent.setText(description);
		// Arguments for the detail screen: the post id under "id" and the feed code under
		// "feedcode", both read as ints.
		Bundle arguments = new Bundle();
		arguments
				.putInt("id", CursorUtils
						.getCursorInt(cursor,
								Constants.commonfeeds.COLUMN_NAME_TITBITSID));
		arguments.putInt(Constants.Feed.COLUMN_NAME_FEEDCODE, CursorUtils
				.getCursorInt(cursor,
						Constants.commonfeeds.COLUMN_NAME_FEEDCODE));

		holder.txt_readmore.setTag(arguments);
		// The view's context must be a HomeActivity or the cast fails on tap; addFragments then
		// opens the article and blog detail fragment with the tagged arguments.
		holder.txt_readmore.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				((HomeActivity) v.getContext()).addFragments(
						FragmentClass.ARTICLEBLOGSDETAILFRAGMENT,
						(Bundle) v.getTag());
			}
		});
	}

	/**
	 * Returns the builder's shared phrase, e.g. 5006 gives " shared a blog"; codes other than
	 * 5006, 5007 and 5021 have no builder.
	 */
	@Override
	public String sharedText(int feedcode) {
		ArticleBlogBuilder articleBlogBuilder = getArticleBlogBuilder(feedcode);

		return articleBlogBuilder.getSharedString();

	}

	/**
	 * Packs share data as strings: feedtype (feed code), feedid (post id), imageurl, title (lead
	 * content) and description (type description). Feed inherits these column names from
	 * commonfeeds, so they match the columns read elsewhere here.
	 */
	@Override
	public Bundle getShareBuldel(Cursor cursor) {
		Bundle arguments = new Bundle();
		arguments.putString("feedtype", CursorUtils.getCursorString(
				cursor, Constants.Feed.COLUMN_NAME_FEEDCODE));
		arguments.putString("feedid", CursorUtils.getCursorString(
				cursor, Constants.Feed.COLUMN_NAME_TITBITSID));
		arguments.putString("imageurl", CursorUtils.getCursorString(
				cursor, Constants.Feed.COLUMN_NAME_DISPLAYIMAGE));
		arguments.putString("title", CursorUtils.getCursorString(
				cursor, Constants.Feed.COLUMN_NAME_LEADCONTENT));
		arguments.putString("description", CursorUtils
				.getCursorString(cursor,
						Constants.Feed.COLUMN_NAME_TYPEDESCRIPTION));
		return arguments;
	}

	/**
	 * Tags the share view with this row's bundle; on tap, ShareClicked receives the view's context
	 * and that bundle.
	 */
	private void setupShare(View findViewById, Context context, Cursor cursor) {
		findViewById.setTag(getShareBuldel(cursor));
		findViewById.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ShareClicked(v.getContext(), (Bundle) v.getTag());
			}
		});
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent,
			LayoutInflater layoutInflater) {
		TitbitsMainCursourAdapter.ViewHolder holder = new TitbitsMainCursourAdapter.ViewHolder();
		View convertView = LayoutInflater.from(context).inflate(
				R.layout.feed_blog_item, null);
		holder.statusTopbox = (RelativeLayout) convertView
				.findViewById(R.id.statusTopbox);

		// Picture, name and time are looked up inside the header layout rather than the whole row,
		// so their ids only need to be unique within that header.
		holder.postheader = convertView.findViewById(R.id.post_header_layout);

		holder.imgUserpic = (CircularImageView) holder.postheader
				.findViewById(R.id.shared_header_userpic);
		holder.txtUsername = (ClickableTextView) holder.postheader
				.findViewById(R.id.shared_txtTitle);
		holder.txtWhen = (FontTextView) holder.postheader
				.findViewById(R.id.txtSharedTime);
		holder.txtcaption = (FontTextView) convertView
				.findViewById(R.id.txtcaption);

		holder.txt_blogcontent = (FontTextView) convertView
				.findViewById(R.id.txt_blogcontent);
		holder.txt_readmore = (FontTextView) convertView
				.findViewById(R.id.txt_readmore);

		holder.like_sep_line = (ImageView) convertView
				.findViewById(R.id.like_sep_line);
		holder.cmt_sep_line = (ImageView) convertView
				.findViewById(R.id.cmt_sep_line);

		holder.likecmt_lay = (LinearLayout) convertView
				.findViewById(R.id.likecmt_lay);
		holder.tot_like_lay = (FrameLayout) convertView
				.findViewById(R.id.tot_like_lay);
		holder.tot_cmt_lay = (FrameLayout) convertView
				.findViewById(R.id.tot_cmt_lay);
		holder.txtLike = (FontTextView) convertView.findViewById(R.id.txtLike);
		holder.txtComment = (FontTextView) convertView
				.findViewById(R.id.txtComment);

		holder.tot_share_lay = (FrameLayout) convertView
				.findViewById(R.id.tot_share_lay);
		// Runs before the holder is tagged, so whatever newSharedViews puts on the holder is
		// stored along with it.
		newSharedViews(context, holder, convertView);

		convertView.setTag(holder);
		return convertView;
	}

	/**
	 * Binds the like state and counts, the share bundle, the comment count and the three tap
	 * handlers, all from the cursor's current row.
	 */
	private void makeLikeCommentShare(Context context, Cursor cursor,
			TitbitsMainCursourAdapter.ViewHolder holder) {
		holder.txtLike
				.setSelected(CursorUtils
						.getCursorBoolian(
								cursor,
								Constants.commonfeeds.COLUMN_NAME_ISLIKED));
		final LikeRequest likeRequest = new LikeRequest(
				CursorUtils.getCursorString(cursor,
						Constants.commonfeeds.COLUMN_NAME_TITBITSID),
				CursorUtils.getCursorString(cursor,
						Constants.commonfeeds.COLUMN_NAME_LIKETYPE));

		// The like request, feed code and like label are stored on the like area under separate
		// ids; the listener reads them back from the tapped view.
		holder.tot_like_lay.setTag(R.id.like_request, likeRequest);
		holder.tot_like_lay.setTag(R.id.feed_code, CursorUtils.getCursorInt(
				cursor, Constants.commonfeeds.COLUMN_NAME_FEEDCODE));
		holder.tot_like_lay.setTag(R.id.like_text, holder.txtLike);
		setupShare(holder.tot_share_lay, context, cursor);

		// Final because the like listener captures it; the bind-time count goes unchanged to
		// likeContentWebcall, however many times the button is tapped.
		final int totallikes = CursorUtils.getCursorInt(cursor,
				Constants.commonfeeds.COLUMN_NAME_TOTALLIKES);
		int totalcomments = CursorUtils.getCursorInt(cursor,
				Constants.commonfeeds.COLUMN_NAME_TOTALCOMMENTS);

		setLikeCommentCountText(context, holder.txtComment, totalcomments,
				R.string.comment);
		setLikeCommentCountText(context, holder.txtLike, totallikes,
				R.string.like);

		holder.tot_like_lay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				FontTextView text = (FontTextView) view
						.getTag(R.id.like_text);
				// The selection is flipped before the web call starts, so the label shows the tap
				// at once.
				text.setSelected(!text.isSelected());
				LikeRequest likeRequest = (LikeRequest) view
						.getTag(R.id.like_request);
				Integer FeedCode = (Integer) view.getTag(R.id.feed_code);
				BlogsDelegateAdapter.this.likeContentWebcall(view.getContext(),
						likeRequest, totallikes, FeedCode);

			}

		});

		// Holds the post id, liked flag, like total, like type, feed code and comment total, read
		// as ints or a boolean; it is tagged on the comment area and passed to setUpComment on
		// tap.
		final CommentRequest commentRequest = new CommentRequest(
				CursorUtils.getCursorInt(cursor,
						Constants.commonfeeds.COLUMN_NAME_TITBITSID),
				CursorUtils
						.getCursorBoolian(
								cursor,
								Constants.commonfeeds.COLUMN_NAME_ISLIKED),
				CursorUtils.getCursorInt(cursor,
						Constants.commonfeeds.COLUMN_NAME_TOTALLIKES),
				CursorUtils.getCursorInt(cursor,
						Constants.commonfeeds.COLUMN_NAME_LIKETYPE),
				CursorUtils.getCursorInt(cursor,
						Constants.commonfeeds.COLUMN_NAME_FEEDCODE),
				CursorUtils.getCursorInt(cursor,
						Constants.commonfeeds.COLUMN_NAME_TOTALCOMMENTS));
		holder.tot_cmt_lay.setTag(commentRequest);
		holder.tot_cmt_lay.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				setUpComment(v.getContext(), (CommentRequest) v.getTag());
			}
		});

	}

	/**
	 * Reads the feed code column and maps 5006 to blog, 5007 to article and 5021 to bulletin; any
	 * other code returns null. Each call makes a new builder.
	 */
	private ArticleBlogBuilder getArticleBlogBuilder(Cursor cursor) {
		ArticleBlogBuilder articleBlogBuilder = null;
		int anInt = CursorUtils.getCursorInt(cursor,
				Constants.commonfeeds.COLUMN_NAME_FEEDCODE);
		switch (anInt) {
		case 5006:
			articleBlogBuilder = new BlogBuilder();
			break;
		case 5007:
			articleBlogBuilder = new ArticleBulider();
			break;
		case 5021:
			articleBlogBuilder = new BullitinBulider();
			break;
		}
		return articleBlogBuilder;
	}

	/**
	 * Same mapping, taking a known code; header and share wording agree only while both switches
	 * list the same codes.
	 */
	private ArticleBlogBuilder getArticleBlogBuilder(int anInt) {
		ArticleBlogBuilder articleBlogBuilder = null;
		switch (anInt) {
		case 5006:
			articleBlogBuilder = new BlogBuilder();
			break;
		case 5007:
			articleBlogBuilder = new ArticleBulider();
			break;
		case 5021:
			articleBlogBuilder = new BullitinBulider();
			break;
		}
		return articleBlogBuilder;
	}

	/**
	 * Builds the header: the poster's picture, a clickable name followed by the posted phrase, the
	 * relative post time, and a picture tap that opens the poster's profile.
	 */
	private void makeHeader(final Context context, Cursor cursor,
			TitbitsMainCursourAdapter.ViewHolder holder, ImageLoader imageloader) {
		final ArticleBlogBuilder articleBlogBuilder = getArticleBlogBuilder(cursor);

		String path = PathUtils.profileImage(CursorUtils.getCursorString(
				cursor, Constants.commonfeeds.COLUMN_NAME_DISPLAYIMAGE),
				CursorUtils.getCursorInt(cursor,
						Constants.commonfeeds.COLUMN_NAME_GENDER));
		imageloader.DisplayImage(path, holder.imgUserpic);
		// For code 5007 the text reads e.g. "First Last posted an article"; the name part is made
		// clickable for the row's user id.
		SpannableString spannableString = clickableName(
				CursorUtils.getCursorString(cursor,
						Constants.commonfeeds.COLUMN_NAME_FIRSTNAME)
						+ " "
						+ CursorUtils.getCursorString(cursor,
								Constants.commonfeeds.COLUMN_NAME_LASTNAME),
				CursorUtils.getCursorInt(cursor,
						Constants.commonfeeds.COLUMN_NAME_USERID), context);
		holder.txtUsername.setText(TextUtils.concat(spannableString, " ",
				articleBlogBuilder.getPostedString()));
		// Final so the picture listener can capture it; goToProfile gets it as a string, e.g. 42
		// becomes "42".
		final int id = CursorUtils.getCursorInt(cursor,
				Constants.commonfeeds.COLUMN_NAME_USERID);
		holder.txtWhen
				.setText(TimeUtils.findDatesAgo(CursorUtils.getCursorString(
						cursor, Constants.commonfeeds.COLUMN_NAME_TITBITSDATE)));

		holder.imgUserpic.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				BlogsDelegateAdapter.this.goToProfile(context, id + "");
			}
		});

	}

}
