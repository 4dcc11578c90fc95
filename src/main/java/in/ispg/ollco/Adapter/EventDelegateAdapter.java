/*
 * Binds event posts from feed cursor rows into list row views and wires their taps. newView
 * inflates a row once and caches its child views in a ViewHolder. makeContentView then fills the
 * header, the event body and the like and share bar for each cursor row. These steps pass data to
 * each other through the holder and through an instance field, so their order is fixed. Tap
 * targets carry row values as view tags, and their listeners read those tags when clicked.
 */
package in.ispg.ollco.Adapter;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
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

@DelegateAdapterType(itemType = 7)
public class EventDelegateAdapter extends DelegateAdapter {
    /**
     * The helper goes straight to the base class, and nothing in this class uses it directly.
     */
    public EventDelegateAdapter(DataBaseHelper dataBaseHelper) {
        super(dataBaseHelper);
    }

    @Override
    public View newView(final Context context, Cursor cursor, ViewGroup parent, LayoutInflater inflater) {
        // The holder is filled once per inflated row and read back from the view tag on every
        // later bind, so the view lookups below are not repeated.
        final TitbitsMainCursourAdapter.ViewHolder holder = new TitbitsMainCursourAdapter.ViewHolder();
        LayoutInflater vi = LayoutInflater.from(context);
        // The row is inflated with no parent, so the inflater does not apply layout params from
        // the root element of the XML here.
        final View v = vi.inflate(R.layout.feed_event_status_item, null);

        holder.statusTopbox = (RelativeLayout) v.findViewById(R.id.statusTopbox);
        holder.postheader = v.findViewById(R.id.post_header_layout);
        // The user picture and name sit inside the included post header, so they are looked up
        // from that header rather than from the row root.
        holder.imgUserpic = (CircularImageView) holder.postheader.findViewById(R.id.shared_header_userpic);
        holder.txtUsername = (ClickableTextView) holder.postheader.findViewById(R.id.shared_txtTitle);
        holder.txtWhen = (FontTextView) holder.statusTopbox.findViewById(R.id.txtSharedTime);
        holder.textStatus = (FontTextView) v.findViewById(R.id.textStatus);

        holder.likecmt_lay = (LinearLayout) v.findViewById(R.id.likecmt_lay);
        holder.like_sep_line = (ImageView) holder.likecmt_lay.findViewById(R.id.like_sep_line);
        holder.cmt_sep_line = (ImageView) holder.likecmt_lay.findViewById(R.id.cmt_sep_line);
        holder.tot_like_lay = (FrameLayout) holder.likecmt_lay.findViewById(R.id.tot_like_lay);
        holder.tot_cmt_lay = (FrameLayout) holder.likecmt_lay.findViewById(R.id.tot_cmt_lay);
        holder.txtLike = (FontTextView) holder.likecmt_lay.findViewById(R.id.txtLike);
        holder.txtComment = (FontTextView) holder.likecmt_lay.findViewById(R.id.txtComment);
        holder.tot_share_lay = (FrameLayout) holder.likecmt_lay.findViewById(R.id.tot_share_lay);
        // Event rows show no comment block: the count area, its separator and its label are hidden
        // here, and the binding code never makes them visible again.
        holder.tot_cmt_lay.setVisibility(View.GONE);
        holder.cmt_sep_line.setVisibility(View.GONE);
        holder.txtComment.setVisibility(View.GONE);

        holder.imgEventPic=(ImageView)v.findViewById(R.id.imgEventPic);
        holder.textEventDescription=(FontTextView)v.findViewById(R.id.textEventDescription);
        holder.txt_readmore=(FontTextView)v.findViewById(R.id.txt_readmore);
        holder.txtEventTitle=(FontTextView)v.findViewById(R.id.txtEventTitle);
        holder.txtEventby=(FontTextView)v.findViewById(R.id.txtEventby);
        // This runs before setTag, so anything newSharedViews puts into the holder is in place
        // when the holder is later read back from the tag.
        newSharedViews(context, holder, v);
        v.setTag(holder);
        return v;
    }

    @Override
    public void makeContentView(View view, Context context, Cursor cursor, TitbitsMainCursourAdapter.ViewHolder holder, String formattedDate, ImageLoader imageloader) {
        // The order is required: makeHeader stores cur_username for the by-line, and
        // makeStatusContent sets event_img_url, which the share bundle reads.
        makeHeader(context, cursor, holder, imageloader);
        makeStatusContent(context, cursor, holder);
        makeLikeCommentShare(context,cursor, holder);
    }

