/*
 * Fills feed cells for tip entries from the current row of a database cursor. newView inflates the
 * cell and caches its child views in a ViewHolder stored as the view's tag. makeContentView then
 * fills the header, the status text and the like, comment and share bar from that row. Images
 * inside the status HTML come from an ImageGetter that returns an empty placeholder at once and
 * downloads each image on an AsyncTask, refreshing the TextView when it arrives. Click handlers
 * get their data from values read or tagged at bind time, because the cursor has moved on by the
 * time a click happens.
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
import android.text.Html.ImageGetter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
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
import in.ispg.ollco.Adapter.TitbitsMainCursourAdapter.ViewHolder;
import in.ispg.ollco.Constants;
import in.ispg.ollco.Enums.FragmentClass;
import in.ispg.ollco.ObjectSerializer;
import in.ispg.ollco.activity.HomeActivity;
import in.ispg.ollco.interfaces.DataBaseHelper;
import in.ispg.utils.ActivityImageFactory;
import in.ispg.utils.ActivityUtils;
import in.ispg.utils.CircularImageView;
import in.ispg.utils.ClickableTextView;
import in.ispg.utils.ClickableTextView.ClickableWord;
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

@DelegateAdapterType(itemType = 11)
public class TipsAdapter extends DelegateAdapter {
	/**
	 * Bundle key under which the read-more click passes the tip's titbitsid to the status detail
	 * fragment.
	 */
	public  static String STATUS_ID = "statusid";
	/**
	 * Bundle key for the row's feedcode, sent in the same bundle as STATUS_ID.
	 */
	public static String FEEDCODE = "feedcode";
	/**
	 * Set on every newView and read by makeStatusContent instead of its own parameter, so a row
	 * can only be bound after newView has run at least once.
	 */
	Context context ;
	/**
	 * Reassigned in makeHeader on every bind whose activityid is non-zero.
	 */
	SharedPreferences preferences;
	public TipsAdapter(DataBaseHelper dataBaseHelper) {
		super(dataBaseHelper);
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent,	LayoutInflater inflater) {
		// The holder class is the one declared in TitbitsMainCursourAdapter, so this cell fills
		// the same fields that adapter uses.
		TitbitsMainCursourAdapter.ViewHolder holder = new ViewHolder();
		this.context = context;
		View view = LayoutInflater.from(context).inflate(R.layout.feedstips_cell_layout, null);

		holder.statusTopbox = (RelativeLayout) view
				.findViewById(R.id.statusTopbox);

		/**
		 * Header has seprate view which can be shared across different layouts
		 */
		holder.postheader = view.findViewById(R.id.post_header_layout);
		// The user picture, name and activity icon are looked up inside the shared header
		// sub-layout, not the whole cell.
		holder.imgUserpic = (CircularImageView) holder.postheader
				.findViewById(R.id.shared_header_userpic);
		holder.txtUsername = (ClickableTextView) holder.postheader
				.findViewById(R.id.shared_txtTitle);
		holder.activityImage = (ImageView) holder.postheader
				.findViewById(R.id.activityImage);
		// The time label is looked up under the top box rather than under the header.
		holder.txtWhen = (FontTextView) holder.statusTopbox
				.findViewById(R.id.txtSharedTime);
		holder.textStatus = (FontTextView) view
				.findViewById(R.id.textStatus);

		holder.txt_readmore = (FontTextView) view.findViewById(R.id.txt_readmore);
		holder.likecmt_lay = (LinearLayout) view.findViewById(R.id.likecmt_lay);
		// The separators and the like, comment and share targets below are all children of
		// likecmt_lay.
		holder.like_sep_line= (ImageView) holder.likecmt_lay.findViewById(R.id.like_sep_line);
		holder.cmt_sep_line= (ImageView) holder.likecmt_lay.findViewById(R.id.cmt_sep_line);
		

		/*
		 * Adding bottom layout button
		 */

		holder.tot_like_lay = (FrameLayout) holder.likecmt_lay
				.findViewById(R.id.tot_like_lay);

		holder.tot_cmt_lay= (FrameLayout) holder.likecmt_lay.findViewById(R.id.tot_cmt_lay);

		holder.txtLike = (FontTextView) holder.likecmt_lay.findViewById(R.id.txtLike);

		holder.txtComment = (FontTextView) holder.likecmt_lay
				.findViewById(R.id.txtComment);

		holder.tot_share_lay = (FrameLayout) holder.likecmt_lay
				.findViewById(R.id.tot_share_lay);

		// Runs before setTag, so whatever it adds to the holder is already there when the holder
		// is stored.
		newSharedViews(context, holder, view);

		// Later binds read these cached views from the tag instead of searching the layout again.
		view.setTag(holder);
		return view;
	}

	@Override
	public void makeContentView(View view, final Context context,
			Cursor cursor, ViewHolder holder, String header,
			ImageLoader imageloader) {

		// All three steps read the same cursor row, so the cursor must already be on the row being
		// bound.
		makeHeader(context, cursor, holder, imageloader);
		makeStatusContent(cursor, holder);
		makeLikeCommentShare(context, cursor, holder);
	}

	@Override
	public String sharedText(int Feedcode) {
		// Feedcode is ignored, and every tip is shared with the same label.
		return "shared tips";
	}

	@Override
	public Bundle getShareBuldel(Cursor cursor) {
		// Title is the leadcontent HTML reduced to plain text, and the image is the poster's
		// profile picture chosen with the Gender column.
		Bundle buldel = new Bundle();
		buldel.putString("feedtype",
				CursorUtils.getCursorString(cursor, "sharetype"));
		buldel.putString("feedid",
				CursorUtils.getCursorString(cursor, "titbitsid"));
		buldel.putString(
				"imageurl",
				PathUtils.profileImage(CursorUtils.getCursorString(cursor,
						"DisplayImage"), CursorUtils.getCursorInt(cursor,
						"Gender")));
		String title = Html.fromHtml(
				CursorUtils.getCursorString(cursor, "leadcontent")).toString();

		buldel.putString("title",title);

		buldel.putString("description",
				CursorUtils.getCursorString(cursor, "typedescription"));
		return buldel;
	}

	/**
	 * ImageGetter for Html.fromHtml. The container passed in must be a TextView, because a
	 * finished download casts it and resets its text.
	 */
	public class URLImageParser implements ImageGetter {
		/**
		 * Not read by the download tasks, which each keep their own height. A new parser is made on each bind, so the value
		 * never carries over between rows.
		 */
		int hight;
		Context c;
		View container;

		public URLImageParser(View t, Context c) {
			this.c = c;
			this.container = t;
		}

		@Override
		public Drawable getDrawable(String source) {
			// Html.fromHtml needs a drawable straight away, so an empty placeholder goes into the
			// span and the real image is put inside it later.
			URLDrawable urlDrawable = new URLDrawable();

			ImageGetterAsyncTask asyncTask = new ImageGetterAsyncTask(urlDrawable);

			asyncTask.execute(source);

			return urlDrawable;
		}

		/**
		 * One task for each image source. It downloads on a background thread and fills its
		 * placeholder on the UI thread.
		 */
		public class ImageGetterAsyncTask extends AsyncTask<String, Void, Drawable> {
			URLDrawable urlDrawable;
			/**
			 * Set by fetchDrawable in the background and read again in onPostExecute to size the
			 * placeholder.
			 */
			int hight;

			public ImageGetterAsyncTask(URLDrawable d) {
				this.urlDrawable = d;
			}

			@Override
			protected Drawable doInBackground(String... params) {
				String source = params[0];
				return fetchDrawable(source);
			}

			@Override
			protected void onPostExecute(Drawable result) {
				// set the correct bound according to the result from
				// HTTP call
				if (result != null) {
					// Stays as fetchDrawable computed it unless that came out 0, in which case the
					// image's intrinsic height is used.
					if (hight == 0)
						hight = result.getIntrinsicHeight();

					// The placeholder's bounds decide how much room the span takes in the text.
					// Their width is the image's intrinsic width, and their height is the scaled
					// height.
					urlDrawable.setBounds(0, 0, result.getIntrinsicWidth(),hight);

					// change the reference of the current drawable to the
					// result
					// from
					// the HTTP call

					urlDrawable.drawable = result;

					LogUtils.LOGD(
							"alex",
							"result.getIntrinsicHeight() "+ result.getIntrinsicHeight()
									+ "  result.getIntrinsicWidth() "+ result.getIntrinsicWidth() + "hight "+ hight);
					// redraw the image by invalidating the container
					((TextView) container).setText(((TextView) container).getText());
					container.invalidate();
				}
			}

			/***
			 * Get the Drawable from URL
			 */
			public Drawable fetchDrawable(String urlString) {
				Drawable drawable = null;
				try {
					drawable = Drawable.createFromStream(fetch(urlString), "src");

					// Before layout the container's width is 0, so the image's own width is used
					// and the scale becomes 1.
					int width = container.getWidth() > 0 ? container.getWidth() : drawable.getIntrinsicWidth();
					// Scales height to keep the aspect ratio. Example: a container 720 wide and an
					// image of 360x200 give 720/360*200 = 400.
					hight = Math.round((float) width / drawable.getIntrinsicWidth()
									* drawable.getIntrinsicHeight());
					drawable.setBounds(0, 0, width, hight);
					LogUtils.LOGD("alex",
							"fetchDrawable hight " + hight + " container.getWidth() "
							+ container.getWidth()
							+ " container.getHeight() "
							+ container.getHeight());

				} catch (Exception e) {
					// Any failure, including a null drawable from the stream, returns null, and
					// onPostExecute then leaves the placeholder empty.
					LogUtils.LOGD("sam", "image article " + e.getMessage());
					drawable = null;
				}
				return drawable;
			}

			private InputStream fetch(String urlString) throws MalformedURLException, IOException {
				return HttpFetch.fetch(urlString);
			}
		}
	}

	/**
	 * Placeholder given to the text span. It draws nothing until the download task sets drawable,
	 * then draws that inside the same span.
	 */
	public class URLDrawable extends BitmapDrawable {
		protected Drawable drawable;

		@Override
		public void draw(Canvas canvas) {
			// override the draw to facilitate refresh function later
			if (drawable != null) {
				drawable.draw(canvas);
			}
		}
	}

	private void makeHeader(Context context, Cursor cursor,
		ViewHolder holder, ImageLoader imageloader) {

		imageloader.DisplayImage(PathUtils.profileImage(CursorUtils.getCursorString(cursor, "DisplayImage"),
				CursorUtils.getCursorInt(cursor, "Gender")),holder.imgUserpic);
		
		// Built the same way as the clickable word below, so the word matches the start of the
		// full header text.
		String users = CursorUtils.getCursorString(cursor, "FirstName") + " "
				+ CursorUtils.getCursorString(cursor, "LastName");
		// Captured by both click listeners in this method to open the poster's profile.
		int id = CursorUtils.getCursorInt(cursor, "userid");
		ClickableWord username = new ClickableWord(
				CursorUtils.getCursorString(cursor, "FirstName") + " "
						+ CursorUtils.getCursorString(cursor, "LastName"),
				new GreenClickableSpan() {
					@Override
					public void onClick(View textView) {

						goToProfile(textView.getContext(), id + "");
					}
				});

		ArrayList<ClickableTextView.ClickableWord> setOfClickableWords = new ArrayList<ClickableTextView.ClickableWord>();
		setOfClickableWords.add(username);
		int activityid = CursorUtils.getCursorInt(cursor,
				"activityid");
		String share_status = "";
		// An activityid of 0 marks a plain tip. Any other value is looked up in the activity list
		// cached in shared preferences. If nothing matches, the status text stays empty and
		// activityImage is hidden.
		if (activityid != 0) {
			// Hidden until a match is found, so a recycled cell never shows the icon from the row
			// it showed before.
			holder.activityImage.setVisibility(View.INVISIBLE);
			preferences = context.getSharedPreferences(
					Constants.SHARED_PREF, Context.MODE_PRIVATE);
			String activitystring = preferences.getString(Constants.ACTIVITY_LIST, "null");

			// The activity list is kept in preferences as one string produced by ObjectSerializer.
			ArrayList<TipsActivity> actlist = (ArrayList<TipsActivity>) ObjectSerializer.deserialize(activitystring);
			for (TipsActivity activity : actlist) {
				if (activityid == activity.getActivityID()) {
					share_status = ActivityUtils.getDecription(activity
							.getActivityName());
					holder.activityImage.setImageResource(ActivityImageFactory.getActivityImage(activityid));
					holder.activityImage.setVisibility(View.VISIBLE);
					break;
				}
			}

		} else {
			holder.activityImage.setVisibility(View.INVISIBLE);
			// Spaces around the text keep it apart from the name it is appended to.
			share_status = " posted a tip ";
		}

		holder.txtUsername
				.setTextWithClickableWords(users + share_status,
						setOfClickableWords);

		// titbitsdate is shown as a relative time produced by TimeUtils.
		holder.txtWhen.setText(TimeUtils.findDatesAgo(CursorUtils.getCursorString(
				cursor, "titbitsdate")));
		// Tapping the picture opens the same profile as tapping the name.
		holder.imgUserpic.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				goToProfile(context, id + "");

			}
		});

	}

	private void makeStatusContent(Cursor cursor, final ViewHolder holder) {
		// Rendered only to measure visible length. The hide test and the 150-character cut use
		// this text with its tags removed.
		Spanned s = Html.fromHtml(CursorUtils.getCursorString(cursor, "leadcontent"));
		holder.textStatus
				.setVisibility((s.length() == 0 ? View.GONE : View.VISIBLE));

		CharSequence allcontent = null, subSequence = null;
		holder.txt_readmore.setVisibility(View.GONE);
		String location = CursorUtils.getCursorString(cursor, "location");
		// Matches markup whose quotes are stored escaped with backslashes. Content marked as a web
		// link is always shown whole, without read-more.
		boolean iscontainsweblink = CursorUtils.getCursorString(cursor, "leadcontent").
				contains("<h5 class=\\\"web-link\\\">");

		if (!iscontainsweblink) {
			// Example: 400 visible characters show the first 150 plus read-more. The cut is plain
			// text, so the original's formatting, links and images are not carried into the
			// preview.
			if (s.length() >= 150) {
				subSequence = s.subSequence(0, 150);
				allcontent = Html.fromHtml(subSequence.toString());
				holder.txt_readmore.setVisibility(View.VISIBLE);
				URLImageParser p = new URLImageParser(holder.textStatus, context);
				Spanned htmlSpan = Html.fromHtml(allcontent.toString(), p, null);
				if (location != null && !location.equals("")) {
					// A non-empty location is added on a new line as "at" followed by the
					// location. A null or empty location adds nothing.
					htmlSpan = (Spanned) TextUtils.concat(htmlSpan,Html.fromHtml("<br>"+ "at " + location));
				}
				holder.textStatus.setText(htmlSpan);
				// Makes links in the spans respond to taps.
				holder.textStatus.setMovementMethod(LinkMovementMethod.getInstance());

			} else {
				holder.txt_readmore.setVisibility(View.GONE);
				URLImageParser p = new URLImageParser(holder.textStatus, context);
				Spanned htmlSpan = Html.fromHtml(CursorUtils.getCursorString(cursor, "leadcontent"), p, null);
				if (location != null && !location.equals("")) {
					htmlSpan = (Spanned) TextUtils.concat(htmlSpan,Html.fromHtml("<br>"+ "at " + location));
				}
				holder.textStatus.setText(htmlSpan);
				holder.textStatus.setMovementMethod(LinkMovementMethod.getInstance());

			}
		} else {
			URLImageParser p = new URLImageParser(holder.textStatus, context);
			Spanned htmlSpan = Html.fromHtml(CursorUtils.getCursorString(
					cursor, "leadcontent"), p, null);
			if (location != null && !location.equals("")) {
				htmlSpan = (Spanned) TextUtils.concat(htmlSpan,
						Html.fromHtml("<br>" + "at " + location));
			}
			holder.textStatus.setText(htmlSpan);
			holder.textStatus.setMovementMethod(LinkMovementMethod.getInstance());
		}

		final int titbitid = CursorUtils.getCursorInt(cursor, "titbitsid");
		final int feedcode = CursorUtils.getCursorInt(cursor, "feedcode");
		String regex = "href=\"[^\"]+Quiz+[^\"\\d]+(\\d+)\"";
		Pattern pattern = Pattern.compile(regex);
		String s1 = CursorUtils.getCursorString(cursor, "leadcontent");
		Matcher matcher = pattern.matcher(s1);
		 // Clears any listener the top box may have, so the detail view opens only from read-more.
		 holder.statusTopbox.setOnClickListener(null);
		 // Opens the status detail with the tip and feed codes. The view's context must be a
		 // HomeActivity for the cast to work.
		 holder.txt_readmore.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				bundle.putInt(STATUS_ID, titbitid);
				bundle.putInt(FEEDCODE, feedcode);
				((HomeActivity) v.getContext()).addFragments(
						FragmentClass.STATUSDETAILFRAGMENT, bundle);

			}
		});
	}


	public void makeLikeCommentShare(final Context context, Cursor cursor, ViewHolder holder) {

		 // A selected like label shows that the user already liked the tip.
		 holder.txtLike.setSelected(CursorUtils.getCursorBoolian(cursor, "isliked"));

		 final LikeRequest request = new LikeRequest(CursorUtils.getCursorString(cursor, "titbitsid"),
				CursorUtils.getCursorString(cursor, "liketype"));

		 // The request, feed code and label go into tags now, while the cursor is still on this
		 // row. The listener reads them back from the tapped view.
		 holder.tot_like_lay.setTag(R.id.like_request, request);
		 holder.tot_like_lay.setTag(R.id.feed_code,CursorUtils.getCursorInt(cursor,"feedcode"));
		 holder.tot_like_lay.setTag(R.id.like_text, holder.txtLike);
		 setupShare(holder.tot_share_lay, context, cursor);

		 // Counts at bind time. The like listener passes totallikes as it was then, not a count
		 // changed by later taps.
		 final int totallikes = CursorUtils.getCursorInt(cursor, "totallikes");
		 final int totalcomments = CursorUtils.getCursorInt(cursor, "totalcomments");

		 setLikeCommentCountText(context, holder.txtComment, totalcomments,R.string.comment);
		 setLikeCommentCountText(context, holder.txtLike, totallikes,R.string.like);


		 holder.tot_like_lay.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				FontTextView txtlike = (FontTextView) v.getTag(R.id.like_text);
				// The label flips at once, before likeContentWebcall is made.
				txtlike.setSelected(!txtlike.isSelected());
				LikeRequest request = (LikeRequest) v.getTag(R.id.like_request);
				Integer FeedCode = (Integer) v.getTag(R.id.feed_code);

				likeContentWebcall(v.getContext(), request, totallikes,FeedCode);

			}
		});

		 // Snapshot of the like and comment state at bind time, read back from the tag when the
		 // comment area is tapped.
		 final CommentRequest commentrequest = new CommentRequest(
				CursorUtils.getCursorInt(cursor,"titbitsid"),
				CursorUtils.getCursorBoolian(cursor, "isliked"),
				CursorUtils.getCursorInt(cursor, "totallikes"),
				CursorUtils.getCursorInt(cursor,"liketype"),
				CursorUtils.getCursorInt(cursor, "feedcode"),
				CursorUtils.getCursorInt(cursor,"totalcomments"));

		 holder.tot_cmt_lay.setTag(commentrequest);
		 holder.tot_cmt_lay.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				CommentRequest request = (CommentRequest) v.getTag();
				setUpComment(v.getContext(), request);

			}
		});

	}


	private void setupShare(View view, Context context, final Cursor cursor) {

		// The bundle is built now, because the cursor will have moved to another row by the time
		// of the click.
		view.setTag(getShareBuldel(cursor));

		view.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Context context = v.getContext();
				ShareClicked(v.getContext(), (Bundle) v.getTag());
			}
		});
	}
}
