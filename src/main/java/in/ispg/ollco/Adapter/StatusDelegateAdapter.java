/*
 * Binds feed rows for status posts from a database cursor into list items. newView inflates the
 * layout and caches its child views in a ViewHolder. makeContentView then fills the header, the
 * status text and the like/comment/share bar, in that order. Status HTML is cut to 150 characters
 * with a read-more link unless it holds a web-link block, and inline images load in background
 * tasks that redraw the text when they arrive. The context field is set only in newView and is
 * used by the status text's image parser, so newView must run on an instance before its content is
 * bound.
 */
package in.ispg.ollco.Adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenrevo.app.R;

import in.ispg.http.HttpFetch;
import in.ispg.image.ImageLoader;
import in.ispg.models.TipsActivity;
import in.ispg.models.request.CommentRequest;
import in.ispg.models.request.LikeRequest;
import in.ispg.ollco.Constants;
import in.ispg.ollco.Enums.FragmentClass;
import in.ispg.ollco.ObjectSerializer;
import in.ispg.ollco.activity.HomeActivity;
import in.ispg.ollco.fragment.QuizDetails;
import in.ispg.ollco.interfaces.DataBaseHelper;
import in.ispg.utils.ActivityImageFactory;
import in.ispg.utils.ActivityUtils;
import in.ispg.utils.CircularImageView;
import in.ispg.utils.ClickableTextView;
import in.ispg.utils.CursorUtils;
import in.ispg.utils.FontTextView;
import in.ispg.utils.GreenClickableSpan;
import in.ispg.utils.LogUtils;
import in.ispg.utils.PathUtils;
import in.ispg.utils.TimeUtils;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@DelegateAdapterType(itemType = 0L)
public class StatusDelegateAdapter extends DelegateAdapter {
	/**
	 * Set on each newView call. makeStatusContent has no context parameter and reads this field
	 * for its URLImageParser.
	 */
	Context context;
	/**
	 * Reassigned on each makeHeader call whose row has a nonzero activity id.
	 */
	SharedPreferences preferences;
	public static String STATUS_ID = "statusid";
	/**
	 * Used both as the cursor column name for the feed code and as the bundle key passed to the
	 * status detail screen.
	 */
	public static String FEEDCODE = "feedcode";

	public StatusDelegateAdapter(DataBaseHelper dbHelper) {
		super(dbHelper);
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent,
			LayoutInflater inflater) {
		// Each lookup runs once per inflated view. The holder is stored as the view's tag, so
		// binding can take the children from it without searching the tree again.
		TitbitsMainCursourAdapter.ViewHolder holder = new TitbitsMainCursourAdapter.ViewHolder();
		this.context = context;
		View view = LayoutInflater.from(context).inflate(
				R.layout.feed_text_status_item, null);
		holder.statusTopbox = (RelativeLayout) view
				.findViewById(R.id.statusTopbox);
		holder.postheader = view.findViewById(R.id.post_header_layout);
		holder.imgUserpic = (CircularImageView) holder.postheader
				.findViewById(R.id.shared_header_userpic);
		holder.txtUsername = (ClickableTextView) holder.postheader
				.findViewById(R.id.shared_txtTitle);
		holder.activityImage = (ImageView) holder.postheader
				.findViewById(R.id.activityImage);
		// The time label is looked up under the top box, while the user picture, name and activity
		// icon are found under the post header.
		holder.txtWhen = (FontTextView) holder.statusTopbox
				.findViewById(R.id.txtSharedTime);
		holder.textStatus = (FontTextView) view.findViewById(R.id.textStatus);
		holder.txt_readmore = (FontTextView) view
				.findViewById(R.id.txt_readmore);
		holder.likecmt_lay = (LinearLayout) view
				.findViewById(R.id.likecmt_lay);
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
		newSharedViews(context, holder, view);
		view.setTag(holder);
		return view;
	}

	@Override
	public void makeContentView(View view, final Context context,
			Cursor cursor, TitbitsMainCursourAdapter.ViewHolder holder, String header,
			ImageLoader imageloader) {
		// The header, status text and action bar are filled separately and read different cursor
		// columns. Each one resets listeners and visibility itself, so a recycled view keeps
		// nothing from its previous row.
		makeHeader(context, cursor, holder, imageloader);
		makeStatusContent(cursor, holder);
		makeLikeCommentShare(context, cursor, holder);
	}

