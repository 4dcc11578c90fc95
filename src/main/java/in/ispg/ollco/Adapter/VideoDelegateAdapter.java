/*
 * Binds feed rows that show a posted video, reading each row's values from a Cursor. newView
 * inflates the row and stores its child views in a holder. makeContentView then fills, in order,
 * the header, the caption and description with the video thumbnail, and the like, comment and
 * share controls. The XML in the flags column is turned into Flag objects by reflection, and the
 * first of them decides whether a tap plays the video in-app or opens an external link. The
 * video_imgurl field is set while the status content is built and read when the share bundle is
 * made, so makeStatusContent must run before makeLikeCommentShare for each row.
 */
package in.ispg.ollco.Adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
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
import in.ispg.models.TipsActivity;
import in.ispg.models.request.CommentRequest;
import in.ispg.models.request.LikeRequest;
import in.ispg.ollco.Constants;
import in.ispg.ollco.Enums.FragmentClass;
import in.ispg.ollco.ObjectSerializer;
import in.ispg.ollco.Videos.VideoActivity;
import in.ispg.ollco.activity.HomeActivity;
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

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

@DelegateAdapterType(itemType = 2L)
public class VideoDelegateAdapter extends DelegateAdapter {

    /**
     * Bundle key for the titbit id that the read-more tap passes to the video detail fragment.
     */
    public static String VIDEO_ID = "videoid";
    /**
     * Bundle key for the row's feed code, passed next to VIDEO_ID.
     */
    public static String FEEDCODE = "feedcode";
    /**
     * Reassigned on every bind that has a nonzero activity id; it only serves the activity-list
     * lookup.
     */
    SharedPreferences preferences;
    /**
     * Thumbnail URL of the row bound most recently. makeStatusContent resets it to empty and sets
     * it only for in-app videos. getShareImageURL reads it for the same row afterwards.
     */
    String video_imgurl= "";

    public VideoDelegateAdapter(DataBaseHelper dataBaseHelper) {
        super(dataBaseHelper);
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent, LayoutInflater inflater) {
        TitbitsMainCursourAdapter.ViewHolder holder = new TitbitsMainCursourAdapter.ViewHolder();
        // The row layout is inflated without a parent, so it is not attached to the list at this
        // point.
        View v = LayoutInflater.from(context).inflate(R.layout.feed_video_status_item, null);
        // Most child views are looked up inside their sub-layouts (header, top box, like/comment
        // bar), so those containers must be found first.
        holder.statusTopbox = (RelativeLayout)v.findViewById(R.id.statusTopbox);
        holder.postheader=v.findViewById(R.id.post_header_layout);
        holder.imgUserpic = (CircularImageView) holder.postheader.findViewById(R.id.shared_header_userpic);
        holder.txtUsername = (ClickableTextView) holder.postheader.findViewById(R.id.shared_txtTitle);
        holder.activityImage = (ImageView) holder.postheader.findViewById(R.id.activityImage);
        holder.txtWhen = (FontTextView) holder.statusTopbox.findViewById(R.id.txtSharedTime);
        holder.likecmt_lay = (LinearLayout)v.findViewById(R.id.likecmt_lay);
        holder.like_sep_line =(ImageView) holder.likecmt_lay.findViewById(R.id.like_sep_line);
        holder.cmt_sep_line =(ImageView) holder.likecmt_lay.findViewById(R.id.cmt_sep_line);
        holder.tot_like_lay = (FrameLayout) holder.likecmt_lay.findViewById(R.id.tot_like_lay);
        holder.tot_cmt_lay = (FrameLayout) holder.likecmt_lay.findViewById(R.id.tot_cmt_lay);
        holder.txtLike = (FontTextView) holder.likecmt_lay.findViewById(R.id.txtLike);
        holder.txtComment = (FontTextView) holder.likecmt_lay.findViewById(R.id.txtComment);
        holder.tot_share_lay = (FrameLayout) holder.likecmt_lay.findViewById(R.id.tot_share_lay);
        holder.txtCaption = (FontTextView)v.findViewById(R.id.txtCaption);
        holder.txtvideodesc = (FontTextView)v.findViewById(R.id.txtvideodesc);
        holder.txt_readmore = (FontTextView)v.findViewById(R.id.txt_readmore);
        holder.videoStatus = (ImageView)v.findViewById(R.id.videoStatus);
        // Runs after this adapter's own views are stored, letting the shared setup fill the rest
        // of the same holder.
        newSharedViews(context,holder,v);
        // The holder rides on the view's tag so later binds can reuse these lookups instead of
        // searching again.
        v.setTag(holder);

        return v;
    }