    @Override
    public void ShareClicked(Context context, Bundle bundle) {
        LogUtils.ShowToast(context, "Share clicked....");

        // These keys match the ones written by getShareBuldel, and a missing key gives null. The
        // context must be a HomeActivity, or the cast below throws ClassCastException.
        String cur_sharetype = bundle.getString("feedtype");
        String titbits_id = bundle.getString("feedid");
        String imgurl = bundle.getString("imageurl");
        String cur_leadcontent = bundle.getString("title");
        String cur_description = bundle.getString("description");
        ((HomeActivity) context).showShareFragment(titbits_id, cur_sharetype, imgurl, cur_leadcontent, cur_description);
    }

    @Override
    public String sharedText(int Feedcode)
    {
        // The same phrase is returned whatever feed code is passed.
        return "shared a event";
    }

    private void makeHeader(final Context context, final Cursor cursor, TitbitsMainCursourAdapter.ViewHolder holder, ImageLoader imageloader)
    {
        imageloader.DisplayImage(PathUtils.profileImage(CursorUtils.getCursorString(cursor, "DisplayImage"),CursorUtils.getCursorInt(cursor, "Gender")), holder.imgUserpic);
        String s= CursorUtils.getCursorString(cursor, "FirstName")+" "+CursorUtils.getCursorString(cursor,"LastName");
        String description="";
        // The id is captured as final so that both the name span and the picture listener open
        // this row's user profile.
        final int id = CursorUtils.getCursorInt(cursor, "userid");
        holder.cur_username=CursorUtils.getCursorString(cursor, "FirstName")+" "+CursorUtils.getCursorString(cursor,"LastName");
        // Only the name is clickable, because the word list passed to setTextWithClickableWords
        // holds just this one entry.
        ClickableTextView.ClickableWord username = new ClickableTextView.ClickableWord(holder.cur_username, new GreenClickableSpan() {
            @Override
            public void onClick(View widget) {
                goToProfile(widget.getContext(), id + "");
            }
        });
        holder.imgUserpic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToProfile(context, id + "");
            }
        });
        ArrayList<ClickableTextView.ClickableWord> words = new ArrayList<>();
        words.add(username);

        // Only feed code 5005 adds a suffix, giving for example "First Last posted an event". Any
        // other code leaves the bare name.
        switch (CursorUtils.getCursorInt(cursor, "feedcode"))
        {
            case 5005:
                description=" posted an event"; break;
        }
        String title=CursorUtils.getCursorString(cursor, "FirstName")+" "+CursorUtils.getCursorString(cursor,"LastName")+description;
        holder.txtUsername.setTextWithClickableWords(title, words);
        holder.txtWhen.setText(TimeUtils.findDatesAgo(CursorUtils.getCursorString(cursor, "titbitsdate")));
    }

    /**
     * This field is shared across binds. Each call to makeStatusContent overwrites it, and
     * getShareImageURL reads it, so it holds the URL of the row bound most recently.
     */
    String event_img_url="";
    private void makeStatusContent(final Context context, final Cursor cursor, final TitbitsMainCursourAdapter.ViewHolder holder){
        // A new loader is created on every bind, separate from the one passed to makeContentView.
        ImageLoader imageloader=new ImageLoader(context);
        event_img_url=PathUtils.eventImage(CursorUtils.getCursorString(cursor, "attachment"));
        imageloader.DisplayImage(event_img_url, holder.imgEventPic);
        // The description is trimmed before HTML parsing, and blank text gives an empty Spanned
        // from htmlFromHtml.
        Spanned s=htmlFromHtml(CursorUtils.getCursorString(cursor, "description").toString().trim());
        holder.txt_readmore.setVisibility(View.GONE);
        // The check runs on the raw stored text and looks for the web-link heading with
        // backslash-escaped quotes. Descriptions that contain it are never shortened.
        boolean link=CursorUtils.getCursorString(cursor, "description").contains("<h5 class=\\\"web-link\\\">");
        // Long text is cut to the first 200 characters and the read-more label is shown. For
        // example, a 350-character description shows characters 0 to 199. The length test uses the
        // trimmed text, so s has at least 200 characters and subSequence stays in range.
        if(s.toString().trim().length()>= 200 && !link){
            holder.textEventDescription.setMaxLines(5);
            s=new SpannableString(s.subSequence(0, 200));
            holder.txt_readmore.setVisibility(View.VISIBLE);
            // The text is set as a plain string, so no HTML spans reach the view.
            holder.textEventDescription.setText(s.toString().trim());
            holder.textEventDescription.setMovementMethod(LinkMovementMethod.getInstance());
        }else{
            holder.txt_readmore.setVisibility(View.GONE);
            holder.textEventDescription.setText(s.toString().trim());
        }
        // Row values are stored as tags so the listener reads whichever row the recycled view was
        // last bound to.
        holder.txt_readmore.setTag(R.id.titbits_id,CursorUtils.getCursorInt(cursor, "titbitsid"));
        holder.txt_readmore.setTag(R.id.userid,CursorUtils.getCursorInt(cursor, "userid"));
        holder.txt_readmore.setTag(R.id.feed_code,CursorUtils.getCursorInt(cursor, "feedcode"));
        holder.txt_readmore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // The tags hold boxed Integers; the casts unbox them and would throw if a tag were
                // absent.
                bundle.putInt("OwnerId", (int) holder.txt_readmore.getTag(R.id.userid));
                bundle.putInt("EventId", (int) holder.txt_readmore.getTag(R.id.titbits_id));
                bundle.putInt("FeedCode", (int) holder.txt_readmore.getTag(R.id.feed_code));
                ((HomeActivity) context).addFragments(FragmentClass.EVENTDETAILFRAGMENT, bundle);
            }
        });
        holder.txtEventTitle.setText(htmlFromHtml(CursorUtils.getCursorString(cursor, "leadcontent")));

        // This Flag serves only as a template whose class xmlParse instantiates. If any flag is
        // parsed, the template is replaced by the first one.
        Flag flag_obj = new Flag();
        holder.flaglist = new ArrayList<>();
        holder.flaglist.clear();
        // Only elements named flags are read, and no inner text element is requested.
        holder.flaglist = xmlParse(CursorUtils.getCursorString(cursor, "flags"), "flags", null, flag_obj, holder.flaglist);
        // With no parsed flag, the by-line is not set on this bind.
        if (holder.flaglist.size() > 0) {
            flag_obj = holder.flaglist.get(0);
            // cur_username was set by makeHeader for this row, so makeHeader must run before this
            // method.
            holder.txtEventby.setText("by "+holder.cur_username+" in "+flag_obj.getCategoryName());
        }

        // Tapping the top box opens the same event detail screen as read-more, with the same three
        // values.
        holder.statusTopbox.setTag(R.id.titbits_id,CursorUtils.getCursorInt(cursor, "titbitsid"));
        holder.statusTopbox.setTag(R.id.userid,CursorUtils.getCursorInt(cursor, "userid"));
        holder.statusTopbox.setTag(R.id.feed_code,CursorUtils.getCursorInt(cursor, "feedcode"));
        holder.statusTopbox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putInt("OwnerId", (int) holder.statusTopbox.getTag(R.id.userid));
                bundle.putInt("EventId", (int) holder.statusTopbox.getTag(R.id.titbits_id));
                bundle.putInt("FeedCode", (int) holder.statusTopbox.getTag(R.id.feed_code));
                ((HomeActivity) context).addFragments(FragmentClass.EVENTDETAILFRAGMENT, bundle);
            }
        });
    }
    /**
     * Null or blank input gives Html.fromHtml of an empty string, so callers always receive a
     * Spanned rather than null.
     */
    public Spanned htmlFromHtml(String text){
        if(text!=null && !text.trim().equalsIgnoreCase("")){
         return Html.fromHtml(text);
        }else {
            return Html.fromHtml("");
        }
    }
    public void makeLikeCommentShare(Context context, Cursor cursor, TitbitsMainCursourAdapter.ViewHolder holder){

        holder.txtLike.setSelected(CursorUtils.getCursorBoolian(cursor, "isliked"));
        // The request is stored on the like area together with the feed code and the label view,
        // so the listener takes everything except totallikes from the tapped view's tags.
        final LikeRequest likeRequest = new LikeRequest(CursorUtils.getCursorString(cursor, "titbitsid"), CursorUtils.getCursorString(cursor, "liketype"));
        holder.tot_like_lay.setTag(R.id.like_request,likeRequest);
        holder.tot_like_lay.setTag(R.id.feed_code,CursorUtils.getCursorInt(cursor, "feedcode"));
        holder.tot_like_lay.setTag(R.id.like_text,holder.txtLike);


        // This must follow makeStatusContent for the same row, because the share bundle reads
        // event_img_url.
        setupShare(holder.tot_share_lay, context, cursor);

        // The counts are captured at bind time, and a click passes this bound count, not one
        // adjusted for the toggle.
        final int totallikes = CursorUtils.getCursorInt(cursor, "totallikes");
        final int totalcomments = CursorUtils.getCursorInt(cursor, "totalcomments");

        // The comment label still gets its count text even though newView hid it.
        setLikeCommentCountText(context, holder.txtComment, totalcomments, R.string.comment);
        setLikeCommentCountText(context, holder.txtLike, totallikes, R.string.like);
        holder.tot_like_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FontTextView textView = (FontTextView) v.getTag(R.id.like_text);


                // The selected state flips before the request is sent, so the label shows the new
                // like state at once.
                textView.setSelected(!textView.isSelected());
                LikeRequest request = (LikeRequest) v.getTag(R.id.like_request);
                LogUtils.LOGD("share", "1  key id " + request.KeyID + " like type " + request.LikeTypeID);
                LogUtils.LOGD("share", "1  likes  " + totallikes + " is liked  " + !textView.isSelected());

                Integer FeedCode = (Integer) v.getTag(R.id.feed_code);
                likeContentWebcall(v.getContext(), request, totallikes, FeedCode);
            }
        });

    }



    private void setupShare(View view, final Context context, Cursor cursor) {
        // The bundle is built at bind time and kept as the tag, so a click shares the values of
        // the row bound at that moment.
        view.setTag(getShareBuldel(cursor));
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Context ctx = v.getContext();
                ShareClicked(v.getContext(),(Bundle)v.getTag());
            }
        });
    }
    @Override
    public Bundle getShareBuldel(Cursor cursor){

        Bundle args = new Bundle();
        args.putString("feedtype", CursorUtils.getCursorString(cursor, "sharetype"));
        args.putString("feedid", CursorUtils.getCursorString(cursor, "titbitsid"));
        args.putString("imageurl", getShareImageURL(cursor));
        args.putString("title", CursorUtils.getCursorString(cursor, "leadcontent"));
        args.putString("description", CursorUtils.getCursorString(cursor, "typedescription"));
        return args;
    }
    private String getShareImageURL(Cursor cursor){
        // When no event image URL was built, this falls back to the poster's DisplayImage value.
        if(event_img_url!=null && !event_img_url.trim().equals("")){
            return event_img_url;
        }else{
            return CursorUtils.getCursorString(cursor, "DisplayImage");
        }
    }

    /**
     * Parses every element named tag in the input into a new instance of obj's class,
     * copying each attribute into the field of the same name (and, if innertag is given,
     * the text of the following inner element into the field named innertag).
     */
    public <T> ArrayList<T> xmlParse(String input, String tag, String innertag, Object obj, ArrayList<T> list){
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
            // getBytes uses the platform default charset, and the parser gets a null encoding. A
            // null input throws NullPointerException, which is caught below, and the list comes
            // back unchanged.
            InputStream is = new ByteArrayInputStream(input.getBytes());
            parser.setInput(is, null);
            int eventType = parser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        String tagName = parser.getName();
                        // Tag names match without regard to case, so <Flags> and <flags> both
                        // count.
                        if (tagName.equalsIgnoreCase(tag)) {
                            // The class of obj needs an accessible no-argument constructor. obj
                            // itself is only a template and is not written to.
                            Object object = obj.getClass().newInstance();
                            for (int i = 0; i < parser.getAttributeCount(); i++) {
                                // Each attribute must name a field declared directly on obj's
                                // class. An unknown attribute throws NoSuchFieldException, which
                                // ends the whole parse and keeps only the items already added.
                                Field f = obj.getClass().getDeclaredField(parser.getAttributeName(i));
                                f.setAccessible(true);
                                LogUtils.LOGD("share", "attribute value " + parser.getAttributeValue(null, parser.getAttributeName(i)));
                                // String fields, or supertypes of String such as Object, take the
                                // raw value, and Integer fields get Integer.parseInt. A
                                // non-numeric value ends the parse through the catch. Other types,
                                // including primitive int, keep their defaults. For example,
                                // <flags a="x" b="3"/> with String a and Integer b gives a="x" and
                                // b=3.
                                if (f.getType().isAssignableFrom(String.class)) {
                                    f.set(object, parser.getAttributeValue(null, parser.getAttributeName(i)));
                                } else if (f.getType().isAssignableFrom(Integer.class)) {
                                    f.set(object, Integer.parseInt(parser.getAttributeValue(null, parser.getAttributeName(i))));
                                }
                                f.setAccessible(false);
                            }
                            if (innertag != null) {
                                // nextTag skips whitespace to the next start or end tag and throws
                                // on any other text, which ends the parse.
                                parser.nextTag();
                                // The inner field is set only when that next element matches
                                // innertag and its first content is text.
                                if (parser.getName().equalsIgnoreCase(innertag) && parser.next() == XmlPullParser.TEXT) {
                                    Field f = obj.getClass().getDeclaredField(innertag);
                                    f.setAccessible(true);
                                    if (f.getType().isAssignableFrom(String.class)) {
                                        f.set(object, parser.getText());
                                    } else if (f.getType().isAssignableFrom(Integer.class)) {
                                        f.set(object, Integer.parseInt(parser.getText()));
                                    }
                                    f.setAccessible(false);
                                }
                            }
                            // The item goes into the caller's list, which is also the return
                            // value. The cast is unchecked, so T must match obj's class.
                            list.add((T) object);
                        }
                        break;
                    default:
                        break;
                }
                // Parsing resumes from wherever the inner-tag lookahead left the parser.
                eventType = parser.next();
            }
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }
}