	@Override
	public String sharedText(int feedcode) {
		// Only feed codes 1000, 1001, 1003 and 1004 have a phrase; for example, 1003 returns
		// "shared a page status ". Any other code returns an empty string.
		String sharetext = "";
		switch (feedcode) {
		case 1000:
			sharetext = "shared a status ";
			break;
		case 1001:
			sharetext = "shared a status update ";
			break;
		case 1003:
			sharetext = "shared a page status ";
			break;
		case 1004:
			sharetext = "shared a event status ";
			break;
		default:
			break;
		}
		return sharetext;
	}

	@Override
	public Bundle getShareBuldel(Cursor cursor) {
		// The share bundle is built from the current cursor row. Its title is the HTML lead
		// content turned into plain text by concatenating the Spanned with "".
		Bundle args = new Bundle();
		args.putString("feedtype",
				CursorUtils.getCursorString(cursor, "sharetype"));
		args.putString("feedid",
				CursorUtils.getCursorString(cursor, "titbitsid"));
		args.putString(
				"imageurl",
				PathUtils.profileImage(CursorUtils.getCursorString(cursor,
						"DisplayImage"), CursorUtils.getCursorInt(cursor, "Gender")));
		args.putString(
				"title",
				""
						+ Html.fromHtml(CursorUtils.getCursorString(cursor,
								"leadcontent")));
		args.putString("description",
				CursorUtils.getCursorString(cursor, "typedescription"));
		return args;
	}