    @Override
    public void makeContentView(View view, Context context, Cursor cursor, TitbitsMainCursourAdapter.ViewHolder holder,String header, ImageLoader imageloader) {
        // The order matters: makeStatusContent sets video_imgurl, which makeLikeCommentShare then
        // places in the share bundle.
        makeHeader(context,cursor,holder,imageloader);
        makeStatusContent(context,cursor,holder);
        makeLikeCommentShare(context, cursor,holder);
    }

    @Override
    public void ShareClicked(Context context, Bundle args) {
        // Reads the same keys that getShareBuldel writes. The context must be a HomeActivity, or
        // the cast below fails.
        LogUtils.ShowToast(context, "Share clicked....");
        String cur_sharetype = args.getString("feedtype");
        String titbits_id = args.getString("feedid");
        String imgurl = args.getString("imageurl");
        String cur_leadcontent = args.getString("title");
        String cur_description = args.getString("description");
        ((HomeActivity) context).showShareFragment(titbits_id, cur_sharetype, imgurl, cur_leadcontent, cur_description);
    }

    @Override
    public String sharedText(int Feedcode) {
        // Feed code 2002 gives "shared a video ", 2006 gives "shared a event video ", and any
        // other code gives an empty string.
        String sharetext = "";
        switch (Feedcode){
            case 2002:
                sharetext="shared a video ";
                break;
            case 2006:
                sharetext="shared a event video ";
                break;
        }
        return sharetext;
    }

