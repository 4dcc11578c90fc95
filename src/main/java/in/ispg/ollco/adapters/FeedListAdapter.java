/*
 * Binds a list of social feed entries to rows, choosing one of eleven row layouts from each
 * entry's numeric feed code and filling it through a ViewHolder stored as the row's tag. getView
 * copies the entry's values into the holder and calls a per-code helper for photo, album, video,
 * blog, forum, quiz, event, group and poll rows. When friends shared the entry, it then builds a
 * shared header and one footer per sharer, and last it wires the like, share, comment and profile
 * listeners. Click handlers read the holder at tap time, so a recycled row acts on the entry bound
 * to it last. Likes and poll votes change the model and the views at once, then POST with a bearer
 * header, and the callbacks reconcile or revert; XML in entry fields is read into model objects by
 * reflection, and poll answers are written back as XML.
 */
package in.ispg.ollco.adapters;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.util.Xml;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.fenrevo.app.R;

import in.ispg.http.WebRequest;
import in.ispg.http.WebResponse;
import in.ispg.http.WebResponseCallback;
import in.ispg.image.ImageLoader;
import in.ispg.models.Feeds;
import in.ispg.models.Flag;
import in.ispg.models.Forums;
import in.ispg.models.Image;
import in.ispg.models.PollResult;
import in.ispg.models.PollStatus;
import in.ispg.models.UserDetails;
import in.ispg.models.UserShared;
import in.ispg.ollco.Constants;
import in.ispg.ollco.Enums.FragmentClass;
import in.ispg.ollco.Videos.VideoActivity;
import in.ispg.ollco.activity.HomeActivity;
import in.ispg.ollco.fragment.ForumDetailFragment;
import in.ispg.ollco.fragment.QuizDetails;
import in.ispg.ollco.fragment.UserProfileFragment;
import in.ispg.utils.CircularImageView;
import in.ispg.utils.ClickableTextView;
import in.ispg.utils.ColoulessClickableSpan;
import in.ispg.utils.FontTextView;
import in.ispg.utils.LogUtils;
import in.ispg.utils.PathUtils;
import in.ispg.utils.TimeUtils;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

public class FeedListAdapter extends ArrayAdapter<Feeds> {
    public static final int PHOTO_VIEW_REQUESTCODE = 10;
    /**
     * Scratch field shared by the group, event, video and poll helpers: each resets it to a new
     * Flag that xmlParse uses only for its class, and some then overwrite it with the first parsed
     * flag, so its value means something only inside one helper call.
     */
    Flag flag_obj;
    /**
     * Pattern with milliseconds and no zone letter; the constructor pins it to UTC. The formatter
     * further down is the same pattern with a literal trailing Z.
     */
    SimpleDateFormat formatterShared = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS");
    LayoutInflater mInflater;
    ImageLoader imageloader;
    /**
     * This is the same list object given to the ArrayAdapter super constructor, so
     * feedList.get(position) in getView and getItem(position) in the listener helpers return the
     * same entry; the list is not copied.
     */
    private List<Feeds> feedList = new ArrayList<>();
    public Context context;
    int counter = 0;
    SharedPreferences preferences;
    Drawable unliketick;
    Drawable liketick;
    String accesstoken;
    Typeface arial;
    ImageLoader imgLodrObj = new ImageLoader(context);
    int feedCount;
    LayoutInflater inflater;
    SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
    /**
     * Built once in the constructor from the stored auth token and sent with every like and poll
     * request; a token saved later is not picked up, and a missing token gives the text "Bearer
     * null".
     */
    String header;
    /**
     * Holds the layout id last chosen by getCustomView; each inflation overwrites it, so it is not
     * tied to any one row.
     */
    int pop_lay = 0;

    /**
     * Reads the token, like drawables, Arial typeface and inflaters once so every row shares them.
     * The context must be a HomeActivity, and a FragmentActivity for goToProfile, because the
     * click handlers cast it and a different context throws ClassCastException on tap.
     */
    public FeedListAdapter(Context context, int resource, List<Feeds> FeedList) {
        super(context, resource, FeedList);
        this.context = context;
        this.feedList = FeedList;
        // Size at construction only; later changes to the list do not update it.
        feedCount = FeedList.size();
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Pinning both formatters to UTC makes parsed times independent of the device's time zone.
        formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
        formatterShared.setTimeZone(TimeZone.getTimeZone("UTC"));
        preferences = context.getSharedPreferences(Constants.SHARED_PREF, Context.MODE_PRIVATE);
        accesstoken = preferences.getString(Constants.AUTH_TOKEN, null);
        // String concatenation turns a null token into the literal text null, so the header is
        // never null itself.
        header = "Bearer " + accesstoken;
        liketick = context.getResources().getDrawable(R.drawable.like);
        unliketick = context.getResources().getDrawable(R.drawable.like_h);
        pop_lay = 0;
        // The font file is read from the app's assets; createFromAsset fails if arial.ttf is
        // absent, which would stop construction.
        arial = Typeface.createFromAsset(context.getAssets(), "arial.ttf");
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // One image loader serves every row; DisplayImage is called with the target view on each
        // bind.
        imageloader = new ImageLoader(context);
    }
    /**
     * get related view id to inflate
     */
    @Override
    public int getItemViewType(int position) {
        // Empty placeholder entries report type 0. getView inflates a fresh untagged placeholder
        // for them, and because getView rebuilds any view whose tag is null, a recycled
        // placeholder is never bound as a type 0 text row.
        int type = 0;
        if (!getItem(position).isIsemptyfeed()) {
            int feedcode = getItem(position).getFeedCode();

            // These groups must match the layouts getCustomView inflates, because the list hands
            // back a recycled view of the same type and getView casts its tag to a holder for that
            // layout. For example 2002 and 2006 share type 2 and both get feed_video_status, while
            // 5003 has its own type 9 but is inflated with the text layout.
            switch (feedcode) {
                case 1000:
                case 1001:
                case 1003:
                case 1004:
                    type = 0;
                    break;
                case 2001:
                case 2003:
                case 2004:
                case 2007:
                case 2008:
                    type = 1;
                    break;
                case 2002:
                case 2006:
                    type = 2;
                    break;
                case 2005:
                    type = 3;
                    break;
                case 5006:
                case 5007:
                case 5021:
                    type = 5;
                    break;
                case 5001:
                    type = 4;
                    break;
                case 5002:
                    type = 8;
                    break;
                case 5003:
                    type = 9;
                    break;
                case 5004:
                    type = 6;
                    break;
                case 5005:
                    type = 7;
                    break;
                // Any unlisted code gets type 10, which pairs with the default video layout in
                // getCustomView. A new code given its own layout there needs its own type here, or
                // it would be handed rows built for another layout.
                default:
                    type = 10;
                    break;
            }
        }
        return type;
    }

    @Override
    public int getViewTypeCount() {
        // Eleven types, 0 through 10, one for each value getItemViewType can return; ListView
        // requires every returned type to be below this count.
        return 10 + 1;
    }