	private void makeHeader(final Context context, Cursor cursor,
			TitbitsMainCursourAdapter.ViewHolder viewholder, ImageLoader imageloader) {
		imageloader.DisplayImage(
				PathUtils.profileImage(
						CursorUtils.getCursorString(cursor, "DisplayImage"),
						CursorUtils.getCursorInt(cursor, "Gender")),
				viewholder.imgUserpic);
		// The clickable word repeats this same first-plus-last-name text, so the green span falls
		// on the name at the start of the header line.
		String users = CursorUtils.getCursorString(cursor, "FirstName") + " "
				+ CursorUtils.getCursorString(cursor, "LastName");
		String description = "";
		final int id = CursorUtils.getCursorInt(cursor, "userid");
		ClickableTextView.ClickableWord username = new ClickableTextView.ClickableWord(
				CursorUtils.getCursorString(cursor, "FirstName") + " "
						+ CursorUtils.getCursorString(cursor, "LastName"),
				new GreenClickableSpan() {
					@Override
					public void onClick(View widget) {
						goToProfile(widget.getContext(), id + "");
					}
				});
		ArrayList<ClickableTextView.ClickableWord> words = new ArrayList<ClickableTextView.ClickableWord>();
		words.add(username);
		int activityID = CursorUtils.getCursorInt(cursor, "activityid");
		// A nonzero activity id takes its label from the activity list saved in SharedPreferences.
		// If no entry matches, the description stays empty and activityImage is hidden.
		if (activityID != 0) {
			// INVISIBLE keeps the icon's space in the layout. It becomes visible only when a saved
			// activity matches, and the loop stops at the first match.
			viewholder.activityImage.setVisibility(View.INVISIBLE);
			preferences = context.getSharedPreferences(
					Constants.SHARED_PREF, Context.MODE_PRIVATE);
			final String activitystring = preferences.getString(
							Constants.ACTIVITY_LIST, "null");
			ArrayList<TipsActivity> actlist = (ArrayList<TipsActivity>) ObjectSerializer
					.deserialize(activitystring);
			for (TipsActivity activity : actlist) {
				if (activityID == activity.getActivityID()) {
					description = ActivityUtils.getDecription(activity
							.getActivityName());
					viewholder.activityImage.setImageResource(ActivityImageFactory.getActivityImage(activityID));
					viewholder.activityImage.setVisibility(View.VISIBLE);
					break;
				}
				
			}
		} else {
			// Without an activity the phrase comes from the feed code. For example, 1001 gives
			// "First Last posted an update ", and an unknown code leaves just the name.
			viewholder.activityImage.setVisibility(View.INVISIBLE);
			int feedcode = CursorUtils.getCursorInt(cursor, FEEDCODE);
			switch (feedcode) {
			case 1000:
				description = " updated status ";
				break;
			case 1001:
				description = " posted an update ";
				break;
			case 1003:
				description = " page update ";
				break;
			case 1004:
				description = " event update ";
				break;
			default:
				break;
			}
		}
		viewholder.txtUsername.setTextWithClickableWords(users + description,
				words);
		// The date column is passed as a string and turned into relative text by TimeUtils.
		viewholder.txtWhen.setText(TimeUtils.findDatesAgo(CursorUtils
				.getCursorString(cursor, "titbitsdate")));
		// Tapping either the picture or the name span opens the profile of the same user id
		// captured from this row.
		viewholder.imgUserpic.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				goToProfile(context, id + "");
			}
		});
	}

	private void makeStatusContent(final Cursor cursor, final TitbitsMainCursourAdapter.ViewHolder holder) {
		// s is the rendered text of the lead content. Its length decides truncation and whether
		// the location needs a leading line break.
		Spanned s = Html.fromHtml(CursorUtils.getCursorString(cursor, "leadcontent"));
		holder.txt_readmore.setVisibility(View.GONE);
		String location = CursorUtils.getCursorString(cursor, "location");
		// The test looks for the literal text <h5 class=\"web-link\">, backslashes included.
		// Content with that block is never truncated.
		boolean link=CursorUtils.getCursorString(cursor, "leadcontent").contains("<h5 class=\\\"web-link\\\">");
		// Text of 150 characters or more is cut to its first 150 rendered characters and parsed
		// again as HTML, so markup in the original is not carried over. Text of exactly 150
		// characters keeps all of it but still shows read-more.
		if (!link&&s.length() >= 150) {
			s = Html.fromHtml(s.subSequence(0, 150).toString());
			holder.txt_readmore.setVisibility(View.VISIBLE);
			URLImageParser p = new URLImageParser(holder.textStatus, context);
			Spanned htmlSpan = Html.fromHtml(s.toString(), p, null);
			if (location != null && !location.equals("")) {
				htmlSpan = (Spanned) TextUtils.concat(htmlSpan,
						Html.fromHtml("<br>at " + location));

			}
			holder.textStatus.setText(htmlSpan);
			holder.textStatus.setMovementMethod(LinkMovementMethod
					.getInstance());
			holder.textStatus.setVisibility(View.VISIBLE);
		} else {
			holder.txt_readmore.setVisibility(View.GONE);
			URLImageParser p = new URLImageParser(holder.textStatus, context);
			Spanned htmlSpan = Html.fromHtml(
					CursorUtils.getCursorString(cursor, "leadcontent"), p, null);
			if (location != null && !location.equals("")) {
				// With empty status text the location is shown as "at …" with no break, so the
				// view does not start with a blank line.
				if (s.length() == 0) {
					htmlSpan = (Spanned) TextUtils.concat(htmlSpan,
							Html.fromHtml("at " + location));
				} else {
					htmlSpan = (Spanned) TextUtils.concat(htmlSpan,
							Html.fromHtml("<br>at " + location));
				}
			}

			holder.textStatus.setText(htmlSpan);
			holder.textStatus.setMovementMethod(LinkMovementMethod
					.getInstance());
			// The text view is hidden only when there is neither status text nor a location.
			holder.textStatus
					.setVisibility(htmlSpan.toString().length() == 0 ? View.GONE
							: View.VISIBLE);
		}
		final int titbitid = CursorUtils.getCursorInt(cursor, "titbitsid");
		final int feedcode = CursorUtils.getCursorInt(cursor, FEEDCODE);
		// Matches an href whose value contains "Quiz" followed by non-digit characters and then
		// digits just before the closing quote. A value like /Quiz/42 captures 42.
		String regex = "href=\"[^\"]+Quiz+[^\"\\d]+(\\d+)\"";
		Pattern pattern=Pattern.compile(regex);
		String s1 = CursorUtils.getCursorString(cursor, "leadcontent");
		Matcher matcher=pattern.matcher(s1);
		if(matcher.find())
		{
			// Removing the movement method turns off link taps inside the text, leaving the quiz
			// listener on the top box as the way into the quiz.
			holder.textStatus.setMovementMethod(null);
			String quizid =  matcher.group(1);
			LogUtils.LOGD("quiz", "matcher quiz id " + quizid);
			// The quiz id is kept in the tag and read back at click time. A digit run beyond int
			// range makes parseInt throw here.
			holder.statusTopbox.setTag(Integer.parseInt(quizid));
			// Read-more drops a listener left by a non-quiz row, so its tap goes to the top box.
			holder.txt_readmore.setOnClickListener(null);
			holder.txt_readmore.setClickable(false);
			holder.statusTopbox.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Bundle bundle = new Bundle();
					// The view's context must be a HomeActivity for this cast, and the same holds
					// for the read-more listener below.
					bundle.putInt(QuizDetails.QUIZID, (Integer) v.getTag());
					((HomeActivity) v.getContext()).addFragments(FragmentClass.QUIZDETAILS, bundle);
				}
			});
	}else {
			// Clears a quiz listener left on a recycled top box. setOnClickListener below also
			// makes read-more clickable again after a quiz row set it false.
			holder.statusTopbox.setOnClickListener(null);
			holder.txt_readmore.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Bundle bundle = new Bundle();
					bundle.putInt(STATUS_ID, titbitid);
					bundle.putInt(FEEDCODE, feedcode);
					((HomeActivity) v.getContext()).addFragments(FragmentClass.STATUSDETAILFRAGMENT,
							bundle);
				}
			});
		}
	}

	public void makeLikeCommentShare(Context context, Cursor cursor,
			TitbitsMainCursourAdapter.ViewHolder holder) {
		// Selection on the like text marks the row as already liked.
		holder.txtLike.setSelected(CursorUtils.getCursorBoolian(cursor, "isliked"));
		LikeRequest request = new LikeRequest(CursorUtils.getCursorString(cursor,
				"titbitsid"), CursorUtils.getCursorString(cursor, "liketype"));
		// Each piece of row data the like click needs goes into a tag under its own resource id,
		// so the listener reads the values of the row bound last and not stale captured ones.
		holder.tot_like_lay.setTag(R.id.like_request, request);
		holder.tot_like_lay.setTag(R.id.feed_code,
				CursorUtils.getCursorInt(cursor, FEEDCODE));
		holder.tot_like_lay.setTag(R.id.like_text, holder.txtLike);
		setupShare(holder.tot_share_lay,context,cursor);
		final int totallikes = CursorUtils.getCursorInt(cursor, "totallikes");
		int totalcomments = CursorUtils.getCursorInt(cursor, "totalcomments");
		setLikeCommentCountText(context, holder.txtComment, totalcomments,
				R.string.comment);
		setLikeCommentCountText(context, holder.txtLike, totallikes,
				R.string.like);
		holder.tot_like_lay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				FontTextView textView = (FontTextView) v
						.getTag(R.id.like_text);
				// The selected state flips at once, before the web call, while the like count
				// passed is the total captured when the row was bound.
				textView.setSelected(!textView.isSelected());
				LikeRequest request = (LikeRequest) v
						.getTag(R.id.like_request);
				Integer FeedCode = (Integer) v.getTag(R.id.feed_code);
				likeContentWebcall(v.getContext(), request, totallikes,
						FeedCode);
			}
		});
		// Built from the same row as the like request. liketype is read here as an int, but as a
		// string for LikeRequest.
		CommentRequest commentrequest = new CommentRequest(
				CursorUtils.getCursorInt(cursor, "titbitsid"), CursorUtils
						.getCursorBoolian(cursor, "isliked"),
				CursorUtils.getCursorInt(cursor, "totallikes"), CursorUtils
						.getCursorInt(cursor, "liketype"), CursorUtils
						.getCursorInt(cursor, FEEDCODE), CursorUtils
						.getCursorInt(cursor, "totalcomments"));
		// The comment handler takes its request from this tag at click time.
		holder.tot_cmt_lay.setTag(commentrequest);
		holder.tot_cmt_lay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setUpComment(v.getContext(),(CommentRequest)v.getTag());
			}
		});
	}
	private void setupShare(View view, Context context, Cursor cursor) {
		// The share bundle is built at bind time and stored on the view, and the click handler
		// passes it on as is.
		view.setTag(getShareBuldel(cursor));
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				v.getContext();
				ShareClicked(v.getContext(), (Bundle) v.getTag());
			}
		});
	}

	/**
	 * Html.fromHtml calls getDrawable for each img tag. It gets back an empty placeholder at once
	 * while the image loads in the background.
	 */
	public class URLImageParser implements Html.ImageGetter {
		Context c;
		View container;
		int hight;

		/***
		 * Construct the URLImageParser which will execute AsyncTask and refresh
		 * the container
		 */
		public URLImageParser(View t, Context c) {
			this.c = c;
			this.container = t;
			
		}

		@Override
		public Drawable getDrawable(String source) {
			// The placeholder has no bounds until onPostExecute sets them, so the text is first
			// laid out without room for the image.
			URLDrawable urlDrawable = new URLDrawable();
			ImageGetterAsyncTask asyncTask = new ImageGetterAsyncTask(
					urlDrawable);
			asyncTask.execute(source);
			return urlDrawable;
		}

		public class ImageGetterAsyncTask extends
				AsyncTask<String, Void, Drawable> {
			URLDrawable urlDrawable;

			public ImageGetterAsyncTask(URLDrawable d) {
				this.urlDrawable = d;
			}

			/**
			 * Runs on a background thread, so the network fetch and decode stay off the UI thread.
			 */
			@Override
			protected Drawable doInBackground(String... params) {
				String source = params[0];
				return fetchDrawable(source);
			}

			/**
			 * Runs on the UI thread. A null result leaves the placeholder empty and the text
			 * unchanged.
			 */
			@Override
			protected void onPostExecute(Drawable result) {
				if (result != null) {
					// The height comes from the bounds set in fetchDrawable. It is 0 when the
					// container had no width yet, and then the image's own height is used.
					int hight = result.getBounds().height();
					if(hight==0){
						hight=result.getIntrinsicHeight();
					}
					// The placeholder takes the image's own width and the height worked out in
					// fetchDrawable.
					urlDrawable.setBounds(0, 0, result.getIntrinsicWidth(), hight);
					urlDrawable.drawable = result;
					LogUtils.LOGD("imgparser", "result.getIntrinsicHeight() " + result.getIntrinsicHeight() + "  result.getIntrinsicWidth() " + result.getIntrinsicWidth() +"hight "+hight);
					((TextView) container).setText(((TextView) container).getText());
					container.invalidate();
				}
			}

			public Drawable fetchDrawable(String urlString) {
				try {
					Drawable drawable = Drawable.createFromStream(fetch(urlString), "src");
					// The height keeps the image's aspect ratio at the container width: a 720 px
					// container and a 300x200 image give 720 * 200 / 300 = 480.
					int hight = container.getWidth() * drawable.getIntrinsicHeight() / drawable.getIntrinsicWidth();
					drawable.setBounds(0, 0, container.getWidth(), hight);
					LogUtils.LOGD("imgparser", "fetchDrawable hight "+hight+" container.getWidth() "+container.getWidth()+" container.getHeight() "+container.getHeight());
					return drawable;
				} catch (Exception e) {
					LogUtils.LOGD("imgfetch", "image article " + e.getMessage());
					return null;
				}
			}

			private InputStream fetch(String urlString)
					throws MalformedURLException, IOException {
				// Returns the response body stream from HttpFetch, which Drawable.createFromStream
				// decodes.
				return HttpFetch.fetch(urlString);
			}
		}
	}

	/**
	 * Placeholder handed to the TextView. It draws nothing until the fetched image is assigned,
	 * and then draws that image within the image's own bounds set in fetchDrawable.
	 */
	public class URLDrawable extends BitmapDrawable {
		protected Drawable drawable;

		@Override
		public void draw(Canvas canvas) {
			if (drawable != null) {
				drawable.draw(canvas);
			}
		}
	}
}