    private void makeHeader(Context context, Cursor cursor, final TitbitsMainCursourAdapter.ViewHolder holder, ImageLoader imageloader){
        // The Gender column goes to PathUtils.profileImage next to the image name from
        // DisplayImage.
        imageloader.DisplayImage(PathUtils.profileImage(CursorUtils.getCursorString(cursor, "DisplayImage"),CursorUtils.getCursorInt(cursor,"Gender")),holder.imgUserpic);
        String fullName ="";
        fullName = CursorUtils.getCursorString(cursor, "FirstName") + " " + CursorUtils.getCursorString(cursor, "LastName");
        String description = "";
        // Captured so both the name link and the picture pass the same user id, as a string, to
        // goToProfile.
        final int id = CursorUtils.getCursorInt(cursor, "userid");
        ClickableTextView.ClickableWord username = new ClickableTextView.ClickableWord(CursorUtils.getCursorString(cursor, "FirstName") + " " + CursorUtils.getCursorString(cursor, "LastName"), new GreenClickableSpan() {
            @Override
            public void onClick(View widget) {
                goToProfile(widget.getContext(), id + "");
            }
        });
        // Only the full name is clickable. The description appended to the title stays plain text.
        ArrayList<ClickableTextView.ClickableWord> words = new ArrayList<>();
        words.add(username);
        int activityid = CursorUtils.getCursorInt(cursor, "activityid");
        // A nonzero activity id takes its wording and icon from the saved activity list. If no
        // entry matches, the description stays empty and the icon is hidden.
        if(activityid != 0) {
            holder.activityImage.setVisibility(View.INVISIBLE);
            preferences = context.getSharedPreferences(Constants.SHARED_PREF, Context.MODE_PRIVATE);
            // The saved list is stored as a serialized string and read back with ObjectSerializer.
            // The text "null" is the default when nothing has been saved.
            String activitystring = preferences.getString(Constants.ACTIVITY_LIST, "null");
            ArrayList<TipsActivity> actlist = (ArrayList) ObjectSerializer.deserialize(activitystring);
            for (TipsActivity activity : actlist) {
                if (activityid == activity.getActivityID()) {
                    description = ActivityUtils.getDecription(activity.getActivityName());
                    holder.activityImage.setImageResource(ActivityImageFactory.getActivityImage(activityid));
                    holder.activityImage.setVisibility(View.VISIBLE);
                    break;
                }
            }
        }
        else {
            holder.activityImage.setVisibility(View.INVISIBLE);
            // With no activity, the wording comes from the feed code: 2002 or 2006 adds a phrase,
            // and other codes leave the description empty, so only the name shows.
            switch (CursorUtils.getCursorInt(cursor, "feedcode")){
                case 2002:
                    description=" posted a video ";
                    break;
                case 2006:
                    description=" posted a event video ";
                    break;
            }
        }
        // For example, FirstName "A", LastName "B" and feed code 2002 with no activity give "A B
        // posted a video ", where only "A B" is a link.
        String title = CursorUtils.getCursorString(cursor, "FirstName") + " " + CursorUtils.getCursorString(cursor, "LastName") + description;
        holder.txtUsername.setTextWithClickableWords(title,words);
        // The titbitsdate column is turned into relative "ago" text by TimeUtils.
        holder.txtWhen.setText(TimeUtils.findDatesAgo(CursorUtils.getCursorString(cursor, "titbitsdate")));
        holder.imgUserpic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the bind-time context, while the name link uses the clicked widget's
                // context.
                goToProfile(context,id+"");
            }
        });


    }



    private void makeStatusContent(Context context, Cursor cursor, final TitbitsMainCursourAdapter.ViewHolder holder){
        final int titbitid,feedcode;
        // A new ImageLoader is created on every bind, separate from the one makeHeader receives.
        ImageLoader imageloader = new ImageLoader(context);
        // Reset per row so a thumbnail from an earlier row can't leak into this row's share
        // bundle.
        video_imgurl = "";
        // Hidden by default and shown again only when the description gets truncated below.
        holder.txt_readmore.setVisibility(View.GONE);

        // isNullString hides the caption when leadcontent is null, blank, or the literal text
        // "null".
        if(isNullString(CursorUtils.getCursorString(cursor,"leadcontent"))){
            holder.txtCaption.setVisibility(View.GONE);
        }else{
            holder.txtCaption.setVisibility(View.VISIBLE);
            holder.txtCaption.setText(Html.fromHtml(CursorUtils.getCursorString(cursor,"leadcontent")));
        }

        if(isNullString(CursorUtils.getCursorString(cursor,"description"))){
            holder.txtvideodesc.setVisibility(View.GONE);
        }else{
            holder.txtvideodesc.setVisibility(View.VISIBLE);
            Spanned s = Html.fromHtml(CursorUtils.getCursorString(cursor,"description"));
            // The check runs on the raw column text, not the rendered one, and looks for the
            // marker with a backslash before each quote.
            boolean link = CursorUtils.getCursorString(cursor,"description").contains("<h5 class=\\\"web-link\\\">");
            // Long descriptions without a web link are cut to 200 characters with a "read more" option
            if(s.length() >= 200 && !link){
                holder.txtvideodesc.setMaxLines(5);
                // The cut is taken from the rendered text and keeps its formatting and links.
                s = new SpannableString(s.subSequence(0, 200));
                holder.txt_readmore.setVisibility(View.VISIBLE);
                holder.txtvideodesc.setText(s);
                // Link taps only work inside the truncated text because of this movement method.
                // The untruncated branch does not set one.
                holder.txtvideodesc.setMovementMethod(LinkMovementMethod.getInstance());
            }else{
                holder.txt_readmore.setVisibility(View.GONE);
                holder.txtvideodesc.setText(s);
            }
        }

        holder.cur_flag = CursorUtils.getCursorString(cursor, "flags");
        Flag flag_obj = new Flag();
        holder.flaglist = new ArrayList<Flag>();
        holder.flaglist.clear();
        // Parses every <flags> element's attributes into a new Flag. No inner tag is read, because
        // null is passed.
        holder.flaglist = xmlParse(holder.cur_flag, "flags", null, flag_obj, holder.flaglist);
        String videoattach = CursorUtils.getCursorString(cursor, "attachment");
        if (holder.flaglist.size() > 0) {
            // Only the first parsed flag is used. An isExternal value of 0 means the thumbnail
            // path is built by PathUtils.videoImage and a tap plays the attachment in
            // VideoActivity.
            if(holder.flaglist.get(0).getIsExternal() == 0){
                imageloader.DisplayImage(PathUtils.videoImage(holder.flaglist.get(0).getImageFile()),holder.videoStatus);
                video_imgurl = PathUtils.videoImage(holder.flaglist.get(0).getImageFile());
                // The attachment name is kept in the view tag and read at tap time, so a recycled
                // view plays the video of the row it currently shows.
                holder.videoStatus.setTag(R.id.attachment, CursorUtils.getCursorString(cursor, "attachment"));
                holder.videoStatus.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, VideoActivity.class);
                        intent.putExtra(VideoActivity.VIDEONAME,(String)holder.videoStatus.getTag(R.id.attachment));
                        context.startActivity(intent);
                    }
                });
            }else{
                // For external videos the image file is used as a URL directly. video_imgurl stays
                // empty, so sharing falls back to the DisplayImage column.
                imageloader.DisplayImage(holder.flaglist.get(0).getImageFile(),holder.videoStatus);
                // The holder itself is stored in the tag, and the listener takes the embed code
                // from its first flag when tapped.
                holder.videoStatus.setTag(holder);
                holder.videoStatus.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        TitbitsMainCursourAdapter.ViewHolder holder = (TitbitsMainCursourAdapter.ViewHolder) v.getTag();
                        // The embed code is parsed as a URI and opened with ACTION_VIEW by
                        // whatever app handles it.
                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(holder.flaglist.get(0).getEmbedCode())));
                    }
                });
            }
        } else {
            // With no flags, taps are cleared so a reused view can't open an older row's video,
            // and a network-failure toast is shown.
            holder.videoStatus.setOnClickListener(null);
            LogUtils.ShowToast(context, " video content " + context.getResources().getString(R.string.network_failure));
        }

        titbitid = CursorUtils.getCursorInt(cursor, "titbitsid");
        feedcode = CursorUtils.getCursorInt(cursor, "feedcode");
        // The final id and feed code fix which video the detail fragment opens, as read at this
        // bind.
        holder.txt_readmore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putInt(VIDEO_ID, titbitid);
                bundle.putInt(FEEDCODE, feedcode);
                ((HomeActivity)v.getContext()).addFragments(FragmentClass.VIDEODETAILFRAGMENT,bundle);
            }
        });

    }

    private Boolean isNullString(String str){
        // True for null, empty or all-blank text, and for "null" in any case and surrounding
        // spaces, e.g. " NULL ".
        if(str == null || str.trim().equals("") || str.trim().equalsIgnoreCase("null")){
            return true;
        }else{
            return false;
        }
    }

    public void makeLikeCommentShare(Context context,Cursor cursor,TitbitsMainCursourAdapter.ViewHolder holder){
        // Shows the liked state from the isliked column before any tap.
        holder.txtLike.setSelected(CursorUtils.getCursorBoolian(cursor,"isliked"));
        final LikeRequest request=new LikeRequest(CursorUtils.getCursorString(cursor,"titbitsid"),CursorUtils.getCursorString(cursor,"liketype"));
        // The request, feed code and label are kept in keyed tags on the like layout, so the
        // listener reads them from the clicked view and not from bind-time variables.
        holder.tot_like_lay.setTag(R.id.like_request,request);
        holder.tot_like_lay.setTag(R.id.feed_code, CursorUtils.getCursorInt(cursor, "feedcode"));
        holder.tot_like_lay.setTag(R.id.like_text,holder.txtLike);
        setupShare(holder.tot_share_lay, context, cursor);
        // The like total is captured at bind time and is what the tap passes to
        // likeContentWebcall, whatever the label shows later.
        final int totallikes=CursorUtils.getCursorInt(cursor,"totallikes");
        int totalcomments=CursorUtils.getCursorInt(cursor,"totalcomments");
        setLikeCommentCountText(context,holder.txtComment, totalcomments, R.string.comment);
        setLikeCommentCountText(context,holder.txtLike, totallikes, R.string.like);
        // Carries the same titbit id, liked state, totals, like type and feed code the comment
        // screen receives through the layout's tag.
        final CommentRequest commentrequest=new CommentRequest(CursorUtils.getCursorInt(cursor,"titbitsid"),CursorUtils.getCursorBoolian(cursor,"isliked"),CursorUtils.getCursorInt(cursor,"totallikes"),CursorUtils.getCursorInt(cursor,"liketype"),CursorUtils.getCursorInt(cursor,"feedcode"),CursorUtils.getCursorInt(cursor,"totalcomments"));
        holder.tot_cmt_lay.setTag(commentrequest);

        holder.tot_like_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FontTextView textView=(FontTextView)v.getTag(R.id.like_text);
                // The selection flips at once, before the call, so the label changes even while
                // the request is still under way.
                textView.setSelected(!textView.isSelected());
                LikeRequest request=(LikeRequest)v.getTag(R.id.like_request);
                Integer FeedCode=(Integer) v.getTag(R.id.feed_code);
                likeContentWebcall(v.getContext(),request,totallikes,FeedCode);

            }
        });
        holder.tot_cmt_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setUpComment(v.getContext(),(CommentRequest)v.getTag());
            }
        });

    }

    private String getShareTitle(Cursor cursor){
        // Prefers leadcontent, then description, then an empty string. Only null and blank count
        // as empty here, not the text "null".
        if(CursorUtils.getCursorString(cursor, "leadcontent") != null && !CursorUtils.getCursorString(cursor, "leadcontent").trim().equalsIgnoreCase("")){
            return CursorUtils.getCursorString(cursor, "leadcontent");
        }else{
            if(CursorUtils.getCursorString(cursor, "description") != null && !CursorUtils.getCursorString(cursor, "description").trim().equalsIgnoreCase("")){
                return CursorUtils.getCursorString(cursor, "description");
            }else{
                return "";
            }
        }
    }

    public Spanned htmlFromHtml(String html){
        // Null or blank input gives an empty Spanned, so callers never get null.
        if(html != null && !html.trim().equalsIgnoreCase("")){
            return Html.fromHtml(html);
        }else{
            return Html.fromHtml("");
        }
    }

    private void setupShare(View share, final Context context, final Cursor cursor){
        // The bundle is built at bind time, while the cursor is on this row. The click handler
        // only reads it back from the tag.
        share.setTag(getShareBuldel(cursor));
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Context context = v.getContext();
                ShareClicked(context, (Bundle) v.getTag());
            }
        });
    }

    // Builds one instance of temp's class per main_tag element, filling its fields from the attributes by reflection
    public <T> ArrayList<T> xmlParse(String resp, String main_tag, String inner_tag, Object temp, ArrayList<T> objlst){
        try {
            XmlPullParser parser = Xml.newPullParser();

            parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
            // A null resp throws here. The broad catch below then returns objlst unchanged.
            InputStream input = new ByteArrayInputStream(resp.getBytes());
            parser.setInput(input, null);
            int event = parser.getEventType();
            while (event != XmlPullParser.END_DOCUMENT) {

                switch (event) {
                    case XmlPullParser.START_TAG:
                        String name = parser.getName();
                        if (name.equalsIgnoreCase(main_tag)) {
                            // Needs a no-argument constructor on temp's class. temp itself is only
                            // used for its class and is never filled.
                            Object tempObj = temp.getClass().newInstance();
                            int attribute = parser.getAttributeCount();
                            for (int i = 0; i < attribute; i++) {
                                // An attribute with no field of the same name throws. Parsing
                                // stops, that element is not added, and earlier elements stay in
                                // the list.
                                Field field = temp.getClass().getDeclaredField(parser.getAttributeName(i));
                                field.setAccessible(true);
                                if (field.getType().isAssignableFrom(String.class)) {
                                    field.set(tempObj, (parser.getAttributeValue(null, parser.getAttributeName(i))));
                                } else if (field.getType().isAssignableFrom(Integer.class)) {
                                    // Integer fields take Integer.parseInt of the value. A
                                    // non-numeric value throws and ends the parse the same way.
                                    field.set(tempObj, Integer.parseInt(parser.getAttributeValue(null, parser.getAttributeName(i))));
                                }
                                field.setAccessible(false);
                            }
                            // With an inner tag, the next tag's text fills the field named after
                            // it, but only when that tag matches and text comes straight after it.
                            if (inner_tag != null) {
                                parser.nextTag();
                                String innertextname = parser.getName();
                                if (innertextname.equalsIgnoreCase(inner_tag)) {
                                    if (parser.next() == XmlPullParser.TEXT) {
                                        Field field = temp.getClass().getDeclaredField(inner_tag);
                                        field.setAccessible(true);
                                        if (field.getType().isAssignableFrom(String.class)) {
                                            field.set(tempObj, (parser.getText()));
                                        } else if (field.getType().isAssignableFrom(Integer.class)) {
                                            field.set(tempObj, Integer.parseInt(parser.getText()));
                                        }
                                        field.setAccessible(false);
                                    }
                                }

                            }
                            // Each matched element is appended in document order to the caller's
                            // list, which is also the return value.
                            objlst.add((T)tempObj);
                        }
                        break;
                }
                // Advancing at the end of the loop also moves past the events consumed by the
                // inner-tag read.
                event = parser.next();
            }
        } catch (XmlPullParserException ex) {
            ex.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Errors are only printed. Callers get a possibly shorter list, never an exception.
        return objlst;
    }


    @Override
    public Bundle getShareBuldel(Cursor cursor) {
        Bundle bundle = new Bundle();
        // Key names match those ShareClicked reads: feedtype, feedid, imageurl, title and
        // description.
        bundle.putString("feedtype", CursorUtils.getCursorString(cursor, "sharetype"));
        bundle.putString("feedid", CursorUtils.getCursorString(cursor, "titbitsid"));
        bundle.putString("imageurl", getShareImageURL(cursor));
        bundle.putString("title", getShareTitle(cursor));
        // The share description comes from typedescription, while the title falls back to the
        // post's description.
        bundle.putString("description", CursorUtils.getCursorString(cursor, "typedescription"));
        return bundle;
    }

    private String getShareImageURL(Cursor cursor){
        // A non-blank thumbnail from makeStatusContent wins. Otherwise, as for external or
        // flagless videos, the poster's DisplayImage value is shared.
        if(video_imgurl != null && !video_imgurl.trim().equals("")){
            return video_imgurl;
        }else{
            return CursorUtils.getCursorString(cursor, "DisplayImage");
        }
    }


}
