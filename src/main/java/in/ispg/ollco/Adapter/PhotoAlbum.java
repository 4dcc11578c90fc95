/*
 * Renders album feed rows for item type 3 of the delegate adapter. newView inflates the album
 * layout once and stores its child views in a ViewHolder set as the view's tag. makeContentView
 * then fills that holder from the current cursor row in three steps: the poster header, up to four
 * thumbnails parsed from the row's XML content, and the like, comment and share controls. The
 * click listeners read their requests and bundles back from view tags, so each bind replaces the
 * data a later tap acts on.
 */
package in.ispg.ollco.Adapter;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.text.Html;
import android.util.Xml;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.fenrevo.app.R;

import in.ispg.image.ImageLoader;
import in.ispg.models.Image;
import in.ispg.models.request.CommentRequest;
import in.ispg.models.request.LikeRequest;
import in.ispg.ollco.Enums.FragmentClass;
import in.ispg.ollco.activity.HomeActivity;
import in.ispg.ollco.interfaces.DataBaseHelper;
import in.ispg.utils.CircularImageView;
import in.ispg.utils.ClickableTextView;
import in.ispg.utils.CursorUtils;
import in.ispg.utils.FontTextView;
import in.ispg.utils.GreenClickableSpan;
import in.ispg.utils.PathUtils;
import in.ispg.utils.TimeUtils;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

@DelegateAdapterType(itemType = 3L)
public class PhotoAlbum extends DelegateAdapter {

