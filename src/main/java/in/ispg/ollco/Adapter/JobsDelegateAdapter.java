/*
 * Renders feed rows that show a job post: a header with the poster's avatar and clickable name
 * followed by " posted a job ", the job's lead content rendered as HTML, and like, comment and
 * share controls. newView inflates the poll-status layout once and caches its views in a
 * ViewHolder stored as the view's tag. makeContentView fills the header, the content and the
 * action bar, in that order, for each cursor row. Tapping the top box opens the job detail screen
 * with the feed id and feed code. Unlike the group row, the comment control stays visible and
 * opens comments through setUpComment.
 */
package in.ispg.ollco.Adapter;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.text.Html;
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
import in.ispg.ollco.Enums.FragmentClass;
import in.ispg.ollco.activity.HomeActivity;
import in.ispg.ollco.fragment.JobDeatilsFragment;
import in.ispg.ollco.interfaces.DataBaseHelper;
import in.ispg.utils.CircularImageView;
import in.ispg.utils.ClickableTextView;
import in.ispg.utils.CursorUtils;
import in.ispg.utils.FontTextView;
import in.ispg.utils.GreenClickableSpan;
import in.ispg.utils.PathUtils;
import in.ispg.utils.TimeUtils;

import java.util.ArrayList;

/**
 * Registered for item type 10. The unqualified helpers such as goToProfile, ShareClicked and
 * setUpComment come from the DelegateAdapter base.
 */
@DelegateAdapterType(itemType = 10L)
public class JobsDelegateAdapter extends DelegateAdapter {

	public JobsDelegateAdapter(DataBaseHelper db) {
		super(db);
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent,
			LayoutInflater inflater) {
		TitbitsMainCursourAdapter.ViewHolder holder = new TitbitsMainCursourAdapter.ViewHolder();
		// Reuses the poll-status layout. Its txt_polltitle view holds the job title.
		View view = LayoutInflater.from(context).inflate(
				R.layout.feed_poll_status_item, null);
		holder.statusTopbox = (RelativeLayout) view
				.findViewById(R.id.statusTopbox);
		holder.postheader = view.findViewById(R.id.post_header_layout);
		holder.imgUserpic = (CircularImageView) holder.postheader
				.findViewById(R.id.shared_header_userpic);
		holder.txtUsername = (ClickableTextView) holder.postheader
				.findViewById(R.id.shared_txtTitle);
		holder.txtWhen = (FontTextView) holder.statusTopbox
				.findViewById(R.id.txtSharedTime);
		holder.txt_polltitle = (FontTextView) view
				.findViewById(R.id.txt_polltitle);
		// likecomment share lay
		holder.likecmt_lay = (LinearLayout) view.findViewById(R.id.likecmt_lay);
		holder.like_sep_line = (ImageView) holder.likecmt_lay
				.findViewById(R.id.like_sep_line);
		holder.cmt_sep_line = (ImageView) holder.likecmt_lay
				.findViewById(R.id.cmt_sep_line);
		holder.tot_like_lay = (FrameLayout) holder.likecmt_lay
				.findViewById(R.id.tot_like_lay);
		holder.tot_cmt_lay = (FrameLayout) holder.likecmt_lay
				.findViewById(R.id.tot_cmt_lay);
		holder.txtLike = (FontTextView) holder.likecmt_lay
				.findViewById(R.id.txtLike);
		holder.txtComment = (FontTextView) holder.likecmt_lay
				.findViewById(R.id.txtComment);
		holder.tot_share_lay = (FrameLayout) holder.likecmt_lay
				.findViewById(R.id.tot_share_lay);
		// Lets the base class set up the views that all delegates share on the same holder before
		// it is tagged for reuse.
		newSharedViews(context, holder, view);
		view.setTag(holder);
		return view;
	}

	@Override
	public void makeContentView(View view, Context context, Cursor cursor,
			TitbitsMainCursourAdapter.ViewHolder holder, String header, ImageLoader imageloader) {
		makeHeader(context, cursor, holder, imageloader);
		makeContent(cursor, holder);
		makeLikeCommentShare(context, cursor, holder);
	}

