/*
 * Renders feed rows that show a group post: a header with the poster's avatar and clickable name,
 * the group image and name, the first parsed flag's category and member count, and like and share
 * controls. newView inflates the row once and caches its views in a ViewHolder stored as the
 * view's tag. makeContentView then fills the header, the group content and the like/share bar, in
 * that order, for each cursor row. makeStatusContent writes the group image URL into the instance
 * field group_imgurl, and getShareImageURL reads it when the share bundle is built, so the content
 * step must run before the like/share step. Flags come from an XML string column, which xmlParse
 * turns into Flag objects by reflection.
 */
package in.ispg.ollco.Adapter;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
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
import in.ispg.models.Flag;
import in.ispg.models.request.LikeRequest;
import in.ispg.ollco.Enums.FragmentClass;
import in.ispg.ollco.activity.HomeActivity;
import in.ispg.ollco.fragment.GroupFeedsFragment;
import in.ispg.ollco.interfaces.DataBaseHelper;
import in.ispg.utils.CircularImageView;
import in.ispg.utils.ClickableTextView;
import in.ispg.utils.CursorUtils;
import in.ispg.utils.FontTextView;
import in.ispg.utils.GreenClickableSpan;
import in.ispg.utils.LogUtils;
import in.ispg.utils.PathUtils;
import in.ispg.utils.TimeUtils;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Registered for item type 6. goToProfile, likeContentWebcall, setLikeCommentCountText and
 * newSharedViews are called unqualified, so they come from the DelegateAdapter base.
 */
@DelegateAdapterType(itemType = 6l)
public class GroupDelegateAdapter extends DelegateAdapter {

	/**
	 * Holds the image URL of the row most recently bound by makeStatusContent, so any later call
	 * to getShareBuldel sees that row's value. It starts empty, which makes getShareImageURL fall
	 * back to DisplayImage.
	 */
	String group_imgurl = "";

	public GroupDelegateAdapter(DataBaseHelper db) {
		super(db);
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent,
			LayoutInflater inflater) {
		TitbitsMainCursourAdapter.ViewHolder holder = new TitbitsMainCursourAdapter.ViewHolder();
		View view = LayoutInflater.from(context).inflate(
				R.layout.feed_group_status_item, null);
		holder.statusTopbox = (RelativeLayout) view
				.findViewById(R.id.statusTopbox);
		holder.postheader = view.findViewById(R.id.post_header_layout);
		holder.imgUserpic = (CircularImageView) holder.postheader
				.findViewById(R.id.shared_header_userpic);
		holder.txtUsername = (ClickableTextView) holder.postheader
				.findViewById(R.id.shared_txtTitle);
		holder.txtWhen = (FontTextView) holder.statusTopbox
				.findViewById(R.id.txtSharedTime);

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
		// Group rows get no comment control: the comment count, its separator and its text are
		// hidden, leaving only like and share. makeLikeCommentShare still writes a count into the
		// hidden txtComment.
		holder.tot_cmt_lay.setVisibility(View.GONE);
		holder.cmt_sep_line.setVisibility(View.GONE);
		holder.txtComment.setVisibility(View.GONE);
		holder.txt_groupmem_count = (FontTextView) view
				.findViewById(R.id.txt_groupmem_count);
		holder.txt_groupname = (FontTextView) view
				.findViewById(R.id.txt_groupname);
		holder.txt_groupmembers = (FontTextView) view
				.findViewById(R.id.txt_groupmembers);
		holder.imgGroup = (ImageView) view.findViewById(R.id.imgGroup);
		// Lets the base class set up the views that all delegates share on this same holder before
		// it is tagged.
		newSharedViews(context, holder, view);
		view.setTag(holder);
		return view;
	}

	@Override
	public void makeContentView(View view, Context context, Cursor cursor,
			TitbitsMainCursourAdapter.ViewHolder holder, String header, ImageLoader imageloader) {
		// The order matters: makeStatusContent sets group_imgurl before makeLikeCommentShare
		// builds the share bundle that reads it.
		makeHeader(context, cursor, holder, imageloader);
		makeStatusContent(context, cursor, holder);
		makeLikeCommentShare(context, cursor, holder);
	}