	public PhotoAlbum(DataBaseHelper databaseHelper) { super(databaseHelper);}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent, LayoutInflater inflator) {

		// The holder gathers the child views once, so binding needs no further lookups. Header
		// views are found inside post_header_layout and statusTopbox, and the counters and their
		// separators inside likecmt_lay.
		final TitbitsMainCursourAdapter.ViewHolder holder = new TitbitsMainCursourAdapter.ViewHolder();

		View wrapper = LayoutInflater.from(
				context).inflate(
				R.layout.feed_album_status_item, null);

		holder.statusTopbox = (RelativeLayout) wrapper
				.findViewById(R.id.statusTopbox);

		holder.postheader = wrapper.findViewById(R.id.post_header_layout);
		holder.imgUserpic = (CircularImageView) holder.postheader.findViewById(R.id.shared_header_userpic);
		holder.txtUsername = (ClickableTextView) holder.postheader.findViewById(R.id.shared_txtTitle);
		holder.txtWhen = (FontTextView) holder.statusTopbox.findViewById(R.id.txtSharedTime);

		holder.album_cont_lay = (LinearLayout) wrapper.findViewById(R.id.album_cont_lay);
		holder.album_right_lay = (LinearLayout) wrapper.findViewById(R.id.album_right_lay);
		holder.imgalbum1 = (ImageView) wrapper.findViewById(R.id.imgalbum1);
		holder.imgalbum2 = (ImageView) wrapper.findViewById(R.id.imgalbum2);
		holder.imgalbum3 = (ImageView) wrapper.findViewById(R.id.imgalbum3);
		holder.imgalbum4 = (ImageView) wrapper.findViewById(R.id.imgalbum4);

		holder.likecmt_lay = (LinearLayout) wrapper.findViewById(R.id.likecmt_lay);

		holder.like_sep_line = (ImageView) holder.likecmt_lay.findViewById(R.id.like_sep_line);
		holder.cmt_sep_line = (ImageView) holder.likecmt_lay.findViewById(R.id.cmt_sep_line);

		holder.tot_like_lay = (FrameLayout) holder.likecmt_lay.findViewById(R.id.tot_like_lay);
		holder.tot_cmt_lay = (FrameLayout) holder.likecmt_lay.findViewById(R.id.tot_cmt_lay);

		holder.txtLike = (FontTextView) holder.likecmt_lay.findViewById(R.id.txtLike);
		holder.txtComment = (FontTextView) holder.likecmt_lay.findViewById(R.id.txtComment);

		holder.tot_share_lay = (FrameLayout) holder.likecmt_lay.findViewById(R.id.tot_share_lay);

		// Called before the holder is attached as the tag, with the same holder and wrapper, so
		// whatever newSharedViews fills in is already there when binding reads the tag.
		newSharedViews(context, holder, wrapper);

		wrapper.setTag(holder);

		return wrapper;
	}

	public static String STATUS_ID = "statusid";
	/**
	 * Column name of the feed code. It is read into the like button's tag and into the comment
	 * request.
	 */
	public static String FEEDCODE = "feedcode";

	@Override
	public void makeContentView(View convertView, Context context, final Cursor c, final TitbitsMainCursourAdapter.ViewHolder mHolder, String contentDescription, ImageLoader imageLoader) {

		// All three steps read the same cursor, so the cursor must stay on this row until they
		// return.
		makeHeader(context, c, mHolder, imageLoader);

		makeAlbumContent(c, mHolder, imageLoader);

		makeLikeCommentShare(context, c, mHolder);
	}

	@Override
	public String sharedText(int feedCode) { return "shared an Album"; }

	private void makeHeader(Context context, final Cursor cursor, TitbitsMainCursourAdapter.ViewHolder holder, ImageLoader imageLoader) {

		imageLoader.DisplayImage(PathUtils.profileImage(CursorUtils.getCursorString(cursor, "DisplayImage"),
				CursorUtils.getCursorInt(cursor, "Gender")), holder.imgUserpic);

		String who = CursorUtils.getCursorString(cursor, "FirstName") + " " + CursorUtils.getCursorString(cursor, "LastName");
		// A Gender of 1 picks "his" and any other value picks "her". For example, Gender 2 gives "
		// added images to her album".
		String what = " added images to " + (CursorUtils.getCursorInt(cursor, "Gender") == 1 ? "his" : "her") + " album";
		// Copied into a final local so the span's click handler can open this poster's profile
		// after the cursor has moved to another row.
		final int id = CursorUtils.getCursorInt(cursor, "userid");

		ClickableTextView.ClickableWord clickUsername = new ClickableTextView.ClickableWord(
				CursorUtils.getCursorString(cursor, "FirstName") + " " + CursorUtils.getCursorString(cursor, "LastName"),
				new GreenClickableSpan() {

					@Override
					public void onClick(View widget) {
						goToProfile(widget.getContext(), "" + id);
					}
				});

		ArrayList<ClickableTextView.ClickableWord> clickableWords = new ArrayList<ClickableTextView.ClickableWord>();
		clickableWords.add(clickUsername);
		// Only the full name is clickable, and the rest of the sentence stays plain text.
		holder.txtUsername.setTextWithClickableWords(who +" " + what, clickableWords);

		holder.txtWhen.setText(TimeUtils
				.findDatesAgo(CursorUtils.getCursorString(cursor, "titbitsdate")));
	}

	private void makeAlbumContent(final Cursor cursor, TitbitsMainCursourAdapter.ViewHolder holder, ImageLoader imageLoader) {

		String content = CursorUtils.getCursorString(cursor, "leadcontent");

		parse(content, holder, imageLoader);

		// Both ids are copied out now because the listener runs later, when the cursor may point
		// at another row.
		final int titbitid = CursorUtils.getCursorInt(cursor, "titbitsid");
		final int userid = CursorUtils.getCursorInt(cursor, "userid");

		holder.album_cont_lay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// The tap opens the photo grid for this album. The view's context must be a
				// HomeActivity, or the cast fails.
				Bundle bundle = new Bundle();
				bundle.putSerializable("feed_id", titbitid);
				bundle.putInt("userid", userid);
				((HomeActivity) v.getContext()).addFragments(FragmentClass.PHOTOSGRIDFRAGMENT, bundle);
			}
		});
	}

	/**
	 * Reads the "Photos" elements of the album XML into Image objects, mapping each
	 * attribute onto the Image field of the same name, and shows up to four thumbnails.
	 */
	public void parse(String s, TitbitsMainCursourAdapter.ViewHolder holder, ImageLoader imageLoader) {

		ArrayList<Image> imNames = new ArrayList<Image>();

		try {
			XmlPullParser parser = Xml.newPullParser();
			parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
			// The string is turned into bytes with the platform default charset, and a null
			// encoding is passed, so the parser works out the encoding on its own.
			InputStream in_s = new ByteArrayInputStream(s.getBytes());
			parser.setInput(in_s, null);

			int eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				String name = null;
				switch (eventType) {
					case XmlPullParser.START_TAG:
						name = parser.getName();

						// Only Photos elements become images, matched without regard to case.
						// Every other event, such as text or end tags, just advances the parser.
						if (name.equalsIgnoreCase("Photos")) {

							Image image = new Image();

							for (int i = 0; i < parser.getAttributeCount(); i++) {
								// An attribute with no field of that name in Image throws here.
								// That lands in the catch below and stops the whole parse, but the
								// images collected before that point are still shown.
								Field field = image.getClass().getDeclaredField(parser.getAttributeName(i));
								field.setAccessible(true);
								// Only String and Integer fields are filled, so a field of any
								// other type keeps its default. A non-numeric value for an Integer
								// field throws and ends parsing the same way an unknown attribute
								// does.
								if (field.getType().isAssignableFrom(String.class))
									field.set(image, parser.getAttributeValue(null, parser.getAttributeName(i)));
								else if (field.getType().isAssignableFrom(Integer.class))
									field.set(image, Integer.parseInt(parser.getAttributeValue(null, parser.getAttributeName(i))));

								field.setAccessible(false);
							}

							imNames.add(image);
						}
						break;
				}
				eventType = parser.next();
			}
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Thumbnails are shown by count. Four or more show the first four, two or three show the
		// first two, one shows only the first, and none hides them all. For example, an album of 3
		// photos takes the second branch, so imgalbum3 stays hidden.
		if (imNames.size() > 3) {

			// Every branch sets the visibility of all five views, so a holder bound to an earlier
			// row keeps none of that row's layout.
			holder.imgalbum1.setVisibility(View.VISIBLE);
			holder.album_right_lay.setVisibility(View.VISIBLE);
			holder.imgalbum2.setVisibility(View.VISIBLE);
			holder.imgalbum3.setVisibility(View.VISIBLE);
			holder.imgalbum4.setVisibility(View.VISIBLE);

			imageLoader.DisplayImage(PathUtils.albumsThumb3(imNames.get(0).getPhotoFile()), holder.imgalbum1);
			imageLoader.DisplayImage(PathUtils.albumsThumb3(imNames.get(1).getPhotoFile()), holder.imgalbum2);
			imageLoader.DisplayImage(PathUtils.albumsThumb3(imNames.get(2).getPhotoFile()), holder.imgalbum3);
			imageLoader.DisplayImage(PathUtils.albumsThumb3(imNames.get(3).getPhotoFile()), holder.imgalbum4);

			// imgurl holds the first thumbnail's path in every branch that shows images, and null
			// when the parse yields none.
			holder.imgurl = PathUtils.albumsThumb3(imNames.get(0).getPhotoFile());
		} else if (imNames.size() > 1) {

			holder.imgalbum1.setVisibility(View.VISIBLE);
			holder.album_right_lay.setVisibility(View.VISIBLE);
			holder.imgalbum2.setVisibility(View.VISIBLE);

			imageLoader.DisplayImage(PathUtils.albumsThumb3(imNames.get(0).getPhotoFile()), holder.imgalbum1);
			imageLoader.DisplayImage(PathUtils.albumsThumb3(imNames.get(1).getPhotoFile()), holder.imgalbum2);

			holder.imgalbum3.setVisibility(View.GONE);
			holder.imgalbum4.setVisibility(View.GONE);

			holder.imgurl = PathUtils.albumsThumb3(imNames.get(0).getPhotoFile());
		} else if (imNames.size() == 1) {

			holder.imgalbum1.setVisibility(View.VISIBLE);

			imageLoader.DisplayImage(PathUtils.albumsThumb3(imNames.get(0).getPhotoFile()), holder.imgalbum1);

			holder.imgalbum2.setVisibility(View.GONE);
			holder.album_right_lay.setVisibility(View.GONE);
			holder.imgalbum3.setVisibility(View.GONE);
			holder.imgalbum4.setVisibility(View.GONE);

			holder.imgurl = PathUtils.albumsThumb3(imNames.get(0).getPhotoFile());
		} else {

			holder.imgalbum1.setVisibility(View.GONE);
			holder.imgalbum2.setVisibility(View.GONE);
			holder.album_right_lay.setVisibility(View.GONE);
			holder.imgalbum3.setVisibility(View.GONE);
			holder.imgalbum4.setVisibility(View.GONE);

			holder.imgurl = null;
		}
	}

	public void makeLikeCommentShare(Context context, final Cursor c, TitbitsMainCursourAdapter.ViewHolder holder) {

		// The selected state of the like text mirrors the row's isliked flag, and the click
		// handler flips it on tap.
		holder.txtLike.setSelected(CursorUtils.getCursorBoolian(c, "isliked"));

		LikeRequest request = new LikeRequest
				(CursorUtils.getCursorString(c, "titbitsid"), CursorUtils.getCursorString(c, "liketype"));

		// The request, the feed code and the like text view are stored as tags on the button, so
		// the click handler acts on whatever row was bound last.
		holder.tot_like_lay.setTag(R.id.like_request, request);
		holder.tot_like_lay.setTag(R.id.feed_code, CursorUtils.getCursorInt(c, FEEDCODE));
		holder.tot_like_lay.setTag(R.id.like_text, holder.txtLike);

		setupShare(holder.tot_share_lay, context, c);

		// The counts are read once at bind time, and the like handler passes this captured
		// totallikes rather than a fresh value.
		final int totallikes = CursorUtils.getCursorInt(c, "totallikes");
		final int totalcomments = CursorUtils.getCursorInt(c, "totalcomments");

		setLikeCommentCountText(context, holder.txtComment, totalcomments, R.string.comment);

		setLikeCommentCountText(context, holder.txtLike, totallikes, R.string.like);

		holder.tot_like_lay.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				FontTextView textView = (FontTextView) v.getTag(R.id.like_text);
				// The like state is toggled on screen first. The request, the bind-time like count
				// and the feed code then go to likeContentWebcall.
				textView.setSelected(!textView.isSelected());

				LikeRequest request = (LikeRequest) v.getTag(R.id.like_request);

				Integer feedCode = (Integer) v.getTag(R.id.feed_code);

				likeContentWebcall(v.getContext(), request, totallikes, feedCode);
			}
		});

		// A snapshot of this row's like and comment state for the comment screen. It is stored as
		// the layout's tag and read back on tap.
		CommentRequest commentRequest = new CommentRequest(
				CursorUtils.getCursorInt(c, "titbitsid"),
				CursorUtils.getCursorBoolian(c, "isliked"),
				CursorUtils.getCursorInt(c, "totallikes"),
				CursorUtils.getCursorInt(c, "liketype"),
				CursorUtils.getCursorInt(c, FEEDCODE),
				CursorUtils.getCursorInt(c, "totalcomments")
		);

		holder.tot_cmt_lay.setTag(commentRequest);

		holder.tot_cmt_lay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setUpComment(v.getContext(), (CommentRequest) v.getTag());
			}
		});
	}

	private void setupShare(View tot_share_lay, Context context, final Cursor cursor) {

		// The share bundle is built at bind time and read back from the tag when the view is
		// tapped.
		tot_share_lay.setTag(getShareBuldel(cursor));

		tot_share_lay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ShareClicked(v.getContext(), (Bundle) v.getTag());
			}
		});
	}

	@Override
	public Bundle getShareBuldel(Cursor cursor) {

		Bundle sharedBundle = new Bundle();
		sharedBundle.putString("feedtype", CursorUtils.getCursorString(cursor, "sharetype"));
		sharedBundle.putString("feedid", CursorUtils.getCursorString(cursor, "titbitsid"));
		// The share image is the poster's profile picture, not one of the album photos.
		sharedBundle.putString("imageurl", PathUtils.profileImage(CursorUtils.getCursorString(cursor, "DisplayImage"),
						CursorUtils.getCursorInt(cursor, "Gender")));
		// leadcontent goes through Html.fromHtml and is joined with an empty string, so the title
		// is the plain text without markup.
		sharedBundle.putString("title", Html.fromHtml(CursorUtils.getCursorString(cursor, "leadcontent")) + "");
		sharedBundle.putString("description", CursorUtils.getCursorString(cursor, "typedescription"));
		return sharedBundle;
	}
}