	private void makeHeader(final Context context, Cursor cursor, TitbitsMainCursourAdapter.ViewHolder holder,
			ImageLoader imageloader) {
		// The avatar path comes from PathUtils.profileImage, built from DisplayImage and Gender,
		// and is loaded by the caller's ImageLoader.
		imageloader.DisplayImage(PathUtils.profileImage(CursorUtils
				.getCursorString(cursor, "DisplayImage"),
				CursorUtils.getCursorInt(cursor,
						"Gender")),
				holder.imgUserpic);
		String users = CursorUtils.getCursorString(cursor,
				"FirstName")
				+ " "
				+ CursorUtils.getCursorString(cursor,
						"LastName");
		final int id = CursorUtils.getCursorInt(cursor,
				"userid");
		ClickableTextView.ClickableWord username = new ClickableTextView.ClickableWord(CursorUtils
				.getCursorString(cursor,
						"FirstName")
				+ " "
				+ CursorUtils.getCursorString(cursor,
						"LastName"),
				new GreenClickableSpan() {

					@Override
					public void onClick(View widget) {
						goToProfile(widget.getContext(), id + "");
					}
				});
		ArrayList<ClickableTextView.ClickableWord> words = new ArrayList<ClickableTextView.ClickableWord>();
		words.add(username);
		// The suffix is fixed whatever the feed code. The title is "First Last posted a job ", and
		// only the full name is clickable.
		String description = " posted a job ";
		holder.txtUsername.setTextWithClickableWords(users + description, words);
		holder.txtWhen.setText(TimeUtils.findDatesAgo(CursorUtils
				.getCursorString(cursor, "titbitsdate")));
		// Tapping the avatar opens the same profile as the name span, using the id captured at
		// bind time.
		holder.imgUserpic.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				goToProfile(context, id + "");
			}
		});
	}

	private void makeContent(Cursor cursor, TitbitsMainCursourAdapter.ViewHolder holder) {
		// Lead content is parsed as HTML, so markup stored in that column is rendered instead of
		// shown as text.
		holder.txt_polltitle.setText(Html.fromHtml(CursorUtils.getCursorString(
				cursor, "leadcontent")));
		// Captured at bind time. The click opens JobDeatilsFragment with the row's titbitsid as
		// FEED_ID and its feedcode as FEED_TYPE, through a context that must be a HomeActivity.
		final int titbitid = CursorUtils.getCursorInt(cursor, "titbitsid");
		final int feedcode = CursorUtils.getCursorInt(cursor, "feedcode");
		holder.statusTopbox.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				bundle.putInt(JobDeatilsFragment.FEED_ID, titbitid);
				bundle.putInt(JobDeatilsFragment.FEED_TYPE, feedcode);
				((HomeActivity) v.getContext()).addFragments(FragmentClass.JOBDETAILFRAGMENT, bundle);
			}
		});
	}

	public void makeLikeCommentShare(Context context, Cursor cursor,
			TitbitsMainCursourAdapter.ViewHolder holder) {
		holder.txtLike
				.setSelected(CursorUtils.getCursorBoolian(cursor,
						"isliked"));
		final LikeRequest request = new LikeRequest(CursorUtils.getCursorString(
				cursor, "titbitsid"), CursorUtils
				.getCursorString(cursor,
						"liketype"));
		// The request, the feed code and the text view are stored as keyed tags, so the listener
		// reads them from the clicked view rather than from the cursor, which has moved on by the
		// time of the click.
		holder.tot_like_lay.setTag(R.id.like_request, request);
		holder.tot_like_lay.setTag(R.id.feed_code, CursorUtils.getCursorInt(
				cursor, "feedcode"));
		holder.tot_like_lay.setTag(R.id.like_text, holder.txtLike);
		setupShare(holder.tot_share_lay, context, cursor);
		int totallikes = 0;
		int totalcomments = 0;

		totallikes = CursorUtils.getCursorInt(cursor,
				"totallikes");
		totalcomments = CursorUtils.getCursorInt(cursor,
				"totalcomments");
		// Both counts are shown. The comment view stays visible here, unlike in the group row.
		setLikeCommentCountText(context, holder.txtComment, totalcomments,
				R.string.comment);
		setLikeCommentCountText(context, holder.txtLike, totallikes,
				R.string.like);
		// The like total is frozen at bind time. A tap flips the selected state at once and then
		// sends this number with the request.
		final int totallikes1 = totallikes;
		holder.tot_like_lay.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				FontTextView textView = (FontTextView) v
						.getTag(R.id.like_text);
				textView.setSelected(!textView.isSelected());
				LikeRequest request = (LikeRequest) v
						.getTag(R.id.like_request);
				Integer FeedCode = (Integer) v
						.getTag(R.id.feed_code);
				likeContentWebcall(v.getContext(), request, totallikes1,
						FeedCode);
			}
		});

		// Builds the comment request from integer reads of titbitsid, totallikes, liketype,
		// feedcode and totalcomments, plus the isliked flag. The like request above reads
		// titbitsid and liketype as strings instead.
		final CommentRequest commentrequest = new CommentRequest(
				CursorUtils.getCursorInt(cursor,
						"titbitsid"),
				CursorUtils.getCursorBoolian(
						cursor, "isliked"),
				CursorUtils.getCursorInt(cursor,
						"totallikes"),
				CursorUtils.getCursorInt(cursor,
						"liketype"),
				CursorUtils.getCursorInt(cursor,
						"feedcode"),
				CursorUtils.getCursorInt(cursor,
						"totalcomments"));
		// Stored as the tag so that a tap hands this row's request to setUpComment.
		holder.tot_cmt_lay.setTag(commentrequest);
		holder.tot_cmt_lay.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				setUpComment(v.getContext(), (CommentRequest) v.getTag());
			}
		});
	}

	private void setupShare(View view, final Context context, Cursor cursor) {
		// The share bundle is built during the bind and kept as the tag. A tap passes it to
		// ShareClicked.
		view.setTag(getShareBuldel(cursor));
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ShareClicked(v.getContext(),
						(Bundle) v.getTag());
			}
		});
	}

	@Override
	public String sharedText(int Feedcode) {
		// Returns the same phrase whatever the feed code is.
		return "shared a job";
	}

	@Override
	public Bundle getShareBuldel(Cursor cursor) {
		String sharetype = CursorUtils.getCursorString(cursor,
				"sharetype");
		String titbits_id = CursorUtils.getCursorString(cursor,
				"titbitsid");
		Bundle bundle = new Bundle();
		bundle.putString("feedtype", sharetype);
		bundle.putString("feedid", titbits_id);
		// The share image is always the poster's profile picture path, built the same way as the
		// header avatar.
		bundle.putString(
				"imageurl",
				PathUtils.profileImage(CursorUtils.getCursorString(cursor,
						"DisplayImage"), CursorUtils
						.getCursorInt(cursor,
								"Gender")));
		bundle.putString(
				"title",
				CursorUtils.getCursorString(cursor,
						"leadcontent"));
		bundle.putString(
				"description",
				CursorUtils.getCursorString(cursor,
						"typedescription"));
		return bundle;
	}
}