    /**
     * Inflates the layout for one feed code, looks up its views once into a new ViewHolder and
     * stores the holder as the view's tag, so a recycled row is rebound without new lookups.
     * Fields for views the chosen layout lacks stay null, so each bind helper may only touch the
     * fields that its own code's layout filled.
     */
    private View getCustomView(int feedcode) {
        View view;
        ViewHolder holder = new ViewHolder();

        switch (feedcode) {
            case 1000:
            case 1001:
            case 1003:
            case 1004:
            // Quiz entries share the text layout, so quizTitbit can write into textStatus and
            // attach its click to statusTopbox.
            case 5003:
                pop_lay = R.layout.feed_text_status;
                view = (LayoutInflater.from(context)).inflate(R.layout.feed_text_status, null);

                holder.textStatus = (FontTextView) view.findViewById(R.id.textStatus);
                // The status color is set once per inflation, not on each bind, so every
                // text-layout row keeps it.
                holder.textStatus.setTextColor(context.getResources().getColor(R.color.titbits_status_color));

                holder.statusTopbox = (RelativeLayout) view.findViewById(R.id.statusTopbox);
                break;
            case 2001:
            case 2003:
            case 2004:
            case 2007:
            case 2008:
                // Photo-style codes share one layout with a single image and a caption; photoFeeds
                // fills both on bind.
                pop_lay = R.layout.feed_photo_status;
                view = LayoutInflater.from(context).inflate(pop_lay, null);
                holder.imgStatus = (ImageView) view.findViewById(R.id.imgStatus);
                holder.txtCaption = (FontTextView) view.findViewById(R.id.txtCaption);
                break;
            case 2002:
                // Both video codes use the video layout, but only 2002 is filled by videoTitbit;
                // 2006 sets only text in getView.
                pop_lay = R.layout.feed_video_status;
                view = LayoutInflater.from(context).inflate(pop_lay, null);
                holder.txtCaption = (FontTextView) view.findViewById(R.id.txtCaption);
                holder.txtvideodesc = (FontTextView) view.findViewById(R.id.txtvideodesc);
                holder.videoStatus = (ImageView) view.findViewById(R.id.videoStatus);
                break;
            case 2005:
                // Album rows keep four image slots and the right-hand column that holds slots two
                // to four; parse in getView decides which are visible.
                pop_lay = R.layout.feed_album_status;
                view = LayoutInflater.from(context).inflate(pop_lay, null);
                holder.album_cont_lay = (LinearLayout) view.findViewById(R.id.album_cont_lay);
                holder.album_right_lay = (LinearLayout) view.findViewById(R.id.album_right_lay);
                holder.imgalbum1 = (ImageView) view.findViewById(R.id.imgalbum1);
                holder.imgalbum2 = (ImageView) view.findViewById(R.id.imgalbum2);
                holder.imgalbum3 = (ImageView) view.findViewById(R.id.imgalbum3);
                holder.imgalbum4 = (ImageView) view.findViewById(R.id.imgalbum4);
                break;
            case 2006:
                pop_lay = R.layout.feed_video_status;
                view = LayoutInflater.from(context).inflate(pop_lay, null);
                holder.txtCaption = (FontTextView) view.findViewById(R.id.txtCaption);
                holder.txtvideodesc = (FontTextView) view.findViewById(R.id.txtvideodesc);
                holder.videoStatus = (ImageView) view.findViewById(R.id.videoStatus);
                break;
            case 5001:
                // Poll rows start with the vote count hidden; onPollStatus shows it once the total
                // vote count is above zero.
                pop_lay = R.layout.feed_poll_status;
                view = LayoutInflater.from(context).inflate(pop_lay, null);
                holder.txt_polltitle = (FontTextView) view.findViewById(R.id.txt_polltitle);
                holder.txtVoteCount = (FontTextView) (view.findViewById(R.id.txtVoteCount));
                holder.txtVoteCount.setVisibility(View.GONE);
                holder.pollstatistics = (LinearLayout) view.findViewById(R.id.llytpollstatistics);
                break;
            case 5002:
                // Forum entries are drawn with the forum detail screen's layout; its description
                // view is held as txt_forumcontent and its reply box as tot_reply_lay.
                pop_lay = R.layout.forum_detail_fragment;
                view = LayoutInflater.from(context).inflate(pop_lay, null);
                holder.statusTopbox = (RelativeLayout) view.findViewById(R.id.statusTopbox);
                holder.txtcaption = (FontTextView) view.findViewById(R.id.txtcaption);
                holder.txt_forumcontent = (FontTextView) view.findViewById(R.id.txtdescription);
                holder.txtReplyCount = (FontTextView) view.findViewById(R.id.txtReplyCount);
                holder.txtReply = (FontTextView) view.findViewById(R.id.txtReply);
                holder.tot_reply_lay = (FrameLayout) view.findViewById(R.id.tot_reply_lay);
                break;
            case 5004:
                // Group rows hold name, category line, member count and a group image, all filled
                // by the 5004 branch of getView.
                pop_lay = R.layout.feed_group_status;
                view = (LayoutInflater.from(context)).inflate(pop_lay, null);
                holder.txt_groupmem_count = (FontTextView) view.findViewById(R.id.txt_groupmem_count);
                holder.txt_groupname = (FontTextView) view.findViewById(R.id.txt_groupname);
                holder.txt_groupmembers = (FontTextView) view.findViewById(R.id.txt_groupmembers);
                holder.imgGroup = (ImageView) view.findViewById(R.id.imgGroup);
                break;
            case 5005:
                // Event rows hold title, description, a by-line and a picture, filled by
                // eventTitbit.
                pop_lay = R.layout.feed_event_status;
                view = (LayoutInflater.from(context)).inflate(pop_lay, null);
                holder.statusTopbox = (RelativeLayout) view.findViewById(R.id.statusTopbox);
                holder.textEventDescription = (FontTextView) view.findViewById(R.id.textEventDescription);
                holder.txtEventby = (FontTextView) view.findViewById(R.id.txtEventby);
                holder.txtEventTitle = (FontTextView) view.findViewById(R.id.txtEventTitle);
                holder.imgEventPic = (ImageView) view.findViewById(R.id.imgEventPic);
                break;
            case 5006:
            case 5007:
            case 5021:
                // Blog, article and bulletin share one layout with a title, a body and a read-more
                // link.
                pop_lay = R.layout.feed_blog_status;
                view = (LayoutInflater.from(context)).inflate(pop_lay, null);
                holder.txtcaption = (FontTextView) view.findViewById(R.id.txtcaption);
                holder.txt_blogcontent = (FontTextView) view.findViewById(R.id.txt_blogcontent);
                holder.txt_readmore = (FontTextView) view.findViewById(R.id.txt_readmore);


                // The Arial face is applied once at creation; binds change only the text.
                holder.txtcaption.setTypeface(arial);
                holder.txt_readmore.setTypeface(arial);
                holder.txt_blogcontent.setTypeface(arial);
                break;

            default:
                // Unknown codes get the video layout with no extra lookups, so only the common
                // views below are available to them.
                pop_lay = R.layout.feed_video_status;
                view = LayoutInflater.from(context).inflate(pop_lay, null);
                break;
        }

        // These common lookups run against whichever layout was inflated; an id that layout lacks
        // leaves the field null.
        holder.like_sep_line = (ImageView) view.findViewById(R.id.like_sep_line);
        holder.cmt_sep_line = (ImageView) view.findViewById(R.id.cmt_sep_line);

        holder.SharedHeaderItem = (LinearLayout) view.findViewById(R.id.forSharedHeader);
        holder.SharedFooterItem = (LinearLayout) view.findViewById(R.id.forSharedFooter);

        // Each holder owns one detached header and one detached footer; getView attaches them to
        // the shared containers only when the entry has friend shares.
        holder.sharedUpper = mInflater.inflate(R.layout.shared_upper, null);
        holder.sharedLower = mInflater.inflate(R.layout.shared_lower, null);


        holder.shared_txtTitle = (ClickableTextView) holder.sharedUpper.findViewById(R.id.shared_txtTitle);
        holder.txtSharedTime = (FontTextView) holder.sharedUpper.findViewById(R.id.txtSharedTime);
        holder.shared_userpic = (CircularImageView) holder.sharedUpper.findViewById(R.id.shared_header_userpic);

        //Header

        holder.shared_txtTitle.setTypeface(arial);
        holder.txtSharedTime.setTypeface(arial);

        //footer

        holder.imgSharedFooterUserpic = (CircularImageView) holder.sharedLower.findViewById(R.id.shared_header_userpic);
        holder.txtSharedFooterWhen = (FontTextView) holder.sharedLower.findViewById(R.id.txtSharedTime);
        holder.share_txtComment = (FontTextView) holder.sharedLower.findViewById(R.id.txtComment);
        holder.textSharedFooterCaption = (FontTextView) holder.sharedLower.findViewById(R.id.textSharedFooterCaption);


        holder.txtSharedFooterWhen.setTypeface(arial);
        holder.share_txtComment.setTypeface(arial);
        holder.textSharedFooterCaption.setTypeface(arial);


        // totalTopbox, the like box and the share box are looked up for every code, and
        // commonlistners sets listeners on the like and share boxes for every row.
        holder.totalTopbox = (LinearLayout) view.findViewById(R.id.totalTopbox);
        holder.tot_like_lay = (FrameLayout) view.findViewById(R.id.tot_like_lay);
        holder.tot_share_lay = (FrameLayout) view.findViewById(R.id.tot_share_lay);

        // Forum rows skip these lookups, leaving tot_cmt_lay, textTotalcmts and txtComment null;
        // getView matches this by not calling commentListnes for 5002.
        if (feedcode != 5002) {
            holder.tot_cmt_lay = (FrameLayout) view.findViewById(R.id.tot_cmt_lay);
            holder.textTotalcmts = (FontTextView) view.findViewById(R.id.txtCmntCount);
            holder.txtComment = (FontTextView) view.findViewById(R.id.txtComment);
        }
        // Event rows hide the comment box and its separator at creation; nothing in getView shows
        // them again for 5005.
        if(feedcode==5005)
        {
            holder.tot_cmt_lay.setVisibility(View.GONE);
            holder.cmt_sep_line.setVisibility(View.GONE);
        }
        // For 1000 the comment and share boxes and both separators are hidden at creation. getView
        // sets them again on every bind of a text feed.
        if (feedcode == 1000) {
            holder.tot_cmt_lay.setVisibility(View.GONE);
            holder.tot_share_lay.setVisibility(View.GONE);
            holder.cmt_sep_line.setVisibility(View.GONE);
            holder.like_sep_line.setVisibility(View.GONE);
        }
        // Owner-row views used by every code: the like and comment bar, the owner's photo and
        // name, the time, the like label and the description line.
        holder.likecmt_lay = (LinearLayout) view.findViewById(R.id.likecmt_lay);
        holder.imgUserpic = (ImageView) view.findViewById(R.id.imgUserpic);
        holder.textTotallikes = (FontTextView) view.findViewById(R.id.txtLikeCount);
        holder.txtUsername = (FontTextView) view.findViewById(R.id.txtUsername);
        holder.txtWhen = (FontTextView) view.findViewById(R.id.txtWhen);
        holder.txtLike = (FontTextView) view.findViewById(R.id.txtLike);
        holder.textDescription = (FontTextView) view.findViewById(R.id.textDescription);

        // The tag is what getView checks to decide whether a passed-in view can be reused.
        view.setTag(holder);
        return view;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // Reads the backing list directly; position must lie inside feedList, the same list the
        // adapter reports counts for.
        final Feeds feedItem = feedList.get(position);

        // Placeholder entries always get a fresh untagged view, so the recycled view is ignored
        // and the next real entry rebuilds its row.
        if (feedItem.isIsemptyfeed()) {
            view = (LayoutInflater.from(context)).inflate(R.layout.feed_list_empty, null);
            return view;
        }



        int feedcode = feedItem.getFeedCode();
        // A recycled view is reused only when it carries a holder; the empty placeholder has no
        // tag and is replaced. Reuse depends on getItemViewType giving the same type only to codes
        // that share a layout.
        if (view == null || view.getTag() == null) {
            view = getCustomView(feedcode);
        }
        // From here on, holder fields belong to whichever entry was bound last; listeners set
        // below read them at tap time.
        final ViewHolder holder = (ViewHolder) view.getTag();

        // Everything in binding runs inside this try. A failure is logged, and the empty
        // placeholder is returned instead, as a recycled view would still show the previous
        // feed's texts and act on it.
        try {
            // initializing holder values for re use in this method
            holder.cur_titbits_id = feedItem.getTitbitsId();
            // getShareSnapshot must return an object; a null snapshot throws here and the catch
            // returns the placeholder view.
            holder.cur_share_totalfriendshares = feedItem.getShareSnapshot().getTotalFriendShares();
            holder.cur_share_totalshares = feedItem.getShareSnapshot().getTotalShares();

            // cur_feedcode drives the switch below and is read later by comment and read-more
            // taps.
            holder.cur_feedcode = feedItem.getFeedCode();
            holder.cur_isliked = feedItem.getIsLiked();
            holder.cur_leadcontent = feedItem.getLeadContent();

            holder.cur_description = feedItem.getDescription();

            holder.cur_attachment = feedItem.getAttachment();
            holder.cur_liketype = feedItem.getLikeType();
            holder.cur_sharetype = feedItem.getShareType();
            holder.cur_UserId = feedItem.getUserId();
            holder.cur_sharefriends = feedItem.getSharedFriends();
            // Raw flag XML, parsed on demand by the group, event, video and poll helpers.
            holder.cur_flag = feedItem.getFlags();
            // getUser must return an object for the same reason as the snapshot above; a null user
            // sends the row to the placeholder.
            holder.cur_firstname = feedItem.getUser().getFirstName();
            holder.cur_lastname = feedItem.getUser().getLastName();
            holder.cur_username = holder.cur_firstname + " " + holder.cur_lastname;
            holder.cur_username = feedItem.getUser().getFirstName() + " " + feedItem.getUser().getLastName();
            holder.cur_gender = feedItem.getUser().getGender();
            // Cleared on each bind so a recycled holder never keeps the previous entry's share
            // image; the branches below set it per code, and both share buttons send it.
            holder.imgurl = "";

            holder.cur_profileurl = feedItem.getUser().getDisplayImage();
            // Gender code 1 gives "his"; every other value, 0 included, gives "her". The pronoun
            // is used in the profile photo and album descriptions.
            holder.his_her = holder.cur_gender == 1 ? "his" : "her";

            holder.txtUsername.setText(holder.cur_username);


            // TimeUtils turns the entry date into a relative text; its output is shown as is.
            holder.txtWhen.setText(TimeUtils.findDatesAgo(feedItem.getTitbitsDate()));
            holder.likes = feedItem.getTotalLikes();
            holder.cmts = feedItem.getTotalComments();
            // Held for the forum snapshot and the event by-line.
            holder.cur_postdate = feedItem.getPostedDate();

            holder.his_her = holder.cur_gender == 1 ? "his" : "her";
            // Shown again on every bind because the shared branch below hides it for entries with
            // friend shares.
            holder.totalTopbox.setVisibility(View.VISIBLE);
            holder.textTotallikes.setVisibility(View.VISIBLE);
            // likecoment hides the count at zero and adds a plural ending above one.
            likecoment(holder.textTotallikes, holder.likes, R.string.like);
            // The label names the action a tap performs next, so an entry already liked shows the
            // Unlike string; setSelected gives the same state to the view's selected styling.
            holder.txtLike.setText(likestring(holder.cur_isliked));
            holder.txtLike.setSelected(feedItem.getIsLiked());
            // Owner photo URL is built from the stored path and the gender by PathUtils.
            imageloader.DisplayImage(PathUtils.profileImage(holder.cur_profileurl, holder.cur_gender), holder.imgUserpic);

            // Text feeds share one view type, and only 1000 hides the comment and share boxes.
            if (holder.cur_feedcode == 1000 || holder.cur_feedcode == 1001 || holder.cur_feedcode == 1003 || holder.cur_feedcode == 1004) {
                int textboxes = holder.cur_feedcode == 1000 ? View.GONE : View.VISIBLE;
                holder.tot_cmt_lay.setVisibility(textboxes);
                holder.tot_share_lay.setVisibility(textboxes);
                holder.cmt_sep_line.setVisibility(textboxes);
                holder.like_sep_line.setVisibility(textboxes);
            }

            // Each branch sets shared_type, which is spliced into the shared header sentence
            // further down, and usually imgurl, which the share buttons send. Helpers write only
            // into views their code's layout created.
            switch (holder.cur_feedcode) {
                case 1000:
                    holder.shared_type = " status : ";
                    holder.textDescription.setText(" updated status ");
                    holder.imgurl = PathUtils.profileImage(holder.cur_profileurl, holder.cur_gender);
                    // Lead content is rendered as HTML; htmlFromHtml turns null or blank content
                    // into empty text.
                    holder.textStatus.setText(htmlFromHtml(holder.cur_leadcontent));
                    break;
                case 1001:
                    holder.shared_type = " post : ";
                    holder.textStatus.setText(htmlFromHtml(holder.cur_leadcontent));
                    holder.imgurl = PathUtils.profileImage(holder.cur_profileurl, holder.cur_gender);
                    holder.textDescription.setText(" posted an update ");
                    break;
                case 1003:
                    holder.shared_type = " page wall post :";
                    holder.textDescription.setText(" page update ");
                    holder.imgurl = PathUtils.profileImage(holder.cur_profileurl, holder.cur_gender);
                    holder.textStatus.setText(htmlFromHtml(holder.cur_leadcontent));
                    break;
                case 1004:
                    holder.shared_type = " event post : ";
                    holder.imgurl = PathUtils.profileImage(holder.cur_profileurl, holder.cur_gender);
                    holder.textDescription.setText(" event update ");
                    holder.textStatus.setText(htmlFromHtml(holder.cur_leadcontent));
                    break;
                // Builds a one-item image list from this entry so a tap on the photo opens the
                // photo viewer on it; the list is built at bind time and captured by the listener.
                case 2001: {
                    holder.shared_type = " photo : ";
                    photoFeeds(view, holder, " posted an image ", holder.cur_attachment);
                    final Image imgobj = new Image();
                    imgobj.setCaption(holder.cur_leadcontent);
                    imgobj.setFeedCode(holder.cur_feedcode);
                    imgobj.setPhotoFile(holder.cur_attachment);
                    imgobj.setPhotoID(holder.cur_titbits_id);
                    final ArrayList<Image> imagelist = new ArrayList<>();
                    imagelist.add(imgobj);
                    // The share image uses the large album path, while the row itself shows the
                    // smaller thumbnail from photoFeeds.
                    holder.imgurl = PathUtils.albumslarge(imgobj.getPhotoFile());
                    holder.imgStatus.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            OnPhotoClick(holder, imagelist);
                        }
                    });
                }
                break;
                case 2002:
                    videoTitbit(holder);
                    break;
                // Tag photos set only wording and shared_type; imgurl keeps the empty value set at
                // the top of the bind.
                case 2003:
                    holder.shared_type = " tag photo : ";
                    holder.textDescription.setText(" media-Photo-Tags ");
                    break;
                // Same flow as 2001, with the description naming the owner's pronoun, e.g. "
                // changed his profile image".
                case 2004: {
                    holder.shared_type = " profile picture :";
                    photoFeeds(view, holder, " changed " + holder.his_her + " profile image", holder.cur_attachment);
                    final Image imgobj = new Image();
                    imgobj.setCaption(holder.cur_leadcontent);
                    imgobj.setFeedCode(holder.cur_feedcode);
                    imgobj.setPhotoFile(holder.cur_attachment);
                    imgobj.setPhotoID(holder.cur_titbits_id);
                    final ArrayList<Image> imagelist = new ArrayList<Image>();
                    imagelist.add(imgobj);
                    holder.imgurl = PathUtils.albumslarge(imgobj.getPhotoFile());
                    holder.imgStatus.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            OnPhotoClick(holder, imagelist);
                        }
                    });
                }
                break;
                // parse reads the Photos elements from the lead content, fills up to four album
                // slots and sets imgurl to the first thumbnail.
                case 2005: {
                    holder.shared_type = " photo album : ";
                    parse(view, holder.cur_leadcontent, holder, " added images to " + holder.his_her + " album");
                    final int cur_titbits_id = holder.cur_titbits_id;
                    holder.album_cont_lay.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Bundle bundle = new Bundle();
                            // The listener reads holder.cur_titbits_id at tap time, so it opens
                            // the grid for whatever entry the recycled row shows then.
                            bundle.putSerializable("feed_id", holder.cur_titbits_id);
                            ((HomeActivity) context).addFragments(FragmentClass.PHOTOSGRIDFRAGMENT, bundle);
                        }
                    });
                }

                break;
                // Event videos set only text; imgurl is empty, so sharing one sends no image.
                case 2006:
                    holder.shared_type = " event videos : ";
                    holder.imgurl = "";
                    holder.textDescription.setText(" posted a event video ");
                    break;
                // 2007 and 2008 pass the lead content as the photo path, so photoFeeds uses that
                // one string both for the thumbnail and, when non-blank, as the caption.
                case 2007:
                    holder.shared_type = " page photos : ";
                    photoFeeds(view, holder, " Page-Wall-Photos  ", holder.cur_leadcontent);
                    holder.imgurl = "";
                    break;
                case 2008:
                    holder.shared_type = " event photos : ";
                    photoFeeds(view, holder, " Group-Wall-Photos ", holder.cur_leadcontent);
                    holder.imgurl = "";
                    break;
                case 5006:
                case 5007:
                case 5021:
                    // The inner switch only picks the wording; default sits with 5006, so any
                    // other code reaching it would read as a blog, though only 5006, 5007 and 5021
                    // enter here.
                    switch (holder.cur_feedcode) {
                        default:
                        case 5006:
                            holder.shared_type = " blog : ";
                            holder.textDescription.setText(" posted a blog");
                            break;
                        case 5007:
                            holder.shared_type = " Article : ";
                            holder.textDescription.setText(" posted an article");
                            break;
                        case 5021:
                            holder.shared_type = " Bulletin : ";
                            holder.textDescription.setText(" posted a bulletin ");
                            break;
                    }
                    // Blog-like rows show the title and body as HTML with clickable links in the
                    // body; imgurl becomes the owner's profile image.
                    titbitSimilarBlogsSet(holder, holder.cur_profileurl);
                    break;

                case 5001:
                    pollTibit(holder);
                    break;
                case 5002:
                    forumTitbit(holder);
                    break;
                case 5003:
                    quizTitbit(holder);
                    break;
                // Group rows read their flags XML, and the first flag supplies category and member
                // count. An empty flag list makes get(0) throw, and the outer catch then returns
                // the placeholder.
                case 5004: {
                    holder.shared_type = " group : ";
                    holder.textDescription.setText(" posted a group ");
                    // The group picture path comes from the attachment, and the same URL is used
                    // for the row image and for sharing.
                    holder.imgurl = PathUtils.groupImage(holder.cur_attachment);
                    imageloader.DisplayImage(holder.imgurl, holder.imgGroup);
                    flag_obj = new Flag();
                    holder.flaglist = new ArrayList<>();
                    holder.flaglist.clear();
                    holder.flaglist = xmlParse(holder.cur_flag, "flags", null, flag_obj, holder.flaglist);
                    flag_obj = holder.flaglist.get(0);
                    holder.txt_groupname.setText(holder.cur_leadcontent);
                    // Only the leading "in " is grayed; the category name keeps the default color.
                    // A null category name is shown as the text null.
                    SpannableString ssin = new SpannableString(("in " + flag_obj.getCategoryName()));
                    ssin.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.gray)), 0, "in ".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    holder.txt_groupmembers.setText(ssin);
                    holder.txt_groupmem_count.setVisibility(View.VISIBLE);
                    // One member gives a singular label, two or more a plural one; zero or a
                    // negative count hides the line.
                    if (flag_obj.getMembers() > 0) {
                        holder.txt_groupmem_count.setText(flag_obj.getMembers() + " " + (flag_obj.getMembers() > 1 ? " Members" : " Member"));
                    } else {
                        holder.txt_groupmem_count.setVisibility(View.GONE);
                    }
                }
                break;
                case 5005:
                    eventTitbit(holder);
                    break;
                default:
                    holder.shared_type = " ...... : ";
                    // Unknown codes share the owner's profile image and a placeholder shared_type.
                    holder.imgurl = PathUtils.profileImage(holder.cur_profileurl, holder.cur_gender);
                    break;
            }

            // Rebuilt per bind from the entry's snapshot so a recycled holder never shows the
            // previous entry's sharers.
            holder.sharedfeedlist = new ArrayList<>();

            if (holder.cur_share_totalfriendshares > 0) {
                // Reads the first TotalFriendShares items of LatestShareActivities; if that list
                // is shorter, get throws and the row falls back to the placeholder.
                for (int loopcnt = 0; loopcnt < feedItem.getShareSnapshot().getTotalFriendShares(); loopcnt++) {
                    holder.share_obj = feedItem.getShareSnapshot().getLatestShareActivities().get(loopcnt);
                    holder.share_user = feedItem.getShareSnapshot().getLatestShareActivities().get(loopcnt).getUser();
                    holder.sharedfeedlist.add(holder.share_obj);
                }
            }
            // The shared layout replaces the owner's count bar and like and comment bar; both
            // conditions must hold, so a zero count with a non-null friends string still shows the
            // plain layout.
            if (holder.cur_sharefriends != null && holder.cur_share_totalfriendshares > 0)
            {
                holder.totalTopbox.setVisibility(View.GONE);
                holder.likecmt_lay.setVisibility(View.GONE);

                holder.SharedHeaderItem.setVisibility(View.VISIBLE);
                holder.SharedFooterItem.setVisibility(View.VISIBLE);

                // Detaches the holder's header and footer left from an earlier bind before
                // re-adding, since addView throws IllegalStateException for a view that already
                // has a parent.
                if(holder.sharedLower.getParent()==holder.SharedFooterItem)
                {
                    holder.SharedFooterItem.removeView(holder.sharedLower);
                }
                if(holder.sharedUpper.getParent()==holder.SharedHeaderItem)
                {
                    holder.SharedHeaderItem.removeView(holder.sharedUpper);
                }

                holder.SharedHeaderItem.addView(holder.sharedUpper);
                // The footer container is then emptied, because each sharer gets a freshly
                // inflated footer in the loop below.
                holder.SharedFooterItem.removeAllViews();

                String sharepersons = "";
                // Per-sharer view lists, filled in the same order as sharedfeedlist, so a
                // listener's index k reaches the matching footer's views.
                holder.share_txtLike_list = new ArrayList<FontTextView>();
                holder.share_likescount_list = new ArrayList<FontTextView>();
                holder.share_cmtscount_list = new ArrayList<FontTextView>();
                holder.share_totallike_lay_list = new ArrayList<LinearLayout>();
                holder.share_like_flay_list = new ArrayList<FrameLayout>();
                holder.share_cmt_flay_list = new ArrayList<FrameLayout>();
                holder.share_sha_flay_list = new ArrayList<FrameLayout>();
                holder.share_FooterUserName = new ArrayList<ClickableTextView>();
                // Collects one clickable word per sharer and then the owner's, for the header's
                // setTextWithClickableWords call.
                final ArrayList<ClickableTextView.ClickableWord> words = new ArrayList<>();

                // Builds the names line. With sharers A B, C D, E F, G H: i=0 gives "A B"; i=1 "A
                // B and C D"; i=2 cuts after the first name plus " and", giving "A B , C D and 1
                // Other"; i=3 removes "and 1 Other" and appends "and 2 Others"; i=4 would remove
                // "and 2 Others" and append "and 3 Others". Only the first sharer's photo goes in
                // the header.
                for (int i = 0; i < holder.sharedfeedlist.size(); i++) {
                    final Feeds.LatestShareActivities us = holder.sharedfeedlist.get(i);
                    // Final copy of i for the listeners created in this pass.
                    final int k = i;
                    if (i == 0) {
                        imageloader.DisplayImage(PathUtils.profileImage(us.getUser().getDisplayImage(), us.getUser().getGender()), holder.shared_userpic);
                        sharepersons = us.getUser().getFirstName() + " " + us.getUser().getLastName();
                    } else if (i == 1) {
                        sharepersons = sharepersons + " and " + us.getUser().getFirstName() + " " + us.getUser().getLastName();

                    } else if (i == 2) {

                        String first = holder.sharedfeedlist.get(0).getUser().getFirstName() + " " + holder.sharedfeedlist.get(0).getUser().getLastName();
                        // first.length() plus four skips "A B and" and keeps " C D", the second
                        // name with its leading space.
                        sharepersons = first + " ," + sharepersons.substring(first.length() + " and".length());
                        sharepersons = sharepersons + " and " + (i - 1) + " Other";
                    } else if (i == 3) {
                        sharepersons = sharepersons.replace("and 1 Other", "");
                        sharepersons = sharepersons + "and " + (i - 1) + " Others";
                    } else if (i > 3) {
                        String str = String.valueOf(i - 2);
                        // i - 2 is the number the previous pass appended, so that phrase is
                        // removed before the larger one is added.
                        sharepersons = sharepersons.replace("and " + str + " Others", "");
                        sharepersons = sharepersons + "and " + (i - 1) + " Others";
                    }

                    // Each sharer's full name becomes a clickable word that opens that sharer's
                    // profile; failures in goToProfile are only printed.
                    final ClickableTextView.ClickableWord shareuser = new ClickableTextView.ClickableWord(us.getUser().getFirstName() + " " + us.getUser().getLastName(), new ColoulessClickableSpan() {
                        @Override
                        public void onClick(View view) {
                            Bundle bundle = new Bundle();
                            try {
                                goToProfile(us.getUser().getID().toString());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    words.add(shareuser);

                    // A new footer view per sharer; holder.sharedLower ends the loop pointing at
                    // the last one, which the next bind detaches.
                    holder.sharedLower = mInflater.inflate(R.layout.shared_lower, null);
                    holder.share_like_flay_list.add(i, (FrameLayout) holder.sharedLower.findViewById(R.id.tot_like_lay));
                    holder.share_cmt_flay_list.add(i, (FrameLayout) holder.sharedLower.findViewById(R.id.tot_cmt_lay));
                    holder.share_sha_flay_list.add(i, (FrameLayout) holder.sharedLower.findViewById(R.id.tot_share_lay));
                    holder.share_txtLike_list.add(i, (FontTextView) holder.sharedLower.findViewById(R.id.txtLike));
                    holder.share_FooterUserName.add(i, (ClickableTextView) holder.sharedLower.findViewById(R.id.shared_txtTitle));
                    holder.share_likescount_list.add(i, (FontTextView) holder.sharedLower.findViewById(R.id.txtLikeCount));
                    holder.share_cmtscount_list.add(i, (FontTextView) holder.sharedLower.findViewById(R.id.txtCmntCount));
                    holder.share_totallike_lay_list.add(i, (LinearLayout) holder.sharedLower.findViewById(R.id.totalTopbox));

                    // These single-view fields are reassigned each pass, so while this footer is
                    // filled they point at this sharer's views.
                    holder.share_txtComment = (FontTextView) holder.sharedLower.findViewById(R.id.txtComment);

                    holder.txtSharedFooterWhen = (FontTextView) holder.sharedLower.findViewById(R.id.txtSharedTime);
                    holder.textSharedFooterCaption = (FontTextView) holder.sharedLower.findViewById(R.id.textSharedFooterCaption);

                    holder.imgSharedFooterUserpic = (CircularImageView) holder.sharedLower.findViewById(R.id.shared_header_userpic);
                    // The footer is attached before it is filled; the order has no effect on the
                    // values shown.
                    holder.SharedFooterItem.addView(holder.sharedLower);

                    holder.share_txtLike_list.get(k).setSelected(us.getIsLiked());
                    holder.share_txtLike_list.get(k).setText(likestring(us.getIsLiked()));

                    holder.share_FooterUserName.get(i).setText(us.getUser().getFirstName() + " " + us.getUser().getLastName());
                    imageloader.DisplayImage(PathUtils.profileImage(us.getUser().getDisplayImage(), us.getUser().getGender()), holder.imgSharedFooterUserpic);
                    // Plain numbers are written first and then replaced with labelled text and
                    // visibility by the count rules below.
                    holder.share_cmtscount_list.get(i).setText("" + us.getTotalComments());
                    holder.share_likescount_list.get(i).setText("" + us.getTotalLikes());
                    holder.txtSharedFooterWhen.setText(TimeUtils.findDatesAgo(us.getSharedate()));

                    if (us.getShareMessage() != null) {
                        holder.textSharedFooterCaption.setVisibility(View.VISIBLE);
                        // The share message is rendered as HTML; a null message hides the caption
                        // line.
                        holder.textSharedFooterCaption.setText(htmlFromHtml(us.getShareMessage()));
                    } else {
                        holder.textSharedFooterCaption.setVisibility(View.GONE);
                    }
                    // All three count views are made visible before the rules below hide any,
                    // since the footer is new and a rule only hides what it must.
                    holder.share_totallike_lay_list.get(i).setVisibility(View.VISIBLE);
                    holder.share_cmtscount_list.get(i).setVisibility(View.VISIBLE);
                    holder.share_likescount_list.get(i).setVisibility(View.VISIBLE);

                    // Picks labels and visibility per count: 1 like and 3 comments gives "1 Like"
                    // and "3 Comments"; 0 likes and 2 comments hides the like count and shows "2
                    // Comments"; both zero hide the whole count bar.
                    if (us.getTotalLikes() != 0 && us.getTotalComments() != 0) {
                        if (us.getTotalLikes() != 1 && us.getTotalComments() != 1) {
                            holder.share_likescount_list.get(i).setText(us.getTotalLikes() + " Likes");
                            holder.share_cmtscount_list.get(i).setText(us.getTotalComments() + " Comments");
                        } else if ((us.getTotalLikes() == 1) && (us.getTotalComments() == 1)) {
                            holder.share_likescount_list.get(i).setText(us.getTotalLikes() + " Like");
                            holder.share_cmtscount_list.get(i).setText(us.getTotalComments() + " Comment");
                        } else if (us.getTotalLikes() == 1) {
                            holder.share_likescount_list.get(i).setText(us.getTotalLikes() + " Like");
                            holder.share_cmtscount_list.get(i).setText(us.getTotalComments() + " Comments");
                        } else {
                            holder.share_likescount_list.get(i).setText(us.getTotalLikes() + " Likes");
                            holder.share_cmtscount_list.get(i).setText(us.getTotalComments() + " Comment");
                        }
                    } else if ((us.getTotalLikes() == 0) && (us.getTotalComments() == 0)) {
                        holder.share_totallike_lay_list.get(i).setVisibility(View.GONE);
                        holder.share_likescount_list.get(i).setVisibility(View.GONE);
                        holder.share_cmtscount_list.get(i).setVisibility(View.GONE);
                    } else if (us.getTotalLikes() == 0) {
                        holder.share_cmtscount_list.get(i).setVisibility(View.VISIBLE);
                        holder.share_likescount_list.get(i).setVisibility(View.GONE);
                        if (us.getTotalComments() == 1) {
                            holder.share_cmtscount_list.get(i).setText(us.getTotalComments() + " Comment");
                        } else {
                            holder.share_cmtscount_list.get(i).setText(us.getTotalComments() + " Comments");
                        }
                    } else {
                        holder.share_likescount_list.get(i).setVisibility(View.VISIBLE);
                        holder.share_cmtscount_list.get(i).setVisibility(View.GONE);
                        if (us.getTotalLikes() == 1) {
                            holder.share_likescount_list.get(i).setText(us.getTotalLikes() + " Like");
                        } else {
                            holder.share_likescount_list.get(i).setText(us.getTotalLikes() + " Likes");
                        }
                    }
                    // Optimistic like toggle for one sharer's post: the model object and its
                    // footer change at once, then the Like request is sent with the post id and a
                    // fixed LikeTypeID of "40". The same body is sent for like and unlike.
                    holder.share_like_flay_list.get(i).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            WebRequest<String> webRequest = new WebRequest<>();
                            List<NameValuePair> postdata = new ArrayList<>();
                            BasicNameValuePair keyid = new BasicNameValuePair("KeyID", us.getPostID().toString());
                            BasicNameValuePair liketype = new BasicNameValuePair("LikeTypeID", "40");
                            if (!us.getIsLiked()) {
                                us.setTotalLikes(us.getTotalLikes() + 1);
                                us.setIsLiked(true);
                                holder.share_txtLike_list.get(k).setSelected(us.getIsLiked());
                                holder.share_txtLike_list.get(k).setText(likestring(us.getIsLiked()));
                                holder.share_totallike_lay_list.get(k).setVisibility(View.VISIBLE);
                                holder.share_likescount_list.get(k).setVisibility(View.VISIBLE);
                                if (us.getTotalLikes() == 1) {
                                    holder.share_likescount_list.get(k).setText(us.getTotalLikes() + " Like");
                                } else {
                                    holder.share_likescount_list.get(k).setText(us.getTotalLikes() + " Likes");
                                }
                            } else {
                                // On unlike the count bar hides only when both likes and comments
                                // are now zero, e.g. 1 like and 0 comments drop to 0 likes and
                                // hide the bar.
                                us.setTotalLikes(us.getTotalLikes() - 1);
                                us.setIsLiked(false);
                                holder.share_txtLike_list.get(k).setSelected(us.getIsLiked());
                                holder.share_txtLike_list.get(k).setText(likestring(us.getIsLiked()));
                                if (us.getTotalLikes() == 0) {
                                    holder.share_likescount_list.get(k).setVisibility(View.GONE);
                                    if (us.getTotalComments() == 0) {
                                        holder.share_totallike_lay_list.get(k).setVisibility(View.GONE);
                                    }
                                } else if (us.getTotalLikes() == 1) {
                                    holder.share_likescount_list.get(k).setText(us.getTotalLikes() + " Like");
                                } else {
                                    holder.share_likescount_list.get(k).setText(us.getTotalLikes() + " Likes");
                                }
                            }

                            postdata.add(keyid);
                            postdata.add(liketype);
                            // Logs the sharer count before the request, for tracing.
                            LogUtils.LOGD("polls", " before web size  " + holder.sharedfeedlist.size());
                            webRequest.SendRequest("Like", postdata, header, "POST", String.class, new WebResponseCallback<String>() {
                                @Override
                                public void OnSuccess(WebResponse<String> result) {

                                    // The first result is read as the server's liked state, and
                                    // the model changes only when it disagrees, so a confirmed tap
                                    // keeps the optimistic values. Only the like label is
                                    // refreshed here, not the count text.
                                    boolean flagstatus = Boolean.valueOf(result.Results.get(0));
                                    if (flagstatus) {
                                        if (!us.getIsLiked()) {
                                            us.setTotalLikes(us.getTotalLikes() + 1);
                                            us.setIsLiked(true);
                                            holder.share_txtLike_list.get(k).setSelected(us.getIsLiked());
                                            holder.share_txtLike_list.get(k).setText(likestring(us.getIsLiked()));
                                        }
                                    } else {
                                        if (us.getIsLiked()) {
                                            us.setTotalLikes(us.getTotalLikes() - 1);
                                            us.setIsLiked(false);
                                            holder.share_txtLike_list.get(k).setSelected(us.getIsLiked());
                                            holder.share_txtLike_list.get(k).setText(likestring(us.getIsLiked()));
                                        }
                                    }
                                    // Stores the object back at index k so later taps on this
                                    // footer read its updated state.
                                    holder.sharedfeedlist.set(k, us);
                                }

                                @Override
                                public void OnFailure(WebResponse<String> result) {
                                    // Flips the like once more, which reverses the change the tap
                                    // made: a tap that went from 4 to 5 likes returns to 4 and
                                    // unliked.
                                    Toast.makeText(context, R.string.network_failure, Toast.LENGTH_LONG).show();

                                    if (!us.getIsLiked()) {
                                        us.setTotalLikes(us.getTotalLikes() + 1);
                                        us.setIsLiked(true);
                                        holder.share_txtLike_list.get(k).setSelected(us.getIsLiked());
                                        holder.share_txtLike_list.get(k).setText(likestring(us.getIsLiked()));
                                        holder.share_totallike_lay_list.get(k).setVisibility(View.VISIBLE);
                                        holder.share_likescount_list.get(k).setVisibility(View.VISIBLE);
                                        if (us.getTotalLikes() == 1) {
                                            holder.share_likescount_list.get(k).setText(us.getTotalLikes() + " Like");
                                        } else {
                                            holder.share_likescount_list.get(k).setText(us.getTotalLikes() + " Likes");
                                        }
                                    } else {
                                        us.setTotalLikes(us.getTotalLikes() - 1);
                                        us.setIsLiked(false);
                                        holder.share_txtLike_list.get(k).setSelected(us.getIsLiked());
                                        holder.share_txtLike_list.get(k).setText(likestring(us.getIsLiked()));
                                        if (us.getTotalLikes() == 0) {
                                            holder.share_likescount_list.get(k).setVisibility(View.GONE);
                                            if (us.getTotalComments() == 0) {
                                                holder.share_totallike_lay_list.get(k).setVisibility(View.GONE);
                                            }
                                        } else if (us.getTotalLikes() == 1) {
                                            holder.share_likescount_list.get(k).setText(us.getTotalLikes() + " Like");
                                        } else {
                                            holder.share_likescount_list.get(k).setText(us.getTotalLikes() + " Likes");
                                        }
                                    }
                                }
                            });
                        }
                    });
                    // Opens comments for this sharer's post, passing its post id and the owner
                    // entry's id; like type and feed type come from the shared-item constants in
                    // Constants.
                    holder.share_cmt_flay_list.get(i).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            boolean isliked;
                            if (holder.sharedfeedlist.get(k).getIsLiked()) {
                                isliked = true;
                            } else {
                                isliked = false;
                            }
                            Bundle bundle = new Bundle();
                            // Values are read from sharedfeedlist at tap time, so like changes
                            // made by earlier taps are passed on.
                            bundle.putInt("feedid", holder.sharedfeedlist.get(k).getPostID());
                            bundle.putInt("Titbits_feedid", holder.cur_titbits_id);
                            bundle.putBoolean("isliked", isliked);
                            bundle.putInt("totallikes", holder.sharedfeedlist.get(k).getTotalLikes());
                            bundle.putInt("liketype", Constants.shared_liketype);
                            bundle.putInt("feedtype", Constants.shared_feedcode);
                            bundle.putInt("sharedfriends", us.getPostID());
                            bundle.putInt("totalcomments", holder.sharedfeedlist.get(k).getTotalComments());
                            LogUtils.LOGD("log", "feedlist passing post id  " + us.getPostID());

                            ((HomeActivity) context).addFragments(FragmentClass.COMMENTFRAGMENT, bundle);
                        }
                    });

                    // Shares the original entry, not the sharer's post; null lead content or
                    // description is replaced by an empty string before the call.
                    holder.share_sha_flay_list.get(i).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (holder.cur_leadcontent == null) {
                                holder.cur_leadcontent = "";
                            }
                            if (holder.cur_description == null) {
                                holder.cur_description = "";
                            }
                            ((HomeActivity) context).showShareFragment(holder.cur_titbits_id + "", holder.cur_sharetype + "",
                                    holder.imgurl, holder.cur_leadcontent, holder.cur_description);
                        }
                    });

                    //like onclick

                    holder.share_likescount_list.get(i).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Tapping a sharer's like count opens the list of people who liked
                            // that post.
                            Bundle bundle = new Bundle();
                            bundle.putInt("feedid", holder.sharedfeedlist.get(k).getPostID());
                            bundle.putInt("liketype", Constants.shared_liketype);
                            ((HomeActivity) context).addFragments(FragmentClass.LIKEFRAGMENT, bundle);
                        }
                    });

                    // The comment count opens the same comment screen, with the same arguments, as
                    // the comment box above.
                    holder.share_cmtscount_list.get(i).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            boolean isliked;
                            if (holder.sharedfeedlist.get(k).getIsLiked()) {
                                isliked = true;
                            } else {
                                isliked = false;
                            }
                            Bundle bundle = new Bundle();
                            bundle.putInt("feedid", holder.sharedfeedlist.get(k).getPostID());
                            bundle.putInt("Titbits_feedid", holder.cur_titbits_id);
                            bundle.putBoolean("isliked", isliked);
                            bundle.putInt("totallikes", holder.sharedfeedlist.get(k).getTotalLikes());
                            bundle.putInt("liketype", Constants.shared_liketype);
                            bundle.putInt("feedtype", Constants.shared_feedcode);
                            bundle.putInt("sharedfriends", us.getPostID());
                            bundle.putInt("totalcomments", holder.sharedfeedlist.get(k).getTotalComments());
                            LogUtils.LOGD("log", "feedlist passing post id  " + us.getPostID());

                            ((HomeActivity) context).addFragments(FragmentClass.COMMENTFRAGMENT, bundle);
                        }
                    });
                    //shared user Name

                    holder.share_FooterUserName.get(i).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            try {
                                // Opens the profile of the sharer at index k as read at tap time.
                                goToProfile(holder.sharedfeedlist.get(k).getUser().getID().toString());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }

                // The owner's name gets " 's", e.g. "X Y 's"; the header text is the names, "
                // shared ", the owner, a space, shared_type, then the lead content.
                String owner = holder.cur_username + " 's";
                SpannableString ss = new SpannableString(sharepersons + " shared " + owner + " " + holder.shared_type + feedItem.getLeadContent());

                // The first gray span covers exactly " shared " (8 characters) right after the
                // names, e.g. offsets 3 to 11 when the names are "A B".
                ss.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.gray)), (sharepersons.length()), (sharepersons.length()) + " shared ".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                // With owner "X Y 's" (length 6), the second gray span starts after the space, at
                // 3 + 8 + 6 + 1 = 18, and runs for shared_type.length() characters. These offsets
                // must be kept in step with how ss is built above.
                ss.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.gray)), (sharepersons.length() + " shared ".length()) + (owner.length()) + 1,
                        (sharepersons.length() + " shared ".length()) + (owner.length()) + 1 + (holder.shared_type.length()), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                // The owner's name with its suffix is a clickable word that opens the owner's
                // profile.
                final ClickableTextView.ClickableWord owner_name = new ClickableTextView.ClickableWord(owner, new ColoulessClickableSpan() {
                    @Override
                    public void onClick(View view) {
                        Bundle bundle = new Bundle();
                        try {
                            goToProfile("" + holder.cur_UserId);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                words.add(owner_name);

                holder.shared_txtTitle.setTextWithClickableWords(ss, words);
                // The header time is that of the last sharer in the list; the list is non-empty
                // here because the count was above zero.
                holder.txtSharedTime.setText(TimeUtils.findDatesAgo((holder.sharedfeedlist.get(holder.sharedfeedlist.size() - 1)).getSharedate()));

            } else {
                // Plain layout: the owner's like and comment bar returns, and both shared
                // containers are hidden, though their children stay until the next shared bind.
                holder.likecmt_lay.setVisibility(View.VISIBLE);

                holder.SharedHeaderItem.setVisibility(View.GONE);
                holder.SharedFooterItem.setVisibility(View.GONE);
            }
            // Listeners are set on every bind, so each tap uses this position's entry and the
            // holder's current values.
            commonlistners(holder, position);

            // Forum rows lack the comment box views (see getCustomView), so they skip comment
            // wiring.
            if (holder.cur_feedcode != 5002) {
                commentListnes(holder, position);
            }

        } catch (Exception e) {
            LogUtils.LOGD("exception", "new view exception " + e.toString());

            e.printStackTrace();
            view = (LayoutInflater.from(context)).inflate(R.layout.feed_list_empty, null);
        }
        return view;
    }

    /**
     * Shows the comment count and makes both the comment box and the count open the comment
     * screen. The bundle uses the holder's id, like state, like count, like type, feed code and
     * comment count as read at tap time.
     */
    private void commentListnes(final ViewHolder holder, final int position) {
        // Made visible first so likecoment can hide it again for a zero count on a recycled row.
        holder.textTotalcmts.setVisibility(View.VISIBLE);
        likecoment(holder.textTotalcmts, holder.cmts, R.string.comment);
        final Feeds item = getItem(position);
        holder.tot_cmt_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putInt("feedid", holder.cur_titbits_id);
                bundle.putBoolean("isliked", holder.cur_isliked);
                bundle.putInt("totallikes", holder.likes);
                bundle.putInt("liketype", holder.cur_liketype);
                bundle.putInt("feedtype", holder.cur_feedcode);
                bundle.putInt("totalcomments", holder.cmts);
                ((HomeActivity) context).addFragments(FragmentClass.COMMENTFRAGMENT, bundle);
            }
        });
        holder.textTotalcmts.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putInt("feedid", holder.cur_titbits_id);
                bundle.putInt("feedtype", holder.cur_feedcode);
                bundle.putBoolean("isliked", holder.cur_isliked);
                bundle.putInt("totallikes", holder.likes);
                bundle.putInt("liketype", holder.cur_liketype);
                bundle.putInt("totalcomments", holder.cmts);
                ((HomeActivity) context).addFragments(FragmentClass.COMMENTFRAGMENT, bundle);
            }
        });
    }

    /**
     * Wires the owner row's like box, share box, like count and name; the entry is fetched once
     * per bind and captured by the like listener.
     */
    private void commonlistners(final ViewHolder holder, final int position) {
        final Feeds feedItem = getItem(position);

        // Toggles the model first so the redraw shows the new state at once, then sends the
        // request; notifyDataSetChanged rebinds the visible rows, e.g. 4 likes and unliked becomes
        // 5 and the label switches to Unlike.
        holder.tot_like_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                togglelike(feedItem);
                OnLikeClick(feedItem);
                notifyDataSetChanged();

            }
        });

        holder.tot_share_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Null lead content or description becomes an empty string before the share call.
                if (holder.cur_leadcontent == null) {
                    holder.cur_leadcontent = "";
                }
                if (holder.cur_description == null) {
                    holder.cur_description = "";
                }
                ((HomeActivity) context).showShareFragment(holder.cur_titbits_id + "", holder.cur_sharetype + "",
                        holder.imgurl, holder.cur_leadcontent, holder.cur_description);
            }
        });


        // The like count opens the list of likers for this entry, by id and like type.
        holder.textTotallikes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putInt("feedid", holder.cur_titbits_id);
                bundle.putInt("liketype", holder.cur_liketype);
                ((HomeActivity) context).addFragments(FragmentClass.LIKEFRAGMENT, bundle);

            }
        });
        // The owner's name opens the owner's profile; failures are only printed.
        holder.txtUsername.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    goToProfile("" + holder.cur_UserId);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Null or whitespace-only input returns an empty Spanned instead of being passed to
     * Html.fromHtml; other input is parsed as HTML, so markup such as bold tags becomes styled
     * text.
     */
    public Spanned htmlFromHtml(String html) {
        Spanned result;

        if (html != null && !html.trim().equalsIgnoreCase("")) {
            result = Html.fromHtml(html);
        } else {
            result = Html.fromHtml("");
        }
        return result;
    }


    /**
     * Reads each User element into a UserShared by reflection: every attribute name must equal a
     * declared UserShared field name, case-sensitively, and only fields whose type accepts a
     * String or an Integer are set, so a primitive int field is skipped. A first child named
     * ShareMessage supplies the message. Any failure stops the parse and returns the users read so
     * far.
     */
    public ArrayList<UserShared> parseUser(String input) {

        LogUtils.LOGD("jp", "json shared  =  " + input);
        ArrayList<UserShared> sharedUserList = new ArrayList<UserShared>();
        UserShared obj = new UserShared();
        try {
            Field f;
            XmlPullParser parser = Xml.newPullParser();
            parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
            // getBytes uses the platform charset; a null input throws here and the method returns
            // an empty list.
            InputStream is = new ByteArrayInputStream(input.getBytes());
            parser.setInput(is, null);
            int eventType = parser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        String tagName = parser.getName();
                        // Tag names are compared ignoring case, unlike the attribute-to-field
                        // matching below.
                        if (tagName.equalsIgnoreCase("User")) {
                            obj = new UserShared();
                            for (int i = 0; i < parser.getAttributeCount(); i++) {
                                // An attribute with no field of that name throws
                                // NoSuchFieldException, which ends the whole parse in the generic
                                // catch.
                                f = obj.getClass().getDeclaredField(parser.getAttributeName(i));
                                f.setAccessible(true);
                                if (f.getType().isAssignableFrom(String.class)) {
                                    f.set(obj, parser.getAttributeValue(null, parser.getAttributeName(i)));
                                } else if (f.getType().isAssignableFrom(Integer.class)) {
                                    // Integer.parseInt throws on non-numeric text, which also ends
                                    // the parse in the catch below.
                                    f.set(obj, Integer.parseInt(parser.getAttributeValue(null, parser.getAttributeName(i))));
                                }
                                f.setAccessible(false);
                            }
                            // nextTag moves to the first child element or to the User end tag; for
                            // an element with no children getName returns User, so no message is
                            // read.
                            parser.nextTag();
                            LogUtils.LOGD("share", "parser.getName() " + parser.getName());
                            if (parser.getName().equalsIgnoreCase("ShareMessage"))
                            {
                                int eventType1 = parser.next();

                                // An empty ShareMessage element gives END_TAG instead of TEXT,
                                // leaving the message unset.
                                if (eventType1 == XmlPullParser.TEXT) {
                                    obj.setShareMessage(parser.getText());

                                    LogUtils.LOGD("share", "parser.getText " + parser.getText());
                                }
                                LogUtils.LOGD("share", "parser.getText " + parser.getText());


                            }
                            // A User is added only after its attributes and message were read, so
                            // a failure inside one element leaves it out.
                            sharedUserList.add(obj);
                        }
                        break;
                }
                eventType = parser.next();
            }
        } catch (XmlPullParserException ex) {
            LogUtils.LOGD("jp", "XmlPullParserException " + ex.toString());
            ex.printStackTrace();
        } catch (Exception e) {
            LogUtils.LOGD("jp", "Exception " + e.toString());
            // The catch logs every declared field name of UserShared, which helps match the
            // attribute names that failed.
            Field[] f = obj.getClass().getDeclaredFields();
            LogUtils.LOGD("jp", "Exception " + f.length);

            for (int i = 0; i < f.length; i++) {
                LogUtils.LOGD("jp", "Exception " + i + " field" + f[i].getName());
            }
            e.printStackTrace();
        }
        return sharedUserList;
    }

    /**
     * Shows the thumbnail for url and the given description, and the caption only when the lead
     * content has non-blank text. Failures are printed here and leave the row partly filled,
     * instead of reaching getView's catch.
     */
    public void photoFeeds(View view, ViewHolder holder, String desc, String url) {
        try {
            imageloader.DisplayImage(PathUtils.albumsThumb3(url), holder.imgStatus);
            holder.textDescription.setVisibility(View.VISIBLE);
            holder.textDescription.setText("" + desc);
            if (holder.cur_leadcontent != null && !holder.cur_leadcontent.trim().equalsIgnoreCase("")) {
                LogUtils.LOGD("new", "visible  holder.cur_leadcontent  " + holder.cur_leadcontent + " desc " + desc + "  likes " + holder.likes);
                holder.txtCaption.setText("" + holder.cur_leadcontent);
                holder.txtCaption.setVisibility(View.VISIBLE);
            } else {
                LogUtils.LOGD("new", " gone holder.cur_leadcontent  " + holder.cur_leadcontent + " desc " + desc + "  likes " + holder.likes);
                holder.txtCaption.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the photo viewer on index 0 of the given list; the holder argument is not read.
     */
    public void OnPhotoClick(final ViewHolder holder, final ArrayList<Image> image_list) {
        Bundle bundle = new Bundle();
        bundle.putInt("position", 0);
        bundle.putSerializable("imagelist", image_list);

        ((HomeActivity) context).addFragments(FragmentClass.PHOTOSVIEWACTIVITY, bundle);

    }

    /**
     * Sets the album description, reads each Photos element of input into an Image by reflection
     * and fills the album slots. A parse error keeps the images read before it.
     */
    public void parse(View view, String input, ViewHolder holder, String desc) {
        holder.textDescription.setVisibility(View.VISIBLE);
        holder.textDescription.setText("" + desc);
        final ArrayList<Image> imagelist = new ArrayList<>();
        try {
            Field f;
            XmlPullParser parser = Xml.newPullParser();
            parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
            InputStream is = new ByteArrayInputStream(input.getBytes());
            parser.setInput(is, null);
            int eventType = parser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        String tagName = parser.getName();
                        // Attributes of each Photos element fill same-named Image fields, under
                        // the same String and Integer rules as parseUser.
                        if (tagName.equalsIgnoreCase("Photos")) {
                            Image obj = new Image();
                            for (int i = 0; i < parser.getAttributeCount(); i++) {
                                f = obj.getClass().getDeclaredField(parser.getAttributeName(i));
                                f.setAccessible(true);
                                if (f.getType().isAssignableFrom(String.class)) {
                                    f.set(obj, parser.getAttributeValue(null, parser.getAttributeName(i)));
                                } else if (f.getType().isAssignableFrom(Integer.class)) {
                                    f.set(obj, Integer.parseInt(parser.getAttributeValue(null, parser.getAttributeName(i))));
                                }
                                f.setAccessible(false);
                            }
                            imagelist.add(obj);
                        }
                        break;
                }
                eventType = parser.next();
            }
        } catch (XmlPullParserException ex) {
            ex.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Slots by count: four or more show the first four; two or three show only two, e.g. 3
        // photos show the first two; one shows a single slot with the right column hidden; zero
        // changes no visibility and leaves imgurl empty.
        if (imagelist.size() > 3) {
            holder.imgalbum1.setVisibility(View.VISIBLE);
            holder.album_right_lay.setVisibility(View.VISIBLE);
            holder.imgalbum2.setVisibility(View.VISIBLE);
            holder.imgalbum3.setVisibility(View.VISIBLE);
            holder.imgalbum4.setVisibility(View.VISIBLE);

            imageloader.DisplayImage(PathUtils.albumsThumb3(imagelist.get(0).getPhotoFile()), holder.imgalbum1);
            imageloader.DisplayImage(PathUtils.albumsThumb3(imagelist.get(1).getPhotoFile()), holder.imgalbum2);
            imageloader.DisplayImage(PathUtils.albumsThumb3(imagelist.get(2).getPhotoFile()), holder.imgalbum3);
            imageloader.DisplayImage(PathUtils.albumsThumb3(imagelist.get(3).getPhotoFile()), holder.imgalbum4);
            // The share image is the first photo's thumbnail in each case.
            holder.imgurl = PathUtils.albumsThumb3(imagelist.get(0).getPhotoFile());

        } else if (imagelist.size() > 1) {
            holder.imgalbum1.setVisibility(View.VISIBLE);
            holder.album_right_lay.setVisibility(View.VISIBLE);
            holder.imgalbum2.setVisibility(View.VISIBLE);

            imageloader.DisplayImage(PathUtils.albumsThumb3(imagelist.get(0).getPhotoFile()), holder.imgalbum1);
            imageloader.DisplayImage(PathUtils.albumsThumb3(imagelist.get(1).getPhotoFile()), holder.imgalbum2);
            holder.imgalbum3.setVisibility(View.GONE);
            holder.imgalbum4.setVisibility(View.GONE);
            holder.imgurl = PathUtils.albumsThumb3(imagelist.get(0).getPhotoFile());
        } else if (imagelist.size() == 1) {
            holder.imgalbum1.setVisibility(View.VISIBLE);
            imageloader.DisplayImage(PathUtils.albumsThumb3(imagelist.get(0).getPhotoFile()), holder.imgalbum1);
            holder.imgalbum2.setVisibility(View.GONE);
            holder.album_right_lay.setVisibility(View.GONE);
            holder.imgalbum3.setVisibility(View.GONE);
            holder.imgalbum4.setVisibility(View.GONE);
            holder.imgurl = PathUtils.albumsThumb3(imagelist.get(0).getPhotoFile());
        }
    }

    /**
     * For each element named tag, ignoring case, it creates a new instance of obj's class, which
     * needs an accessible no-argument constructor, fills fields named by the attributes and
     * appends it to list. obj only supplies the class and is never filled. With innertag set, the
     * element's first child of that name supplies text for the field of the same name, e.g. Answer
     * with Value. Errors, null input included, stop the parse and return list with what was added.
     */
    public <T> ArrayList<T> xmlParse(String input, String tag, String innertag, Object obj, ArrayList<T> list) {
        try {
            Field f;
            // list must be non-null, since its size is logged before the try can catch anything.
            LogUtils.LOGD("share", "xmlParse" + list.size() + " " + input);
            XmlPullParser parser = Xml.newPullParser();
            parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
            InputStream is = new ByteArrayInputStream(input.getBytes());
            parser.setInput(is, null);
            int eventType = parser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_DOCUMENT:
                        break;
                    case XmlPullParser.START_TAG:
                        String tagName = parser.getName();
                        LogUtils.LOGD("share", "tagName " + parser.getName() + " " + tag);
                        if (tagName.equalsIgnoreCase(tag)) {
                            // Unchecked cast: the caller must pass an obj whose class is T, or the
                            // list will hold objects of another class and fail when read.
                            T object = (T) obj.getClass().newInstance();
                            for (int i = 0; i < parser.getAttributeCount(); i++) {
                                f = obj.getClass().getDeclaredField(parser.getAttributeName(i));
                                f.setAccessible(true);
                                LogUtils.LOGD("share", "attribute value " + parser.getAttributeValue(null, parser.getAttributeName(i)));

                                if (f.getType().isAssignableFrom(String.class)) {
                                    f.set(object, parser.getAttributeValue(null, parser.getAttributeName(i)));
                                } else if (f.getType().isAssignableFrom(Integer.class)) {
                                    f.set(object, Integer.parseInt(parser.getAttributeValue(null, parser.getAttributeName(i))));
                                }
                                f.setAccessible(false);
                            }

                            // Without innertag, child elements are skipped; they are reached by
                            // the outer loop only if they too match tag.
                            if (innertag != null) {
                                parser.nextTag();

                                LogUtils.LOGD("share", "inner tag name " + parser.getName());
                                if (parser.getName().equalsIgnoreCase(innertag)) {
                                    int eventType1 = parser.next();

                                    if (eventType1 == XmlPullParser.TEXT) {
                                        // The field name is innertag itself, so the model must
                                        // declare a field with exactly that name; only TEXT right
                                        // after the start tag is read.
                                        f = obj.getClass().getDeclaredField(innertag);
                                        f.setAccessible(true);
                                        if (f.getType().isAssignableFrom(String.class)) {
                                            f.set(object, parser.getText());
                                        } else if (f.getType().isAssignableFrom(Integer.class)) {
                                            f.set(object, Integer.parseInt(parser.getText()));
                                        }
                                        f.setAccessible(false);
                                    }
                                }
                            }

                            // An object is appended only after its attributes and inner text were
                            // read, so one that fails midway is not in the list.
                            list.add(object);
                        }


                        break;
                    default:
                        LogUtils.LOGD("new", "switch  ");
                }

                eventType = parser.next();
            }
        } catch (XmlPullParserException ex) {
            ex.printStackTrace();
        } catch (Exception e) {
            // On failure the declared field names of obj's class are logged, to compare with the
            // attribute names in the input.
            Field[] f = obj.getClass().getDeclaredFields();
            for (int i = 0; i < f.length; i++) {
                LogUtils.LOGD("jp", "Exception " + i + " field" + f[i].getName());
            }
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Builds one row per poll answer under pollstatistics, as a radio button for single choice or
     * a check box when IsMultiOption is anything but "0", each with a progress bar and a
     * percentage. Taps change the answer objects and every row at once, then post to the poll
     * endpoint; on success this overload writes the answers back into feeditem's description as
     * XML.
     */
    private void onPollStatus(final ViewHolder holder, final ArrayList<PollStatus> pollstatuslist, Flag flagobj, final Feeds feeditem) {
        LayoutInflater inflater = mInflater;
        holder.totalvotes = 0;
        // getIsMultiOption must return text, or equalsIgnoreCase throws.
        holder.multiselection = (!flagobj.getIsMultiOption().equalsIgnoreCase("0"));
        holder.isanswered = flagobj.getIsAnswered();
        // Old rows are removed first so children of pollstatistics line up by index with
        // pollstatuslist; the tap handlers rely on getChildAt(i) matching list item i.
        holder.pollstatistics.removeAllViews();
        // The total of all answers' votes is the denominator for every bar and percentage.
        for (int loopcnt = 0; loopcnt < pollstatuslist.size(); loopcnt++) {
            PollStatus pollstatus_ = pollstatuslist.get(loopcnt);
            holder.totalvotes += pollstatus_.getVotes();
        }
        for (int loopcnt = 0; loopcnt < pollstatuslist.size(); loopcnt++) {
            final int positiion = loopcnt;
            final PollStatus pollstatus = pollstatuslist.get(positiion);
            // A fresh statistics row per answer, with a null parent; it is added to pollstatistics
            // at the end of this pass.
            View inflatingpollstatusview = inflater.inflate(R.layout.poll_statistics, null);
            final RadioButton rbtnoption = (RadioButton) inflatingpollstatusview.findViewById(R.id.rdbtnoption);
            final CheckBox chkoption = (CheckBox) inflatingpollstatusview.findViewById(R.id.chktxtoption);
            final FontTextView txtoption = (FontTextView) inflatingpollstatusview.findViewById(R.id.txtoption);
            final ProgressBar pgrsstatus = (ProgressBar) inflatingpollstatusview.findViewById(R.id.pgrsstatus);
            final FontTextView txtpercentage = (FontTextView) inflatingpollstatusview.findViewById(R.id.txtpercentage);
            // Exactly one of radio-plus-label or check box is visible per row, and the other input
            // is hidden.
            if (holder.multiselection) {
                rbtnoption.setVisibility(View.GONE);
                txtoption.setVisibility(View.GONE);
                chkoption.setVisibility(View.VISIBLE);
                chkoption.setText(pollstatus.getTitle());
                LogUtils.LOGD("polls", " initial  answer  " + pollstatus.getTitle() + " id " + pollstatus.getID() + "  ? " + pollstatus.getIsMyAnswer());

                if (pollstatus.getIsMyAnswer()) {
                    chkoption.setChecked(true);
                } else {
                    chkoption.setChecked(false);
                }
            } else {
                rbtnoption.setVisibility(View.VISIBLE);
                chkoption.setVisibility(View.GONE);
                txtoption.setVisibility(View.VISIBLE);
                txtoption.setText(pollstatus.getTitle());
                if (pollstatus.getIsMyAnswer()) {
                    rbtnoption.setChecked(true);
                } else {
                    rbtnoption.setChecked(false);
                }
            }
            // The bar's maximum is the total, so each bar shows its answer's share; with a total
            // of 0 every bar is empty and the text reads 0%.
            pgrsstatus.setMax(holder.totalvotes);
            pgrsstatus.setProgress(pollstatus.getVotes());
            if (holder.totalvotes != 0) {
                // Each share is rounded on its own, e.g. 1 of 3 gives 33% and 2 of 3 gives 67%;
                // the rows need not add up to exactly 100.
                txtpercentage.setText(String.valueOf(Math.round(((double) pollstatus.getVotes() / (double) holder.totalvotes) * (double) 100) + "%"));
                holder.totalTopbox.setVisibility(View.VISIBLE);
                holder.txtVoteCount.setVisibility(View.VISIBLE);
                if (holder.totalvotes > 1) {
                    holder.txtVoteCount.setText(holder.totalvotes + " votes");
                } else {
                    holder.txtVoteCount.setText(holder.totalvotes + " vote");
                }
            } else {
                txtpercentage.setText("0%");
                holder.txtVoteCount.setVisibility(View.GONE);
            }
            // Single-choice vote; tapping the current answer does nothing. The first vote
            // (isanswered "0") raises the total by one, while changing an answer keeps the total
            // and takes one vote from the previously checked option. E.g. votes 2 and 1, total 3,
            // first answer mine: tapping the second gives 1 and 2, shown as 33% and 67%.
            rbtnoption.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!pollstatus.getIsMyAnswer()) {
                        if (holder.isanswered.equals("0")) {
                            holder.totalvotes++;
                        }
                        pgrsstatus.setMax(holder.totalvotes);
                        pollstatus.setVotes(pollstatus.getVotes() + 1);
                        pgrsstatus.setProgress(pollstatus.getVotes());
                        pollstatus.setIsMyAnswer(true);

                        if (holder.totalvotes != 0) {
                            txtpercentage.setText(String.valueOf(Math.round(((double) pollstatus.getVotes() / (double) holder.totalvotes) * (double) 100) + "%"));
                            holder.txtVoteCount.setVisibility(View.VISIBLE);
                            if (holder.totalvotes > 1) {
                                holder.txtVoteCount.setText(holder.totalvotes + " votes");
                            } else {
                                holder.txtVoteCount.setText(holder.totalvotes + " vote");
                            }
                        } else {
                            txtpercentage.setText("0%");
                            holder.txtVoteCount.setVisibility(View.GONE);
                        }
                        for (int loopcntinner = 0; loopcntinner < pollstatuslist.size(); loopcntinner++) {
                            final PollStatus pollstatuscopy = pollstatuslist.get(loopcntinner);
                            if (pollstatus != pollstatuscopy) {
                                final View viewcopy = holder.pollstatistics.getChildAt(loopcntinner);
                                final RadioButton rbtnoptioncopy = (RadioButton) viewcopy.findViewById(R.id.rdbtnoption);
                                final ProgressBar pgrsstatuscopy = (ProgressBar) viewcopy.findViewById(R.id.pgrsstatus);
                                final FontTextView txtpercentagecopy = (FontTextView) viewcopy.findViewById(R.id.txtpercentage);

                                // Only an option whose radio is still checked loses a vote, so
                                // options the user never chose keep their counts.
                                if (holder.isanswered.equals("1")) {
                                    if (rbtnoptioncopy.isChecked()) {
                                        pollstatuscopy.setVotes(pollstatuscopy.getVotes() - 1);
                                    }
                                }
                                // Every other radio is cleared by hand because the rows are
                                // separate views, not members of one RadioGroup.
                                rbtnoptioncopy.setChecked(false);
                                pgrsstatuscopy.setMax(holder.totalvotes);
                                pgrsstatuscopy.setProgress(pollstatuscopy.getVotes());
                                pollstatuscopy.setIsMyAnswer(false);

                                if (holder.totalvotes != 0) {
                                    txtpercentagecopy.setText(String.valueOf(Math.round(((double) pollstatuscopy.getVotes() / (double) holder.totalvotes) * (double) 100) + "%"));
                                    holder.totalTopbox.setVisibility(View.VISIBLE);
                                    holder.txtVoteCount.setVisibility(View.VISIBLE);
                                    if (holder.totalvotes > 1) {
                                        holder.txtVoteCount.setText(holder.totalvotes + " votes");
                                    } else {
                                        holder.txtVoteCount.setText(holder.totalvotes + " vote");
                                    }
                                } else {
                                    txtpercentagecopy.setText("0%");
                                    holder.txtVoteCount.setVisibility(View.GONE);
                                }

                                viewcopy.invalidate();
                            }
                        }
                        // After any radio vote the poll counts as answered, so later switches no
                        // longer raise the total.
                        holder.isanswered = "1";
                        pollstatuslist.set(positiion, pollstatus);
                        List<NameValuePair> postdata = new ArrayList<NameValuePair>();
                        // The body carries the poll id, the chosen answer id and an empty ShareID.
                        BasicNameValuePair titbitid = new BasicNameValuePair("PollID", "" + holder.cur_titbits_id);
                        BasicNameValuePair answer = new BasicNameValuePair("Answers", "" + pollstatus.getID());
                        BasicNameValuePair shareid = new BasicNameValuePair("ShareID", "");
                        postdata.add(titbitid);
                        postdata.add(answer);
                        postdata.add(shareid);
                        WebRequest<PollResult> webrequest = new WebRequest<>();
                        webrequest.SendRequest("poll", postdata, header, "POST", PollResult.class, new WebResponseCallback<PollResult>() {
                            @Override
                            public void OnSuccess(WebResponse<PollResult> result) {
                                // The answers, as now held in memory, are written back into the
                                // entry so a later bind parses the new counts.
                                feeditem.setDescription(pojotoxml(pollstatuslist));
                            }

                            @Override
                            public void OnFailure(WebResponse<PollResult> result) {
                                Toast.makeText(context, "Voting Failed.", Toast.LENGTH_LONG).show();

                            }
                        });

                    }
                }
            });
            // Multi-choice toggle. A CompoundButton flips its checked state before the click
            // listener runs, so isChecked already gives the new state: checked adds a vote to this
            // option and to the total, unchecked takes one from each.
            chkoption.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (chkoption.isChecked()) {
                        holder.totalvotes++;
                        pollstatus.setVotes(pollstatus.getVotes() + 1);
                        pgrsstatus.setMax(holder.totalvotes);
                        pgrsstatus.setProgress(pollstatus.getVotes());
                        pollstatus.setIsMyAnswer(true);
                    } else {
                        holder.totalvotes--;
                        pollstatus.setVotes(pollstatus.getVotes() - 1);
                        pgrsstatus.setMax(holder.totalvotes);
                        pgrsstatus.setProgress(pollstatus.getVotes());
                        pollstatus.setIsMyAnswer(false);
                    }
                    if (holder.totalvotes != 0) {
                        txtpercentage.setText(String.valueOf(Math.round(((double) pollstatus.getVotes() / (double) holder.totalvotes) * (double) 100) + "%"));
                        holder.totalTopbox.setVisibility(View.VISIBLE);
                        holder.txtVoteCount.setVisibility(View.VISIBLE);
                        if (holder.totalvotes > 1) {
                            holder.txtVoteCount.setText(holder.totalvotes + " votes");
                        } else {
                            holder.txtVoteCount.setText(holder.totalvotes + " vote");
                        }
                    } else {
                        txtpercentage.setText("0%");
                        holder.txtVoteCount.setVisibility(View.GONE);
                    }
                    // answeredflag ends true if this or any other option is still mine, and
                    // isanswered follows it.
                    boolean answeredflag = chkoption.isChecked();
                    for (int loopcntinner = 0; loopcntinner < pollstatuslist.size(); loopcntinner++) {
                        final PollStatus pollstatuscopy = pollstatuslist.get(loopcntinner);
                        if (pollstatus != pollstatuscopy) {
                            final View viewcopy = holder.pollstatistics.getChildAt(loopcntinner);
                            final ProgressBar pgrsstatuscopy = (ProgressBar) viewcopy.findViewById(R.id.pgrsstatus);
                            final FontTextView txtpercentagecopy = (FontTextView) viewcopy.findViewById(R.id.txtpercentage);
                            pgrsstatuscopy.setMax(holder.totalvotes);
                            pgrsstatuscopy.setProgress(pollstatuscopy.getVotes());
                            if (pollstatuscopy.getIsMyAnswer()) {
                                answeredflag = true;
                            }

                            if (holder.totalvotes != 0) {
                                txtpercentagecopy.setText(String.valueOf(Math.round(((double) pollstatuscopy.getVotes() / (double) holder.totalvotes) * (double) 100) + "%"));
                                holder.totalTopbox.setVisibility(View.VISIBLE);
                                holder.txtVoteCount.setVisibility(View.VISIBLE);
                                if (holder.totalvotes > 1) {
                                    holder.txtVoteCount.setText(holder.totalvotes + " votes");
                                } else {
                                    holder.txtVoteCount.setText(holder.totalvotes + " vote");
                                }
                            } else {
                                txtpercentagecopy.setText("0%");
                                holder.txtVoteCount.setVisibility(View.GONE);
                            }
                        }
                    }
                    if (answeredflag) {
                        holder.isanswered = "1";
                    } else {
                        holder.isanswered = "0";
                    }
                    List<NameValuePair> postdata = new ArrayList<NameValuePair>();
                    BasicNameValuePair titbitid = new BasicNameValuePair("PollID", "" + holder.cur_titbits_id);
                    postdata.add(titbitid);
                    pollstatuslist.set(positiion, pollstatus);
                    // Answers is sent once per checked option, e.g. two checked options add two
                    // Answers pairs with their ids, followed by an empty ShareID; with none
                    // checked only PollID and ShareID are sent.
                    for (int loopcntinner = 0; loopcntinner < pollstatuslist.size(); loopcntinner++) {
                        final PollStatus pollstatuscopy = pollstatuslist.get(loopcntinner);
                        if (pollstatuscopy.getIsMyAnswer()) {
                            LogUtils.LOGD("polls", "  answer  " + pollstatuscopy.getTitle() + " id " + pollstatuscopy.getID() + "  ? " + pollstatuscopy.getIsMyAnswer());

                            BasicNameValuePair answer = new BasicNameValuePair("Answers", "" + pollstatuscopy.getID());
                            postdata.add(answer);
                        }
                    }
                    BasicNameValuePair shareid = new BasicNameValuePair("ShareID", "");
                    postdata.add(shareid);
                    WebRequest<PollResult> webrequest = new WebRequest<>();
                    webrequest.SendRequest("poll", postdata, header, "POST", PollResult.class, new WebResponseCallback<PollResult>() {
                        @Override
                        public void OnSuccess(WebResponse<PollResult> result) {
                            // On success the updated answers are written back into the entry's
                            // description as XML.
                            feeditem.setDescription(pojotoxml(pollstatuslist));

                        }

                        @Override
                        public void OnFailure(WebResponse<PollResult> result) {
                            Toast.makeText(context, "Voting Failed.", Toast.LENGTH_LONG).show();
                        }
                    });
                }
            });

            holder.pollstatistics.addView(inflatingpollstatusview);
        }
    }

    /**
     * The blog title and body are rendered as HTML, the body with clickable links, and read-more
     * opens the detail screen for this entry's id and code.
     */
    public void titbitSimilarBlogsSet(final ViewHolder holder, String profileurl) {
        holder.txtcaption.setText(htmlFromHtml(holder.cur_leadcontent));
        // LinkMovementMethod lets taps on links in the body open them instead of being ignored.
        holder.txt_blogcontent.setMovementMethod(LinkMovementMethod.getInstance());
        holder.txt_blogcontent.setText(htmlFromHtml(holder.cur_description));
        // The share image for blog-like rows is the owner's profile image from the given path.
        holder.imgurl = PathUtils.profileImage(profileurl, holder.cur_gender);
        holder.txt_readmore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putInt("id", holder.cur_titbits_id);
                bundle.putInt("feedcode", holder.cur_feedcode);
                ((HomeActivity) context).addFragments(FragmentClass.ARTICLEBLOGSDETAILFRAGMENT, bundle);
            }
        });
    }

    /**
     * Same reading of User elements as parseUser, with different logging: attributes fill
     * same-named UserShared fields, and a ShareMessage first child supplies the message. Errors
     * return the users read so far.
     */
    public ArrayList<UserShared> parse(String input) {

        ArrayList<UserShared> sharedUserList = new ArrayList<UserShared>();
        UserShared obj = new UserShared();
        try {
            LogUtils.LOGD("log", "in  input getting \n\n " + input);

            Field f;
            XmlPullParser parser = Xml.newPullParser();
            parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
            InputStream is = new ByteArrayInputStream(input.getBytes());
            parser.setInput(is, null);
            int eventType = parser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_DOCUMENT:
                        LogUtils.LOGD("log", "in switch START_DOCUMENT " + parser.getName());
                        break;
                    case XmlPullParser.START_TAG:
                        LogUtils.LOGD("log", "XmlPullParser.START_TAG  2");
                        String tagName = parser.getName();
                        LogUtils.LOGD("log", "in switch START_TAG  " + tagName);
                        if (tagName.equalsIgnoreCase("User")) {
                            obj = new UserShared();
                            for (int i = 0; i < parser.getAttributeCount(); i++) {
                                f = obj.getClass().getDeclaredField(parser.getAttributeName(i));
                                f.setAccessible(true);
                                if (f.getType().isAssignableFrom(String.class)) {
                                    f.set(obj, parser.getAttributeValue(null, parser.getAttributeName(i)));
                                } else if (f.getType().isAssignableFrom(Integer.class)) {
                                    f.set(obj, Integer.parseInt(parser.getAttributeValue(null, parser.getAttributeName(i))));
                                }
                                f.setAccessible(false);
                            }
                            parser.nextTag();
                            if (parser.getName().equalsIgnoreCase("ShareMessage"))
                            {
                                int eventType1 = parser.next();

                                if (eventType1 == XmlPullParser.TEXT) {
                                    obj.setShareMessage(parser.getText());
                                }
                            }
                            sharedUserList.add(obj);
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
        return sharedUserList;
    }

    /**
     * Replaces the content frame with a profile screen for UserID and adds it to the back stack,
     * so Back returns to the feed; the context must be a FragmentActivity.
     */
    private void goToProfile(String UserID) {
        FragmentTransaction fragmentTransaction = ((FragmentActivity) context).getSupportFragmentManager().beginTransaction();

        Bundle bundle = new Bundle();
        bundle.putString("UserID", UserID);
        UserProfileFragment profileFragment = new UserProfileFragment();
        profileFragment.setArguments(bundle);
        fragmentTransaction.replace(R.id.content_frame, profileFragment, "user_profile_fragment");
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();

    }

    /**
     * Writes each user as a User element with eleven attributes and an optional ShareMessage
     * child. Each value is concatenated with an empty string, so a null getter result is written
     * as the text null. On a serializer error the text written so far is returned.
     */
    public String sharetoxml(ArrayList<UserShared> sharedUserList) {
        XmlSerializer serializer = Xml.newSerializer();
        StringWriter stringwriter = new StringWriter();
        try {
            serializer.setOutput(stringwriter);
            serializer.startDocument("UTF-8", true);
            serializer.setFeature("http://xmlpull.org/v1/doc/features.html#indent-output", true);
            for (int loopcnt = 0; loopcnt < sharedUserList.size(); loopcnt++) {
                UserShared user_shared = sharedUserList.get(loopcnt);
                serializer.startTag("", "User");
                LogUtils.LOGD("CB", " fname   " + user_shared.getFirstName());
                serializer.attribute("", "PostID", "" + user_shared.getPostID());
                serializer.attribute("", "UserID", "" + user_shared.getUserID());
                serializer.attribute("", "FirstName", "" + user_shared.getFirstName());
                serializer.attribute("", "LastName", "" + user_shared.getLastName());
                serializer.attribute("", "ImageFile", "" + user_shared.getImageFile());
                serializer.attribute("", "Gender", "" + user_shared.getGender());
                serializer.attribute("", "ShareDate", "" + user_shared.getShareDate());
                serializer.attribute("", "ShareType", "" + user_shared.getShareType());
                serializer.attribute("", "Likes", "" + user_shared.getLikes());
                serializer.attribute("", "Comments", "" + user_shared.getComments());
                serializer.attribute("", "IsLiked", "" + user_shared.getIsLiked());

                // The ShareMessage child is written only for a non-null message, matching how
                // parseUser reads it as an optional first child.
                if (user_shared.getShareMessage() != null) {
                    serializer.startTag("", "ShareMessage");
                    serializer.text(user_shared.getShareMessage());
                    serializer.endTag("", "ShareMessage");
                }
                serializer.endTag("", "User");
            }
            serializer.endDocument();

        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return stringwriter.toString();
    }

    /**
     * Sends the like request for an entry whose model the caller has already toggled; the body
     * carries no direction, only the feed id and its like type. The success result is parsed and
     * discarded, and on failure togglelike reverses the model, which the row shows on its next
     * bind since no redraw is requested here.
     */
    public void OnLikeClick(final Feeds feeditem) {
        final WebRequest<String> webRequest = new WebRequest<>();
        List<NameValuePair> postdata = new ArrayList<>();
        BasicNameValuePair keyid = new BasicNameValuePair("KeyID", String.valueOf(feeditem.getFeedID()));
        BasicNameValuePair liketype = new BasicNameValuePair("LikeTypeID", String.valueOf(feeditem.getLikeType()));
        postdata.add(keyid);
        postdata.add(liketype);


        webRequest.SendRequest("Like", postdata, header, "POST", String.class, new WebResponseCallback<String>() {
            @Override
            public void OnSuccess(WebResponse<String> result) {
                Boolean.valueOf(result.Results.get(0));
            }

            @Override
            public void OnFailure(WebResponse<String> result) {
                togglelike(feeditem);
            }
        });
    }

    /**
     * Serialises the answers as one Answers element with an Answer per option, carrying id,
     * question id, display order, votes and the my-answer flag as attributes and the title as
     * Value text; these are the Answer and Value names that pollTibit reads back through xmlParse.
     */
    public String pojotoxml(ArrayList<PollStatus> pollstatuslist) {
        XmlSerializer serializer = Xml.newSerializer();
        StringWriter stringwriter = new StringWriter();
        try {
            serializer.setOutput(stringwriter);
            serializer.startDocument("UTF-8", true);
            serializer.setFeature("http://xmlpull.org/v1/doc/features.html#indent-output", true);
            serializer.startTag("", "Answers");
            for (int loopcnt = 0; loopcnt < pollstatuslist.size(); loopcnt++) {
                PollStatus pollstatus = pollstatuslist.get(loopcnt);
                serializer.startTag("", "Answer");
                serializer.attribute("", "AnswerID", "" + pollstatus.getID());
                serializer.attribute("", "QuestionID", "" + pollstatus.getQuestionID());
                serializer.attribute("", "DisplayOrder", "" + pollstatus.getDisplayOrder());
                serializer.attribute("", "Votes", "" + pollstatus.getVotes());
                serializer.attribute("", "IsMyAnswer", "" + pollstatus.getIsMyAnswer());
                serializer.startTag("", "Value");
                // A null title makes the serializer throw IllegalArgumentException, which ends the
                // output early.
                serializer.text(pollstatus.getTitle());
                serializer.endTag("", "Value");
                serializer.endTag("", "Answer");
            }
            serializer.endTag("", "Answers");
            serializer.endDocument();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return stringwriter.toString();
    }

    /**
     * A liked entry shows the Unlike string and an unliked one the like string, so the label names
     * the next action.
     */
    private String likestring(boolean like) {
        return context.getString(like ? R.string.Unlike : R.string.like);
    }

    /**
     * Zero hides the view, one shows the reply string and any other count shows the replies
     * string, e.g. 4 gives "4 " plus replies.
     */
    private void replyReplies(FontTextView v, int count) {
        switch (count) {
            case 0:
                v.setVisibility(View.GONE);
                break;
            case 1:
                v.setVisibility(View.VISIBLE);
                v.setText(count + " " + context.getString(R.string.reply));
                break;
            default:
                v.setVisibility(View.VISIBLE);
                v.setText(count + " " + context.getString(R.string.replies));
                break;
        }
    }

    /**
     * Flips the liked flag and moves the count one step the same way: liked with 5 becomes 4 and
     * unliked, unliked with 5 becomes 6 and liked. The count is changed before the flag so the
     * step follows the old state.
     */
    private void togglelike(Feeds item) {
        int intValue = item.getTotalLikes();
        item.setTotalLikes(intValue + (item.getIsLiked() ? -1 : 1));
        item.setIsLiked(!item.getIsLiked());
        LogUtils.LOGD("CB", " togglelike   " + item.getIsLiked());
    }

    /**
     * Zero hides the view and one shows the plain string; any other value appends "s", e.g. 3 with
     * the comment string gives "3 " plus that string plus "s".
     */
    private void likecoment(final FontTextView v, int count, int likeOrComment) {
        switch (count) {
            case 0:
                v.setVisibility(View.GONE);
                break;
            case 1:
                v.setVisibility(View.VISIBLE);
                v.setText(count + " " + getContext().getString(likeOrComment));
                break;
            default:
                v.setVisibility(View.VISIBLE);
                v.setText(count + " " + getContext().getString(likeOrComment) + "s");
                break;
        }
    }

    /**
     * Quiz rows use the text layout: the title goes into textStatus as HTML and a tap on the
     * status box opens the quiz details for this id.
     */
    private void quizTitbit(final ViewHolder holder) {
        holder.shared_type = " quiz : ";
        holder.textDescription.setText(" posted a quiz ");
        holder.textStatus.setText(htmlFromHtml(holder.cur_leadcontent));
        holder.imgurl = PathUtils.profileImage(holder.cur_profileurl, holder.cur_gender);
        holder.statusTopbox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putInt(QuizDetails.QUIZID, holder.cur_titbits_id);
                ((HomeActivity) context).addFragments(FragmentClass.QUIZDETAILS, bundle);
            }
        });
    }

    /**
     * Fills the forum row and builds a Forums snapshot from the holder's current values. The reply
     * box opens the post screen with that snapshot and the title area opens forum details by id
     * and code. Any failure is printed and leaves the row partly filled, without reaching
     * getView's catch.
     */
    private void forumTitbit(final ViewHolder holder) {

        try {
            holder.imgurl = PathUtils.profileImage(holder.cur_profileurl, holder.cur_gender);
            holder.shared_type = " Forum : ";

            holder.textDescription.setText(" posted a forum ");
            holder.txtcaption.setText(holder.cur_leadcontent);
            holder.txt_forumcontent.setText(htmlFromHtml(holder.cur_description));
            holder.txtReplyCount.setVisibility(View.VISIBLE);
            // The reply count is the entry's comment count, hidden at zero.
            replyReplies(holder.txtReplyCount, holder.cmts);

            // The snapshot is a new object per bind, so each listener keeps the values of the
            // entry bound when it was set.
            final Forums forum = new Forums();
            forum.setID(holder.cur_titbits_id);
            forum.setFeedCode(holder.cur_feedcode);
            forum.setTopicTitle(holder.cur_leadcontent);
            forum.setDescription(holder.cur_description);
            forum.setIsLiked(holder.cur_isliked);
            forum.setLikes(holder.likes);
            forum.setLikeType(holder.cur_liketype);
            forum.setPostDate(holder.cur_postdate);
            forum.setTotalComments(holder.cmts);
            forum.setLikeType(holder.cur_liketype);
            forum.setShareType(holder.cur_sharetype);

            UserDetails user = new UserDetails();
            user.setFirstName(holder.cur_firstname);
            user.setDisplayImage(holder.cur_profileurl);
            user.setDisplayName(holder.cur_displayName);
            user.setLastName(holder.cur_lastname);
            user.setID(holder.cur_UserId);
            user.setGender(holder.cur_gender);
            forum.setUser(user);
            holder.tot_reply_lay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("forum", forum);
                    ((HomeActivity) context).addFragments(FragmentClass.FORUMPOSTFRAGMENT, bundle);
                }
            });
            holder.statusTopbox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Bundle bundle = new Bundle();
                    bundle.putInt(ForumDetailFragment.FORUMID, forum.getID());
                    bundle.putInt(ForumDetailFragment.FEEDCODE, forum.getFeedCode());
                    ((HomeActivity) context).addFragments(FragmentClass.FORUMDETAILFRAGMENT, bundle);
                }
            });
            holder.txtReplyCount.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Fills the event row and the share image from the attachment; the title area opens the event
     * details with owner id, event id and feed code.
     */
    private void eventTitbit(final ViewHolder holder) {
        holder.shared_type = " event : ";
        holder.textDescription.setText(" posted an event");
        holder.textEventDescription.setText(htmlFromHtml(holder.cur_description));
        holder.txtEventTitle.setText(htmlFromHtml(holder.cur_leadcontent));
        holder.imgurl = PathUtils.eventImage(holder.cur_attachment);
        imageloader.DisplayImage(holder.imgurl, holder.imgEventPic);

        flag_obj = new Flag();
        holder.flaglist = new ArrayList<Flag>();
        holder.flaglist.clear();
        // An event with no parsable flags keeps the relative post time as its by-line; a flag
        // replaces it with "by name in category".
        holder.flaglist = xmlParse(holder.cur_flag, "flags", null, flag_obj, holder.flaglist);
        holder.txtEventby.setText(TimeUtils.findDatesAgo(holder.cur_postdate));
        if (holder.flaglist.size() > 0) {
            flag_obj = holder.flaglist.get(0);
            holder.txtEventby.setText("by " + holder.cur_username + " in " + flag_obj.getCategoryName());
        }

        holder.statusTopbox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putInt("OwnerId", holder.cur_UserId);
                bundle.putInt("EventId", holder.cur_titbits_id);
                bundle.putInt("FeedCode", holder.cur_feedcode);
                ((HomeActivity) context).addFragments(FragmentClass.EVENTDETAILFRAGMENT, bundle);
            }
        });
    }

    /**
     * Parses answers from the description (Answer elements with Value text) and flags from the
     * flag XML, then draws the poll from the first flag. An empty flag list or any exception shows
     * the network failure message, and no poll rows are built on this bind.
     */
    private void pollTibit(final ViewHolder holder) {

        holder.shared_type = " poll : ";
        holder.txt_polltitle.setText(holder.cur_leadcontent);

        try {
            PollStatus poll_obj = new PollStatus();
            holder.pollist = new ArrayList<>();
            holder.pollist.clear();
            // A null or malformed description yields an empty answer list, which onPollStatus
            // draws as no rows with a total of zero.
            holder.pollist = xmlParse(holder.cur_description, "Answer", "Value", poll_obj, holder.pollist);
            flag_obj = new Flag();
            holder.flaglist = new ArrayList<Flag>();
            holder.flaglist.clear();
            holder.flaglist = xmlParse(holder.cur_flag, "flags", null, flag_obj, holder.flaglist);

            if (holder.flaglist.size() > 0) {
                onPollStatus(holder, holder.pollist, holder.flaglist.get(0));
            } else {
                Toast.makeText(context, context.getResources().getString(R.string.network_failure), Toast.LENGTH_LONG).show();

            }

        } catch (Exception e) {
            Toast.makeText(context, context.getResources().getString(R.string.network_failure), Toast.LENGTH_LONG).show();

            e.printStackTrace();
        }
    }

    /**
     * A first flag with IsExternal 0 shows its thumbnail through PathUtils.videoImage and a tap
     * plays the attachment in VideoActivity; any other value uses the flag's image file directly
     * as the URL and a tap hands the embed code to ACTION_VIEW as a URI. An empty flag list only
     * shows the failure message.
     */
    private void videoTitbit(final ViewHolder holder) {
        holder.shared_type = " media videos : ";
        holder.textDescription.setText(" posted a video ");
        holder.txtCaption.setText(holder.cur_leadcontent);
        holder.txtvideodesc.setText(holder.cur_description);

        flag_obj = new Flag();
        holder.flaglist = new ArrayList<Flag>();
        holder.flaglist.clear();
        holder.flaglist = xmlParse(holder.cur_flag, "flags", null, flag_obj, holder.flaglist);
        if (holder.flaglist.size() > 0) {
            if (holder.flaglist.get(0).getIsExternal() == 0) {
                imageloader.DisplayImage(PathUtils.videoImage(holder.flaglist.get(0).getImageFile()), holder.videoStatus);
                holder.imgurl = PathUtils.videoImage(holder.flaglist.get(0).getImageFile());
                holder.videoStatus.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, VideoActivity.class);
                        // VideoActivity receives the attachment name under its VIDEONAME key.
                        intent.putExtra(VideoActivity.VIDEONAME, holder.cur_attachment);
                        context.startActivity(intent);
                    }
                });
            } else {
                holder.imgurl = holder.flaglist.get(0).getImageFile();
                imageloader.DisplayImage(holder.flaglist.get(0).getImageFile(), holder.videoStatus);
                holder.videoStatus.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The listener reads flaglist at tap time, so it uses the flags the holder
                        // holds then.
                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(holder.flaglist.get(0).getEmbededCode())));
                    }
                });
            }
        } else {
            Toast.makeText(context, context.getResources().getString(R.string.network_failure), Toast.LENGTH_LONG).show();
        }

    }

    /**
     * Same row building and vote rules as the four-argument overload; on success the serialised
     * answers go to the description column of the feed content provider for the row whose
     * titbitsid equals this entry's id, instead of into a Feeds object.
     */
    private void onPollStatus(final ViewHolder holder, final ArrayList<PollStatus> pollstatuslist, Flag flagobj) {
        LayoutInflater inflater = mInflater;
        holder.totalvotes = 0;
        holder.multiselection = (!flagobj.getIsMultiOption().equalsIgnoreCase("0"));
        holder.isanswered = flagobj.getIsAnswered();
        holder.pollstatistics.removeAllViews();
        for (int loopcnt = 0; loopcnt < pollstatuslist.size(); loopcnt++) {
            PollStatus pollstatus_ = pollstatuslist.get(loopcnt);
            holder.totalvotes += pollstatus_.getVotes();
        }
        for (int loopcnt = 0; loopcnt < pollstatuslist.size(); loopcnt++) {
            final int positiion = loopcnt;
            final PollStatus pollstatus = pollstatuslist.get(positiion);
            View inflatingpollstatusview = inflater.inflate(R.layout.poll_statistics, null);
            final RadioButton rbtnoption = (RadioButton) inflatingpollstatusview.findViewById(R.id.rdbtnoption);
            final CheckBox chkoption = (CheckBox) inflatingpollstatusview.findViewById(R.id.chktxtoption);
            final FontTextView txtoption = (FontTextView) inflatingpollstatusview.findViewById(R.id.txtoption);
            final ProgressBar pgrsstatus = (ProgressBar) inflatingpollstatusview.findViewById(R.id.pgrsstatus);
            final FontTextView txtpercentage = (FontTextView) inflatingpollstatusview.findViewById(R.id.txtpercentage);
            if (holder.multiselection) {
                rbtnoption.setVisibility(View.GONE);
                txtoption.setVisibility(View.GONE);
                chkoption.setVisibility(View.VISIBLE);
                chkoption.setText(pollstatus.getTitle());
                LogUtils.LOGD("polls", " initial  answer  " + pollstatus.getTitle() + " id " + pollstatus.getID() + "  ? " + pollstatus.getIsMyAnswer());

                if (pollstatus.getIsMyAnswer()) {
                    chkoption.setChecked(true);
                } else {
                    chkoption.setChecked(false);
                }
            } else {
                rbtnoption.setVisibility(View.VISIBLE);
                chkoption.setVisibility(View.GONE);
                txtoption.setVisibility(View.VISIBLE);
                txtoption.setText(pollstatus.getTitle());
                if (pollstatus.getIsMyAnswer()) {
                    rbtnoption.setChecked(true);
                } else {
                    rbtnoption.setChecked(false);
                }
            }
            pgrsstatus.setMax(holder.totalvotes);
            pgrsstatus.setProgress(pollstatus.getVotes());
            if (holder.totalvotes != 0) {
                txtpercentage.setText(String.valueOf(Math.round(((double) pollstatus.getVotes() / (double) holder.totalvotes) * (double) 100) + "%"));
                holder.totalTopbox.setVisibility(View.VISIBLE);
                holder.txtVoteCount.setVisibility(View.VISIBLE);
                if (holder.totalvotes > 1) {
                    holder.txtVoteCount.setText(holder.totalvotes + " votes");
                } else {
                    holder.txtVoteCount.setText(holder.totalvotes + " vote");
                }
            } else {
                txtpercentage.setText("0%");
                holder.txtVoteCount.setVisibility(View.GONE);
            }
            rbtnoption.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!pollstatus.getIsMyAnswer()) {
                        if (holder.isanswered.equals("0")) {
                            holder.totalvotes++;
                        }
                        pgrsstatus.setMax(holder.totalvotes);
                        pollstatus.setVotes(pollstatus.getVotes() + 1);
                        pgrsstatus.setProgress(pollstatus.getVotes());
                        pollstatus.setIsMyAnswer(true);

                        if (holder.totalvotes != 0) {
                            txtpercentage.setText(String.valueOf(Math.round(((double) pollstatus.getVotes() / (double) holder.totalvotes) * (double) 100) + "%"));
                            holder.txtVoteCount.setVisibility(View.VISIBLE);
                            if (holder.totalvotes > 1) {
                                holder.txtVoteCount.setText(holder.totalvotes + " votes");
                            } else {
                                holder.txtVoteCount.setText(holder.totalvotes + " vote");
                            }
                        } else {
                            txtpercentage.setText("0%");
                            holder.txtVoteCount.setVisibility(View.GONE);
                        }
                        for (int loopcntinner = 0; loopcntinner < pollstatuslist.size(); loopcntinner++) {
                            final PollStatus pollstatuscopy = pollstatuslist.get(loopcntinner);
                            if (pollstatus != pollstatuscopy) {
                                final View viewcopy = holder.pollstatistics.getChildAt(loopcntinner);
                                final RadioButton rbtnoptioncopy = (RadioButton) viewcopy.findViewById(R.id.rdbtnoption);
                                final ProgressBar pgrsstatuscopy = (ProgressBar) viewcopy.findViewById(R.id.pgrsstatus);
                                final FontTextView txtpercentagecopy = (FontTextView) viewcopy.findViewById(R.id.txtpercentage);

                                if (holder.isanswered.equals("1")) {
                                    if (rbtnoptioncopy.isChecked()) {
                                        pollstatuscopy.setVotes(pollstatuscopy.getVotes() - 1);
                                    }
                                }
                                rbtnoptioncopy.setChecked(false);
                                pgrsstatuscopy.setMax(holder.totalvotes);
                                pgrsstatuscopy.setProgress(pollstatuscopy.getVotes());
                                pollstatuscopy.setIsMyAnswer(false);

                                if (holder.totalvotes != 0) {
                                    txtpercentagecopy.setText(String.valueOf(Math.round(((double) pollstatuscopy.getVotes() / (double) holder.totalvotes) * (double) 100) + "%"));
                                    holder.totalTopbox.setVisibility(View.VISIBLE);
                                    holder.txtVoteCount.setVisibility(View.VISIBLE);
                                    if (holder.totalvotes > 1) {
                                        holder.txtVoteCount.setText(holder.totalvotes + " votes");
                                    } else {
                                        holder.txtVoteCount.setText(holder.totalvotes + " vote");
                                    }
                                } else {
                                    txtpercentagecopy.setText("0%");
                                    holder.txtVoteCount.setVisibility(View.GONE);
                                }

                                viewcopy.invalidate();
                            }
                        }
                        // As in the other overload, any radio vote marks the poll answered so
                        // later switches keep the total.
                        holder.isanswered = "1";
                        pollstatuslist.set(positiion, pollstatus);
                        List<NameValuePair> postdata = new ArrayList<NameValuePair>();
                        BasicNameValuePair titbitid = new BasicNameValuePair("PollID", "" + holder.cur_titbits_id);
                        BasicNameValuePair answer = new BasicNameValuePair("Answers", "" + pollstatus.getID());
                        BasicNameValuePair shareid = new BasicNameValuePair("ShareID", "");
                        postdata.add(titbitid);
                        postdata.add(answer);
                        postdata.add(shareid);
                        WebRequest<String> webrequest = new WebRequest<>();
                        webrequest.SendRequest("poll", postdata, header, "POST", String.class, new WebResponseCallback<String>() {
                            @Override
                            public void OnSuccess(WebResponse<String> result) {
                                // The selection is built by concatenating the integer id; an
                                // update that matches no rows is not reported.
                                ContentValues values = new ContentValues();
                                values.put("description", pojotoxml(pollstatuslist));
                                context.getContentResolver().update(Constants.Feed.CONTENT_URI, values, "titbitsid=" + holder.cur_titbits_id, null);
                            }

                            @Override
                            public void OnFailure(WebResponse<String> result) {
                                Toast.makeText(context, "Voting Failed.", Toast.LENGTH_LONG).show();

                            }
                        });

                    }
                }
            });
            chkoption.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (chkoption.isChecked()) {
                        holder.totalvotes++;
                        pollstatus.setVotes(pollstatus.getVotes() + 1);
                        pgrsstatus.setMax(holder.totalvotes);
                        pgrsstatus.setProgress(pollstatus.getVotes());
                        pollstatus.setIsMyAnswer(true);
                    } else {
                        holder.totalvotes--;
                        pollstatus.setVotes(pollstatus.getVotes() - 1);
                        pgrsstatus.setMax(holder.totalvotes);
                        pgrsstatus.setProgress(pollstatus.getVotes());
                        pollstatus.setIsMyAnswer(false);
                    }
                    if (holder.totalvotes != 0) {
                        txtpercentage.setText(String.valueOf(Math.round(((double) pollstatus.getVotes() / (double) holder.totalvotes) * (double) 100) + "%"));
                        holder.totalTopbox.setVisibility(View.VISIBLE);
                        holder.txtVoteCount.setVisibility(View.VISIBLE);
                        if (holder.totalvotes > 1) {
                            holder.txtVoteCount.setText(holder.totalvotes + " votes");
                        } else {
                            holder.txtVoteCount.setText(holder.totalvotes + " vote");
                        }
                    } else {
                        txtpercentage.setText("0%");
                        holder.txtVoteCount.setVisibility(View.GONE);
                    }
                    // answeredflag becomes true if any option remains chosen, so unchecking the
                    // last one sets isanswered back to "0".
                    boolean answeredflag = chkoption.isChecked();
                    for (int loopcntinner = 0; loopcntinner < pollstatuslist.size(); loopcntinner++) {
                        final PollStatus pollstatuscopy = pollstatuslist.get(loopcntinner);
                        if (pollstatus != pollstatuscopy) {
                            final View viewcopy = holder.pollstatistics.getChildAt(loopcntinner);
                            final ProgressBar pgrsstatuscopy = (ProgressBar) viewcopy.findViewById(R.id.pgrsstatus);
                            final FontTextView txtpercentagecopy = (FontTextView) viewcopy.findViewById(R.id.txtpercentage);
                            pgrsstatuscopy.setMax(holder.totalvotes);
                            pgrsstatuscopy.setProgress(pollstatuscopy.getVotes());
                            if (pollstatuscopy.getIsMyAnswer()) {
                                answeredflag = true;
                            }

                            if (holder.totalvotes != 0) {
                                txtpercentagecopy.setText(String.valueOf(Math.round(((double) pollstatuscopy.getVotes() / (double) holder.totalvotes) * (double) 100) + "%"));
                                holder.totalTopbox.setVisibility(View.VISIBLE);
                                holder.txtVoteCount.setVisibility(View.VISIBLE);
                                if (holder.totalvotes > 1) {
                                    holder.txtVoteCount.setText(holder.totalvotes + " votes");
                                } else {
                                    holder.txtVoteCount.setText(holder.totalvotes + " vote");
                                }
                            } else {
                                txtpercentagecopy.setText("0%");
                                holder.txtVoteCount.setVisibility(View.GONE);
                            }
                        }
                    }
                    if (answeredflag) {
                        holder.isanswered = "1";
                    } else {
                        holder.isanswered = "0";
                    }
                    List<NameValuePair> postdata = new ArrayList<NameValuePair>();
                    BasicNameValuePair titbitid = new BasicNameValuePair("PollID", "" + holder.cur_titbits_id);
                    postdata.add(titbitid);
                    pollstatuslist.set(positiion, pollstatus);
                    for (int loopcntinner = 0; loopcntinner < pollstatuslist.size(); loopcntinner++) {
                        final PollStatus pollstatuscopy = pollstatuslist.get(loopcntinner);
                        if (pollstatuscopy.getIsMyAnswer()) {
                            LogUtils.LOGD("polls", "  answer  " + pollstatuscopy.getTitle() + " id " + pollstatuscopy.getID() + "  ? " + pollstatuscopy.getIsMyAnswer());

                            BasicNameValuePair answer = new BasicNameValuePair("Answers", "" + pollstatuscopy.getID());
                            postdata.add(answer);
                        }
                    }
                    BasicNameValuePair shareid = new BasicNameValuePair("ShareID", "");
                    postdata.add(shareid);
                    WebRequest<String> webrequest = new WebRequest<>();
                    webrequest.SendRequest("poll", postdata, header, "POST", String.class, new WebResponseCallback<String>() {
                        @Override
                        public void OnSuccess(WebResponse<String> result) {
                            // The status message is logged for tracing before the answers are
                            // stored.
                            LogUtils.LOGD("CB", "Voting Success " + result.StatusMessage);
                            ContentValues values = new ContentValues();
                            values.put("description", pojotoxml(pollstatuslist));
                            context.getContentResolver().update(Constants.Feed.CONTENT_URI, values, "titbitsid=" + holder.cur_titbits_id, null);
                        }

                        @Override
                        public void OnFailure(WebResponse<String> result) {
                            // The failure toast includes the status message and the raw results as
                            // text.
                            Toast.makeText(context, "Voting Failed." + result.StatusMessage + result.Results, Toast.LENGTH_LONG).show();
                            LogUtils.LOGD("CB", "Voting Failed." + result.StatusMessage);

                        }
                    });
                }
            });
            holder.pollstatistics.addView(inflatingpollstatusview);
        }
    }

    /**
     * Per-row cache of inflated views plus the values of the entry bound last; click listeners
     * read these at tap time, so after recycling they act on the new entry. Fields for views
     * absent from the row's layout stay null.
     */
    static class ViewHolder {
        /**
         * Running vote total for the poll in this row, changed by taps without a rebind.
         */
        int totalvotes;
        /**
         * Sharer activities for the bound entry, rebuilt on every bind and indexed like the
         * share_* view lists.
         */
        ArrayList<Feeds.LatestShareActivities> sharedfeedlist = new ArrayList<>();
        ImageView cmt_sep_line;
        ImageView like_sep_line;
        LinearLayout SharedFooterItem;
        LinearLayout SharedHeaderItem;
        LinearLayout likecmt_lay;
        /**
         * Detached header and footer from getCustomView; sharedLower is reassigned to each
         * sharer's new footer during the bind.
         */
        View sharedLower;
        View sharedUpper;
        Feeds.LatestShareActivities share_obj = new Feeds.LatestShareActivities();
        Feeds.User share_user = new Feeds.User();
        CircularImageView imgSharedFooterUserpic;
        FrameLayout tot_cmt_lay;
        FrameLayout tot_like_lay;
        FrameLayout tot_reply_lay;
        FrameLayout tot_share_lay;
        FontTextView share_txtComment;
        FontTextView txtComment;
        FontTextView txtReply;
        FontTextView txtReplyCount;
        FontTextView txtSharedFooterWhen;
        FontTextView txtSharedTime;
        LinearLayout totalTopbox;
        RelativeLayout statusTopbox;
        String cur_flag;
        FontTextView txtWhen;
        String cur_description;
        String cur_attachment;
        ImageView videoStatus;
        ImageView imgStatus;
        FontTextView txtCaption;
        FontTextView txtvideodesc;
        FontTextView textSharedFooterCaption;
        String cur_share_usertype;
        CircularImageView shared_userpic;
        ClickableTextView shared_txtTitle;

        LinearLayout album_cont_lay;
        LinearLayout album_right_lay;
        ImageView imgalbum1;
        ImageView imgalbum2;
        ImageView imgalbum3;
        ImageView imgalbum4;

        String cur_leadcontent;
        boolean multiselection;
        /**
         * "0" or "1" from the poll flags, then updated by vote taps; compared as strings.
         */
        String isanswered;
        FontTextView textDescription;
        ImageView imgUserpic;
        FontTextView txtUsername;
        int cmts;
        int likes;
        /**
         * Wording spliced into the shared header sentence, set by every branch of getView's
         * switch.
         */
        String shared_type;
        FontTextView textTotallikes;
        FontTextView textTotalcmts;
        FontTextView txtLike;
        FontTextView textStatus;
        int cur_UserId;
        Boolean cur_isliked;
        int cur_share_postid;
        int cur_share_titbits_id;
        int cur_share_totalfriendshares;
        int cur_share_totalshares;
        int cur_share_totallikes;
        int cur_liketype;
        int cur_feedcode;
        int cur_gender;
        int cur_titbits_id;
        int cur_sharetype;
        int cur_share_totalcomments;
        int cur_sharer_UserId;
        int cur_sharer_gender;
        int cur_share_sharetype;
        String cur_firstname;
        String cur_lastname;
        String cur_username;
        String his_her;
        String cur_displayName;
        String cur_profileurl;
        String cur_postdate;
        String cur_share_date;
        String cur_share_firstname;
        String cur_share_lastname;
        String cur_share_displayimage;
        String cur_sharefriends;
        String cur_share_sharemessage;
        Boolean cur_share_isliked;

        //forum
        FontTextView txt_forumcontent;
        FontTextView txtcaption;

        //blog

        FontTextView txt_blogcontent;
        FontTextView txt_readmore;

        //poll
        FontTextView txt_polltitle;
        FontTextView txtVoteCount;
        /**
         * Container whose children line up index by index with pollist; the vote handlers depend
         * on that order.
         */
        LinearLayout pollstatistics;

        //group
        FontTextView txt_groupname;
        FontTextView txt_groupmembers;
        FontTextView txt_groupmem_count;
        ImageView imgGroup;
        /**
         * Flags parsed on the last bind; the external video tap reads its first item later.
         */
        ArrayList<Flag> flaglist;
        //event
        FontTextView txtEventby;
        FontTextView textEventDescription;
        FontTextView txtEventTitle;
        ImageView imgEventPic;

        /**
         * Answers parsed on the last poll bind; vote taps change these objects in place.
         */
        ArrayList<PollStatus> pollist;
        /**
         * Image URL sent by the share buttons; emptied at the start of each bind.
         */
        String imgurl;
        /**
         * One entry per sharer footer, filled in sharer order, so index k in a listener reaches
         * that sharer's views.
         */
        ArrayList<ClickableTextView> share_FooterUserName;
        ArrayList<FrameLayout> share_like_flay_list;
        ArrayList<FrameLayout> share_cmt_flay_list;
        ArrayList<FrameLayout> share_sha_flay_list;
        ArrayList<FontTextView> share_txtLike_list;
        ArrayList<FontTextView> share_likescount_list;
        ArrayList<FontTextView> share_cmtscount_list;
        ArrayList<LinearLayout> share_totallike_lay_list;
    }
}