	@Override
	public void ShareClicked(Context context, Bundle bundle) {
		// Reads back the five keys written by getShareBuldel. The context must be a HomeActivity,
		// or the cast throws ClassCastException.
		LogUtils.ShowToast(context, "Share clicked....");
		String cur_sharetype = bundle.getString("feedtype");
		String titbits_id = bundle.getString("feedid");
		String imgurl = bundle.getString("imageurl");
		String cur_leadcontent = bundle.getString("title");
		String cur_description = bundle.getString("description");
		((HomeActivity) context).showShareFragment(titbits_id, cur_sharetype,
				imgurl, cur_leadcontent, cur_description);
	}

	@Override
	public String sharedText(int Feedcode) {
		// Returns the same phrase whatever the feed code is.
		return "shared group";
	}

	private void makeHeader(final Context context, Cursor cursor, TitbitsMainCursourAdapter.ViewHolder holder,
			ImageLoader imageloader) {
		// The avatar path comes from PathUtils.profileImage, built from the DisplayImage and
		// Gender columns. The shared ImageLoader passed in by the caller loads it.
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
		String description = "";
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
		// Only feed code 5004 adds text. With 5004 the title reads "First Last posted a group ";
		// any other code leaves the bare name. The clickable word is always the full name.
		switch (CursorUtils.getCursorInt(cursor,
				"feedcode")) {
		case 5004:
			description = " posted a group ";
			break;
		}
		String title = CursorUtils.getCursorString(cursor,
				"FirstName")
				+ " "
				+ CursorUtils.getCursorString(cursor,
						"LastName") + description;
		holder.txtUsername.setTextWithClickableWords(title, words);
		holder.txtWhen.setText(TimeUtils.findDatesAgo(CursorUtils
				.getCursorString(cursor, "titbitsdate")));
		// Tapping the avatar opens the same profile as the name span, using the user id captured
		// as a final local at bind time.
		holder.imgUserpic.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				goToProfile(context, id + "");
			}
		});
	}

	private void makeStatusContent(Context context, Cursor cursor,
			TitbitsMainCursourAdapter.ViewHolder holder) {
		// Creates a fresh ImageLoader for each bind instead of using the one that makeContentView
		// received.
		ImageLoader imageloader = new ImageLoader(context);
		group_imgurl = PathUtils.groupImage(CursorUtils.getCursorString(cursor,
				"attachment"));
		imageloader.DisplayImage(group_imgurl, holder.imgGroup);
		Flag flag_obj = new Flag();
		// The new list is replaced by the return value of xmlParse, which is the same list it was
		// given. If the parse stops partway, the flags read before the failure stay in the list.
		holder.flaglist = new ArrayList<Flag>();
		holder.flaglist.clear();
		holder.flaglist = xmlParse(CursorUtils.getCursorString(cursor,
				"flags"),
				"flags", null, flag_obj,
				holder.flaglist);
		// Only the first Flag is shown. When the column yields no Flag, the category is cleared
		// and the count view is hidden.
		if (holder.flaglist.size() > 0) {
			// Only the first flag is used. With category "Sports" the text is "in Sports", and the
			// first three characters ("in ") are tinted gray.
			Flag flag_obj1 = holder.flaglist.get(0);
			SpannableString ssin = new SpannableString("in "
					+ flag_obj1.getCategoryName());
			ssin.setSpan(
					new ForegroundColorSpan(context.getResources().getColor(
							R.color.gray)), 0, "in ".length(),
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			holder.txt_groupname.setText(CursorUtils.getCursorString(cursor,
					"leadcontent"));
			holder.txt_groupmembers.setText(ssin);
			// The count view is shown again because a recycled holder may have hidden it for an
			// earlier row. It is hidden once more when members is 0 or less.
			holder.txt_groupmem_count.setVisibility(View.VISIBLE);
			// Uses the singular for exactly 1 and the plural above 1. For example, 3 shows the
			// count followed by "Members".
			if (flag_obj1.getMembers() > 0) {
				holder.txt_groupmem_count.setText(flag_obj1.getMembers()
						+ " "
						+ (flag_obj1.getMembers() > 1 ? " Members" : " Member"));
			} else {
				holder.txt_groupmem_count.setVisibility(View.GONE);
			}
		} else {
			holder.txt_groupname.setText(CursorUtils.getCursorString(cursor,
					"leadcontent"));
			holder.txt_groupmembers.setText("");
			holder.txt_groupmem_count.setVisibility(View.GONE);
		}
		// These values are captured at bind time. Tapping the top box opens GroupFeedsFragment
		// with the owner id, group id and group name, through a context that must be a
		// HomeActivity.
		final int groupid = CursorUtils.getCursorInt(cursor, "titbitsid");
		final int ownerid = CursorUtils.getCursorInt(cursor, "userid");
		final String groupname = CursorUtils.getCursorString(cursor, "leadcontent");
		holder.statusTopbox.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				bundle.putInt(GroupFeedsFragment.OWNER_ID, ownerid);
				bundle.putInt(GroupFeedsFragment.GROUP_ID, groupid);
				bundle.putString(GroupFeedsFragment.GROUP_NAME, groupname);
				((HomeActivity) v.getContext()).addFragments(FragmentClass.GROUPFEEDSFRAGMENT, bundle);
			}
		});
	}

	public Spanned htmlFromHtml(String html) {
		Spanned result = null;
		// Null or whitespace-only input is parsed as the empty string; anything else is passed to
		// Html.fromHtml unchanged.
		if (html == null || html.trim().equalsIgnoreCase("")) {
			result = Html.fromHtml("");
		} else {
			result = Html.fromHtml(html);
		}
		return result;
	}

	public void makeLikeCommentShare(Context context, Cursor cursor,
			TitbitsMainCursourAdapter.ViewHolder holder) {
		// The like toggle starts in its selected state when the row's isliked column is true.
		holder.txtLike
				.setSelected(CursorUtils.getCursorBoolian(cursor,
						"isliked"));
		final LikeRequest request = new LikeRequest(CursorUtils.getCursorString(
				cursor, "titbitsid"), CursorUtils
				.getCursorString(cursor,
						"liketype"));
		// The like request, the feed code and the like text view are stored as keyed tags, so the
		// click listener reads them from the clicked view instead of from the cursor, which will
		// have moved by the time of the click.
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
		setLikeCommentCountText(context, holder.txtComment, totalcomments,
				R.string.comment);
		setLikeCommentCountText(context, holder.txtLike, totallikes,
				R.string.like);
		// The total is frozen at bind time. A click sends this number even after earlier taps on
		// the same row.
		final int totallikes1 = totallikes;
		holder.tot_like_lay.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				FontTextView textView = (FontTextView) v
						.getTag(R.id.like_text);
				// The selected state flips immediately on tap, before likeContentWebcall runs.
				textView.setSelected(!textView.isSelected());
				LikeRequest request = (LikeRequest) v
						.getTag(R.id.like_request);
				Integer FeedCode = (Integer) v
						.getTag(R.id.feed_code);
				likeContentWebcall(v.getContext(), request, totallikes1,
						FeedCode);
			}
		});
	}

	private void setupShare(View view, final Context context, Cursor cursor) {
		// The share bundle is built during the bind and kept as the tag, because the cursor
		// position is no longer valid when the click happens.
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
	public Bundle getShareBuldel(Cursor cursor) {
		String sharetype = CursorUtils.getCursorString(cursor,
				"sharetype");
		String titbits_id = CursorUtils.getCursorString(cursor,
				"titbitsid");
		Bundle bundle = new Bundle();
		bundle.putString("feedtype", sharetype);
		bundle.putString("feedid", titbits_id);
		// Prefers the group image when makeStatusContent has just set it.
		bundle.putString("imageurl", getShareImageURL(cursor));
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

	private String getShareImageURL(Cursor cursor) {
		// A blank group URL falls back to the raw DisplayImage column, which is not run through
		// PathUtils.profileImage the way the header avatar is.
		if (group_imgurl != null && !group_imgurl.trim().equals(""))
			return group_imgurl;
		return CursorUtils.getCursorString(cursor,
				"DisplayImage");
	}

	// Builds one instance of obj's class per matching tag, filling fields named after the attributes
	public <T> ArrayList<T> xmlParse(String xml, String tag, String innertag,
			Object obj, ArrayList<T> mylist) {
		// Parses the whole string, with namespaces off. Each start tag whose name matches tag
		// (ignoring case) creates one new instance of obj's class through its no-argument
		// constructor, and the instance is appended to mylist. For example, <flags a="1"/> sets
		// the field named a. Each attribute name must equal a field declared on that class.
		try {
			LogUtils.LOGD("share", "xmlParse" + mylist.size() + " " + xml);
			XmlPullParser parser = Xml.newPullParser();
			parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
			// A null xml throws NullPointerException here. The general catch handles it, and the
			// list comes back unchanged.
			InputStream is = new ByteArrayInputStream(xml.getBytes());
			parser.setInput(is, null);
			int eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					break;
				default:
					LogUtils.LOGD("new", "switch  ");
					break;
				case XmlPullParser.START_TAG:
					String tagName = parser.getName();

					LogUtils.LOGD("share", "tagName " + parser.getName() + " "
							+ tag);
					if (tagName.equalsIgnoreCase(tag)) {
						Object object = obj.getClass().newInstance();
						for (int i = 0; i < parser.getAttributeCount(); i++) {
							// If an attribute has no matching declared field, NoSuchFieldException
							// ends the whole parse. The current object is dropped, and the items
							// added before it remain.
							Field f = obj.getClass().getDeclaredField(
									parser.getAttributeName(i));
							f.setAccessible(true);

							LogUtils.LOGD("share", "attribute value "
									+ parser.getAttributeValue(null,
											parser.getAttributeName(i)));
							// A field whose type can hold a String gets the raw attribute text;
							// otherwise a field that can hold an Integer gets Integer.parseInt of
							// it. Fields of any other type, including primitive int, keep their
							// default values.
							if (f.getType().isAssignableFrom(String.class)) {
								f.set(object, parser.getAttributeValue(null,
										parser.getAttributeName(i)));
							} else if (f.getType().isAssignableFrom(
									Integer.class)) {
								f.set(object, Integer.parseInt(parser
										.getAttributeValue(null,
												parser.getAttributeName(i))));
							}
							f.setAccessible(false);
						}
						// When innertag is given, the parser moves to the next tag. If that tag's
						// name matches innertag and it is followed by text, the text goes into the
						// field named innertag. makeStatusContent passes null, so this step is
						// skipped there.
						if (innertag != null) {
							parser.nextTag();
							LogUtils.LOGD("share",
									"inner tag name " + parser.getName());
							if (parser.getName()
									.equalsIgnoreCase(innertag)
									&& parser.next() == XmlPullParser.TEXT) {
								Field f = obj.getClass().getDeclaredField(
										innertag);
								f.setAccessible(true);
								if (f.getType().isAssignableFrom(String.class)) {
									f.set(object, parser.getText());
								} else if (f.getType().isAssignableFrom(
										Integer.class)) {
									f.set(object,
											Integer.parseInt(parser.getText()));
								}
								f.setAccessible(false);
							}
						}
						mylist.add((T) object);
					}
					break;
				}
				eventType = parser.next();
			}
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (Exception e) {
			// For any other failure, the declared field names of obj's class are logged, which
			// helps match attribute names against fields.
			Field[] f = obj.getClass().getDeclaredFields();
			LogUtils.LOGD("jp", "Exception " + f.length);
			for (int j = 0; j < f.length; j++) {
				LogUtils.LOGD("jp", "Exception " + j + " field"
						+ f[j].getName());
			}
			e.printStackTrace();
		}
		LogUtils.LOGD("share", "size xmlParse" + mylist.size());
		return mylist;
	}
}
