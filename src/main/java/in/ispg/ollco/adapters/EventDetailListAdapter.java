/*
 * Renders the feed entries of an event screen, picking a row layout by each entry's numeric feed
 * code and filling it with the poster, time, counts and content. getView inflates a fresh row and
 * ViewHolder on every call, copies values from the Feeds item into the holder, and wires click
 * listeners. Those listeners either open fragments through HomeActivity or send like and vote
 * requests through Retrofit services. When an entry carries shared-friend data, the row replaces
 * its own like and comment bar with a header naming the sharers and one footer block per share,
 * each with its own actions. Poll, flag, album and share data arrive as XML strings, which
 * reflection-based pull parsers turn into model objects, and a vote writes the poll back into the
 * feed item as XML.
 */
package in.ispg.ollco.adapters;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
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
import android.widget.Toast;

import com.fenrevo.app.R;

import in.ispg.image.ImageLoader;
import in.ispg.models.Feeds;
import in.ispg.models.Flag;
import in.ispg.models.Image;
import in.ispg.models.PollResult;
import in.ispg.models.PollStatus;
import in.ispg.models.UserShared;
import in.ispg.models.request.LikeRequest;
import in.ispg.models.request.PollRequest;
import in.ispg.ollco.Constants;
import in.ispg.ollco.Enums.FragmentClass;
import in.ispg.ollco.activity.HomeActivity;
import in.ispg.ollco.fragment.UserProfileFragment;
import in.ispg.ollco.interfaces.webrequest.ILikeService;
import in.ispg.ollco.interfaces.webrequest.IPollService;
import in.ispg.retro.WebResponseModel;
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

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Backed by the same Feeds list that is handed to ArrayAdapter, so the superclass counts rows from
 * that list while getView reads each entry from feedList by position.
 */
public class EventDetailListAdapter extends ArrayAdapter<Feeds> {
    /**
     * Must be a HomeActivity, which also serves as a FragmentActivity, because listeners cast it
     * to both to open fragments, create authorized REST adapters and start fragment transactions.
     */
    public Context context;
    /**
     * Authorization header value built from the saved token. If no token is stored, string
     * concatenation makes it "Bearer null".
     */
    String header;
    LayoutInflater inflater;
    /**
     * Drawables loaded once in the constructor: liketick holds R.drawable.like and unliketick
     * holds R.drawable.like_h.
     */
    Drawable liketick;
    Drawable unliketick;
    ImageLoader imgLodrObj = new ImageLoader(context);

    /**
     * Layout id of the row most recently built by getView. It is overwritten on every call, so it
     * only describes the last row inflated.
     */
    int pop_lay = 0;
    private List<Feeds> feedList = new ArrayList<Feeds>();
    int counter = 0;
    /**
     * Row count taken when the adapter is built. It is not updated if entries are later added to
     * or removed from the list.
     */
    int feedCount;
    /**
     * Parses timestamps that end in a literal Z. The constructor pins it to UTC so the device time
     * zone does not shift parsed times.
     */
    SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
    /**
     * Same pattern as formatter but without the trailing Z, also pinned to UTC in the constructor.
     */
    SimpleDateFormat formatterShared = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS");
    Typeface arial;
    SharedPreferences preferences;
    /**
     * Token read from the app's private preferences. It is null when none has been saved.
     */
    String accesstoken;
    /**
     * Image loader used for every picture in the rows: profile pictures, photos, album thumbnails,
     * group and event images.
     */
    ImageLoader imageloader;
    LayoutInflater mInflater;
    /**
     * Scratch Flag shared across rows. Poll, group and event binding overwrite it, so it only
     * holds meaningful data while the current row is being bound.
     */
    Flag flag_obj;

    /**
     * Prepares the resources every row needs once, so getView does not repeat them: inflaters, UTC
     * formatters, the saved token, like drawables, the arial typeface from assets and the image
     * loader. The arial.ttf asset must be present for construction to succeed.
     */
    public EventDetailListAdapter(Context context, int resource, List<Feeds> FeedList) {
        super(context, resource, FeedList);
        this.context = context;
        this.feedList = FeedList;
        feedCount = FeedList.size();

        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Both formats use UTC so the same server timestamp yields the same instant on devices in
        // different zones.
        formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
        formatterShared.setTimeZone(TimeZone.getTimeZone("UTC"));
        preferences = context.getSharedPreferences(Constants.SHARED_PREF, Context.MODE_PRIVATE);
        accesstoken = preferences.getString(Constants.AUTH_TOKEN, null);
        this.header = "Bearer " + accesstoken;

        liketick = context.getResources().getDrawable(R.drawable.like);
        unliketick = context.getResources().getDrawable(R.drawable.like_h);
        pop_lay = 0;
        // Loaded once here and applied to each text view in getView, instead of reading the asset
        // for every row.
        arial = Typeface.createFromAsset(context.getAssets(), "arial.ttf");
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        imageloader = new ImageLoader(context);
    }

    /**
     * Builds a complete row for one entry and ignores convertView, so every call inflates new
     * views and wires new listeners. The holder is never stored as a view tag; listeners keep it
     * alive through their closures. Empty entries get a placeholder row. Any exception after the
     * common views are found is logged, and the partly bound row is still returned.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        View feedvw = null;
        final Feeds feedItem = feedList.get(position);
        // Entries flagged as empty skip all binding and get the feed_list_empty layout from the
        // else branch at the end.
        if (!feedItem.isIsemptyfeed()) {
            int feedcode = feedItem.getFeedCode();

            // A new holder for every call. It keeps per-row state such as vote totals and share
            // lists that the click listeners read and change later.
            final ViewHolder holder = new ViewHolder();

            // Selects the layout by feed code and finds only the views that layout has. Text codes
            // share feed_text_status; photo codes share feed_photo_status; 2002 and 2006 share the
            // video layout; 2005 is the album, 5001 the poll, 5004 the group, 5005 the event;
            // forum, blog, article and bulletin share feed_blog_status.
            switch (feedcode) {
                case 1000:
                case 1001:
                case 1003:
                case 1004:
                case 5003:
                    pop_lay = R.layout.feed_text_status;
                    // Inflating with a null parent means the root's layout parameters from XML are
                    // not applied; the list supplies its own when the row is added.
                    feedvw = LayoutInflater.from(context).inflate(
                            R.layout.feed_text_status, null);
                    holder.textStatus = (FontTextView) feedvw
                            .findViewById(R.id.textStatus);
                    holder.textStatus.setTypeface(arial);
                    holder.textStatus.setTextColor(context.getResources()
                            .getColor(R.color.titbits_status_color));
                    break;

                case 2001:// media
                case 2004:// for profilePic
                case 2003:// tagged photo
                case 2007:// for Wall photo
                case 2008:// for Group Photo
                    pop_lay = R.layout.feed_photo_status;
                    feedvw = LayoutInflater.from(context).inflate(pop_lay, null);
                    holder.imgStatus = (ImageView) feedvw
                            .findViewById(R.id.imgStatus);
                    holder.txtCaption = (FontTextView) feedvw
                            .findViewById(R.id.txtCaption);
                    holder.txtCaption.setTypeface(arial);
                    break;
                case 2002:// media
                case 2006:// event videos
                    pop_lay = R.layout.feed_video_status;
                    feedvw = LayoutInflater.from(context).inflate(pop_lay, null);
                    holder.txtCaption = (FontTextView) feedvw
                            .findViewById(R.id.txtCaption);
                    holder.txtCaption.setTypeface(arial);
                    break;
                case 2005:// for Photoalbum
                    pop_lay = R.layout.feed_album_status;
                    feedvw = LayoutInflater.from(context).inflate(pop_lay, null);

                    holder.album_cont_lay = (LinearLayout) feedvw.findViewById(R.id.album_cont_lay);

                    holder.album_right_lay = (LinearLayout) feedvw.findViewById(R.id.album_right_lay);

                    holder.imgalbum1 = (ImageView) feedvw.findViewById(R.id.imgalbum1);
                    holder.imgalbum2 = (ImageView) feedvw.findViewById(R.id.imgalbum2);
                    holder.imgalbum3 = (ImageView) feedvw.findViewById(R.id.imgalbum3);
                    holder.imgalbum4 = (ImageView) feedvw.findViewById(R.id.imgalbum4);
                    break;

                case 5001:// for poll
                    pop_lay = R.layout.feed_poll_status;
                    feedvw = LayoutInflater.from(context).inflate(pop_lay, null);
                    holder.txt_polltitle = (FontTextView) feedvw.findViewById(R.id.txt_polltitle);
                    holder.txtVoteCount = (FontTextView) feedvw.findViewById(R.id.txtVoteCount);
                    // Kept hidden until onPollStatus finds at least one vote to report.
                    holder.txtVoteCount.setVisibility(View.GONE);
                    holder.pollstatistics = (LinearLayout) feedvw.findViewById(R.id.llytpollstatistics);
                    break;

                case 5004:// for group
                    pop_lay = R.layout.feed_group_status;
                    feedvw = LayoutInflater.from(context).inflate(pop_lay, null);
                    holder.txt_groupmem_count = (FontTextView) feedvw.findViewById(R.id.txt_groupmem_count);
                    holder.txt_groupname = (FontTextView) feedvw.findViewById(R.id.txt_groupname);
                    holder.txt_groupmembers = (FontTextView) feedvw.findViewById(R.id.txt_groupmembers);
                    holder.imgGroup = (ImageView) feedvw.findViewById(R.id.imgGroup);
                    break;

                case 5005: // for event
                    pop_lay = R.layout.feed_event_status;
                    feedvw = LayoutInflater.from(context).inflate(pop_lay, null);
                    holder.textEventDescription = (FontTextView) feedvw
                            .findViewById(R.id.textEventDescription);

                    holder.txtEventby = (FontTextView) feedvw
                            .findViewById(R.id.txtEventby);

                    holder.txtEventTitle = (FontTextView) feedvw
                            .findViewById(R.id.txtEventTitle);
                    holder.imgEventPic = (ImageView) feedvw
                            .findViewById(R.id.imgEventPic);
                    break;

                case 5002:// forum
                case 5006:// blog
                case 5007:// article
                case 5021:// bulletin

                    pop_lay = R.layout.feed_blog_status;
                    feedvw = LayoutInflater.from(context).inflate(pop_lay, null);

                    holder.txtcaption = (FontTextView) feedvw
                            .findViewById(R.id.txtcaption);

                    holder.txt_blogcontent = (FontTextView) feedvw
                            .findViewById(R.id.txt_blogcontent);

                    holder.txt_readmore = (FontTextView) feedvw
                            .findViewById(R.id.txt_readmore);
                    holder.txtcaption.setTypeface(arial);
                    holder.txt_readmore.setTypeface(arial);
                    holder.txt_blogcontent.setTypeface(arial);

                    break;


                // Unknown feed codes fall back to the video layout but look up none of its
                // type-specific views, so those holder fields stay null for such rows.
                default:
                    pop_lay = R.layout.feed_video_status;
                    feedvw = LayoutInflater.from(context).inflate(pop_lay, null);
                    break;
            }

            // The lookups from here to the try block assume every layout chosen above contains
            // these ids. The typeface and visibility calls before the try are not guarded, so a
            // layout lacking one of them makes getView throw.
            holder.like_sep_line = (ImageView) feedvw.findViewById(R.id.like_sep_line);
            holder.cmt_sep_line = (ImageView) feedvw.findViewById(R.id.cmt_sep_line);

            holder.SharedHeaderItem = (LinearLayout) feedvw.findViewById(R.id.forSharedHeader);

            holder.SharedFooterItem = (LinearLayout) feedvw.findViewById(R.id.forSharedFooter);


            // Header and footer templates for the shared display. They are inflated for every row
            // even when the entry was not shared; the footer template is later replaced by one
            // inflation per share.
            holder.sharedUpper = mInflater.inflate(R.layout.shared_upper, null);
            holder.sharedLower = mInflater.inflate(R.layout.shared_lower, null);

            //For Header

            holder.shared_txtTitle = (ClickableTextView) holder.sharedUpper.findViewById(R.id.shared_txtTitle);

            holder.txtSharedTime = (FontTextView) holder.sharedUpper.findViewById(R.id.txtSharedTime);

            holder.shared_userpic = (CircularImageView) holder.sharedUpper.findViewById(R.id.shared_header_userpic);
            holder.shared_txtTitle.setTypeface(arial);
            holder.txtSharedTime.setTypeface(arial);
            // These footer views come from the first sharedLower. The share loop rebinds the same
            // holder fields to each newly inflated footer, so after the loop they point at the
            // last share's footer.
            holder.imgSharedFooterUserpic = (CircularImageView) holder.sharedLower.findViewById(R.id.shared_header_userpic);
            holder.txtSharedFooterWhen = (FontTextView) holder.sharedLower.findViewById(R.id.txtSharedTime);
            holder.share_txtComment = (FontTextView) holder.sharedLower.findViewById(R.id.txtComment);
            holder.textSharedFooterCaption = (FontTextView) holder.sharedLower.findViewById(R.id.textSharedFooterCaption);
            holder.txtSharedFooterWhen.setTypeface(arial);
            holder.share_txtComment.setTypeface(arial);
            holder.textSharedFooterCaption.setTypeface(arial);

            // for bottom 3 boxes

            holder.totalTopbox = (LinearLayout) feedvw.findViewById(R.id.totalTopbox);
            holder.tot_like_lay = (FrameLayout) feedvw
                    .findViewById(R.id.tot_like_lay);
            holder.tot_cmt_lay = (FrameLayout) feedvw
                    .findViewById(R.id.tot_cmt_lay);
            holder.tot_share_lay = (FrameLayout) feedvw
                    .findViewById(R.id.tot_share_lay);

            // Event rows hide the comment box and its separator, leaving only like and share.
            if (feedcode == 5005) {
                holder.tot_cmt_lay.setVisibility(View.GONE);
                holder.cmt_sep_line.setVisibility(View.GONE);
            }

            // Plain status updates with code 1000 keep only the like box; comment, share and both
            // separators are hidden.
            if (feedcode == 1000) {
                holder.tot_cmt_lay.setVisibility(View.GONE);
                holder.tot_share_lay.setVisibility(View.GONE);
                holder.cmt_sep_line.setVisibility(View.GONE);
                holder.like_sep_line.setVisibility(View.GONE);
            }

            holder.likecmt_lay = (LinearLayout) feedvw
                    .findViewById(R.id.likecmt_lay);

            holder.imgUserpic = (ImageView) feedvw
                    .findViewById(R.id.imgUserpic);

            holder.textTotallikes = (FontTextView) feedvw
                    .findViewById(R.id.txtLikeCount);
            holder.textTotalcmts = (FontTextView) feedvw
                    .findViewById(R.id.txtCmntCount);

            holder.txtUsername = (FontTextView) feedvw
                    .findViewById(R.id.txtUsername);
            holder.txtWhen = (FontTextView) feedvw
                    .findViewById(R.id.txtWhen);
            holder.txtComment = (FontTextView) feedvw
                    .findViewById(R.id.txtComment);
            holder.txtLike = (FontTextView) feedvw.findViewById(R.id.txtLike);
            holder.textDescription = (FontTextView) feedvw
                    .findViewById(R.id.textDescription);

            holder.textTotallikes.setTypeface(arial);
            holder.textTotalcmts.setTypeface(arial);
            holder.txtUsername.setTypeface(arial, Typeface.BOLD);
            holder.txtWhen.setTypeface(arial);
            holder.txtComment.setTypeface(arial);
            holder.txtLike.setTypeface(arial);
            holder.textDescription.setTypeface(arial);
            // Everything from here on depends on the Feeds item's nested objects. A null share
            // snapshot or owner throws, is logged by the catch at the end, and leaves the row
            // partly filled.
            try {
                //Feed Details

                holder.cur_titbits_id = feedItem.getFeedID();
                // Null share totals are treated as 0, so the share loop below is skipped for
                // entries without friend shares.
                holder.cur_share_totalfriendshares = feedItem.getShareSnapshot().getTotalFriendShares() == null ? 0 : feedItem.getShareSnapshot().getTotalFriendShares();
                holder.cur_share_totalshares = feedItem.getShareSnapshot().getTotalShares() == null ? 0 : feedItem.getShareSnapshot().getTotalShares();

                holder.cur_feedcode = feedItem.getFeedCode();

                holder.cur_isliked = feedItem.getIsLiked();

                holder.cur_leadcontent = feedItem.getLeadContent();
                holder.cur_description = feedItem.getDescription();
                holder.cur_attachment = feedItem.getAttachment();
                holder.cur_liketype = feedItem.getLikeType();
                holder.cur_sharetype = feedItem.getShareType();
                holder.cur_UserId = feedItem.getUserId();
                holder.cur_flag = feedItem.getFlags();
                holder.cur_sharefriends = feedItem.getSharedFriends();
                // The display name is first and last name joined by one space. A missing part
                // shows as "null", because string concatenation converts it.
                holder.cur_username = feedItem.getOwner().getFirstName() + " " + feedItem.getOwner().getLastName();
                holder.cur_gender = feedItem.getOwner().getGender();
                holder.imgurl = "";
                holder.cur_profileurl = feedItem.getOwner().getDisplayImage();

                // Gender 1 gives "his"; any other value, including 0, gives "her". The result is
                // used in the photo and album descriptions.
                holder.his_her = holder.cur_gender == 1 ? "his" : "her";

                holder.txtUsername.setText(holder.cur_username);
                holder.txtWhen.setText(TimeUtils.findDatesAgo(feedItem.getPostedDate()));

                // If either count getter throws, the exception is only printed and the holder
                // counts keep their default of 0, so binding continues with zero counts.
                try {
                    holder.likes = feedItem.getTotalLikes();
                    holder.cmts = feedItem.getTotalComments();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                // The like button's selected state follows the model, so its selector drawable
                // shows the liked look.
                holder.txtLike.setSelected(feedItem.getIsLiked());
                holder.totalTopbox.setVisibility(View.VISIBLE);
                holder.textTotalcmts.setVisibility(View.VISIBLE);
                holder.textTotallikes.setVisibility(View.VISIBLE);

                // likecoment hides a count label at zero and pluralizes above one, so a new post
                // with no activity shows no counts.
                likecoment(holder.textTotallikes, holder.likes, R.string.like);
                likecoment(holder.textTotalcmts, holder.cmts, R.string.comment);

                LogUtils.LOGD("CB","  liked   ddd    " +holder.cur_isliked);
                // likestring returns the Unlike label for a liked entry and the Like label
                // otherwise.
                holder.txtLike.setText(likestring(holder.cur_isliked));

                LogUtils.LOGD("img", "profileurl " + holder.cur_profileurl);
                imageloader.DisplayImage(PathUtils.profileImage(holder.cur_profileurl, holder.cur_gender), holder.imgUserpic);

                // Fills type-specific content. Cases set shared_type, the phrase used in the
                // shared header, and imgurl, the picture handed to the share screen, where they
                // need them.
                switch (holder.cur_feedcode) {
                    case 1000:
                        holder.shared_type = " status : ";
                        // Lead content may hold HTML markup, so it is rendered through
                        // Html.fromHtml rather than set as plain text.
                        holder.textStatus.setText(Html.fromHtml(feedItem.getLeadContent()));
                        holder.imgurl = PathUtils.profileImage(holder.cur_profileurl, holder.cur_gender);
                        holder.textDescription.setText(" updated status ");

                        break;

                    case 1001:
                        holder.shared_type = " post : ";
                        holder.textStatus.setText(Html.fromHtml(feedItem.getLeadContent()));
                        holder.imgurl = PathUtils.profileImage(holder.cur_profileurl, holder.cur_gender);
                        holder.textDescription.setText(" posted an update ");

                        break;

                    case 1003:
                        holder.shared_type = " wall post :";
                        holder.textStatus.setText(Html.fromHtml(feedItem.getLeadContent()));
                        holder.imgurl = PathUtils.profileImage(holder.cur_profileurl, holder.cur_gender);
                        holder.textDescription.setText(" page update ");

                        break;

                    case 1004:
                        holder.shared_type = " event post : ";
                        holder.textStatus.setText(Html.fromHtml(feedItem.getLeadContent()));
                        holder.imgurl = PathUtils.profileImage(holder.cur_profileurl, holder.cur_gender);
                        holder.textDescription.setText(" event update ");
                        break;

                    case 2001: // media photo
                        holder.shared_type = " photo : ";
                        // photoFeeds loads the thumbnail, sets the action text and shows the
                        // caption only when the lead content is not blank.
                        photoFeeds(feedvw, holder, " posted an image ", feedItem.getAttachment());

                        // Wraps the single photo in a one-item Image list so the photo viewer can
                        // open it at position 0 in the same way it opens albums.
                        Image imgobj = new Image();
                        imgobj.setCaption(feedItem.getLeadContent());
                        imgobj.setFeedCode(feedItem.getFeedCode());
                        imgobj.setPhotoFile(feedItem.getAttachment());
                        imgobj.setPhotoID(feedItem.getFeedID());
                        final ArrayList<Image> imagelist = new ArrayList<>();
                        imagelist.add(imgobj);
                        // The large album image, not the thumbnail, is what the share screen
                        // receives for this photo.
                        holder.imgurl = PathUtils.albumslarge(imgobj.getPhotoFile());
                        holder.imgStatus.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                OnPhotoClick(holder, imagelist);
                            }
                        });


                        break;

                    case 2004: //profile photo
                        holder.shared_type = " profile picture :";
                        photoFeeds(feedvw, holder, " changed " + holder.his_her + " profile image", feedItem.getAttachment());

                        Image imgobj2 = new Image();
                        imgobj2.setCaption(feedItem.getLeadContent());
                        imgobj2.setFeedCode(feedItem.getFeedCode());
                        imgobj2.setPhotoFile(feedItem.getAttachment());
                        // For profile pictures the photo id is taken from the titbits id, whereas
                        // the 2001 case uses the feed id.
                        imgobj2.setPhotoID(feedItem.getTitbitsId());

                        final ArrayList<Image> imagelist2 = new ArrayList<>();
                        imagelist2.add(imgobj2);
                        holder.imgurl = PathUtils.albumslarge(imgobj2.getPhotoFile());
                        holder.imgStatus.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                OnPhotoClick(holder, imagelist2);
                            }
                        });

                        break;

                    case 2007://for feedcode-2007 Wall-Photo
                        holder.shared_type = " page photos : ";
                        // Wall and group photos pass the lead content as the image path, and
                        // imgurl is cleared so sharing carries no picture.
                        photoFeeds(feedvw, holder, " Page-Wall-Photos  ", feedItem.getLeadContent());
                        holder.imgurl = "";
                        break;
                    case 2008: // for feedcode-2008 Group-Wall-Photos
                        holder.shared_type = " event photos : ";
                        photoFeeds(feedvw, holder, " Group-Wall-Photos ", feedItem.getLeadContent());
                        holder.imgurl = "";

                        break;

                    case 2005:
                        holder.shared_type = " photo album : ";
                        // Final alias so the click listener below can read the holder's feed id.
                        final ViewHolder hol = holder;
                        // parse reads the Photos elements from the lead content XML and shows up
                        // to four thumbnails, setting imgurl to the first one.
                        parse(feedvw, feedItem.getLeadContent(), hol, " added images to " + holder.his_her + " album");
                        final int feed_id = feedItem.getFeedID();
                        // Tapping anywhere in the album area opens the photo grid for this feed,
                        // keyed by the holder's feed id.
                        holder.album_cont_lay.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("feed_id", hol.cur_titbits_id);
                                ((HomeActivity) context).addFragments(FragmentClass.PHOTOSGRIDFRAGMENT, bundle);
                            }
                        });
                        break;

                    // Tagged photos only set their action text; no image is loaded into imgStatus
                    // for this code.
                    case 2003: // tagged photo
                        holder.shared_type = " tag photo : ";
                        holder.textDescription.setText(" media-Photo-Tags ");
                        break;

                    case 2002:
                        holder.shared_type = " media videos : ";
                        holder.textDescription.setText(" posted a video ");
                        // The video view is looked up so the holder has it, but no image or
                        // playback is attached here.
                        holder.videoStatus = (ImageView) feedvw.findViewById(R.id.videoStatus);
                        holder.imgurl = "";
                        break;
                    case 2006:
                        holder.shared_type = " event videos : ";
                        holder.imgurl = "";
                        holder.textDescription.setText(" posted a event video ");

                        break;
                    // Poll answers come as XML in the description and poll settings as XML in the
                    // flags. Only the first parsed Flag decides single or multiple choice and
                    // whether the user already answered; with no flags the user sees a
                    // network-failure toast instead of options.
                    case 5001:
                        holder.txt_polltitle.setText(holder.cur_leadcontent);
                        try {

                            PollStatus poll_obj = new PollStatus();
                            holder.pollist = new ArrayList<>();
                            holder.pollist.clear();
                            // Each Answer element becomes a new PollStatus: its attributes fill
                            // fields with matching names and the text of its Value child fills the
                            // field named Value.
                            holder.pollist = xmlParse(holder.cur_description, "Answer", "Value", poll_obj, holder.pollist);

                            flag_obj = new Flag();
                            holder.flaglist = new ArrayList<>();
                            holder.flaglist.clear();
                            holder.flaglist = xmlParse(holder.cur_flag, "flags", null, flag_obj, holder.flaglist);

                            if (holder.flaglist.size() > 0) {
                                // The item is passed along so a successful vote can write the
                                // updated answers back into its description.
                                onPollStatus(holder, holder.pollist, holder.flaglist.get(0), feedItem);
                            } else {

                                LogUtils.ShowToast(context, " poll error " + context.getResources().getString(R.string.network_failure));
                            }

                        } catch (Exception ex) {
                            // Any parse or binding failure inside the poll is reported as a
                            // network failure toast and does not reach the outer handler.
                            LogUtils.LOGD("share", "poll exception " + ex.toString());

                            Toast.makeText(context, context.getResources().getString(R.string.network_failure), Toast.LENGTH_LONG).show();
                            ex.printStackTrace();
                        }
                        break;

                    case 5004:// for group
                        holder.shared_type = " group : ";
                        holder.textDescription.setText(" posted a group ");


                        LogUtils.LOGD("jp", " gruop url " + holder.cur_attachment);
                        // Group image path built from the attachment and loaded into the group
                        // picture.
                        holder.imgurl = PathUtils.groupImage(holder.cur_attachment);
                        LogUtils.LOGD("jp", " gruop url " + holder.imgurl);
                        imageloader.DisplayImage(holder.imgurl, holder.imgGroup);
                        flag_obj = new Flag();
                        holder.flaglist = new ArrayList<>();
                        holder.flaglist.clear();
                        // Group flags carry the category name and member count. An empty flag list
                        // makes get(0) throw, which the outer handler catches, leaving the group
                        // text unset.
                        holder.flaglist = xmlParse(holder.cur_flag, "flags", null, flag_obj, holder.flaglist);
                        flag_obj = holder.flaglist.get(0);
                        holder.txt_groupname.setText(holder.cur_leadcontent);
                        // Only the "in " prefix is grayed. For a category named Sports the text is
                        // "in Sports", with characters 0 to 3 in gray.
                        SpannableString ssin = new SpannableString("in " + flag_obj.getCategoryName());
                        ssin.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.gray)), 0, "in ".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        holder.txt_groupmembers.setText(ssin);
                        holder.txt_groupmem_count.setVisibility(View.VISIBLE);

                        // The member line appears only for a positive count. Because " " is
                        // followed by " Member", 3 members reads "3  Members" with two spaces, and
                        // 1 reads "1  Member".
                        if (flag_obj.getMembers().intValue() > 0) {
                            holder.txt_groupmem_count.setText(flag_obj.getMembers() + " " + (flag_obj.getMembers() > 1 ? " Members" : " Member"));

                        } else {

                            holder.txt_groupmem_count.setVisibility(View.GONE);
                        }

                        break;

                    case 5005:
                        holder.shared_type = " event : ";

                        holder.textDescription.setText(" posted an event");
                        // Event description and title may contain HTML, so both go through
                        // Html.fromHtml.
                        holder.textEventDescription.setText(Html.fromHtml(holder.cur_description));
                        holder.txtEventTitle.setText(Html.fromHtml(holder.cur_leadcontent));

                        holder.imgurl = PathUtils.eventImage(holder.cur_attachment);
                        imageloader.DisplayImage(holder.imgurl, holder.imgEventPic);

                        flag_obj = new Flag();
                        holder.flaglist = new ArrayList<>();
                        holder.flaglist.clear();
                        holder.flaglist = xmlParse(holder.cur_flag, "flags", null, flag_obj, holder.flaglist);
                        // With a category flag the line reads "by" plus the poster's name and
                        // category; without flags it falls back to how long ago the event was
                        // posted.
                        if (holder.flaglist.size() > 0) {
                            flag_obj = holder.flaglist.get(0);
                            holder.txtEventby.setText("by " + holder.cur_username + " in " + flag_obj.getCategoryName());
                        } else {
                            holder.txtEventby.setText(TimeUtils.findDatesAgo(feedItem.getPostedDate()));
                        }

                        break;

                    case 5006:
                        holder.shared_type = " blog : ";

                        holder.textDescription.setText(" posted a blog");
                        // Blog-style rows share titbitSimilarBlogsSet, which renders title and
                        // body as HTML and wires the read-more link.
                        titbitSimilarBlogsSet(holder, holder.cur_profileurl);

                        break;

                    case 5007:
                        holder.shared_type = " Article : ";
                        holder.textDescription.setText(" posted an article");
                        titbitSimilarBlogsSet(holder, holder.cur_profileurl);

                        break;
                    case 5002:
                        holder.shared_type = " Forum : ";
                        holder.textDescription.setText(" posted a forum ");
                        titbitSimilarBlogsSet(holder, holder.cur_profileurl);

                        break;

                    case 5003:
                        holder.shared_type = " quiz : ";
                        holder.textDescription.setText(" posted a quiz ");

                        // Quiz rows reuse the text layout and show the lead content as HTML.
                        holder.textStatus.setText(Html.fromHtml(holder.cur_leadcontent));
                        holder.imgurl = PathUtils.profileImage(holder.cur_profileurl, holder.cur_gender);
                        break;


                    case 5021:
                        holder.shared_type = " Bulletin : ";
                        holder.textDescription.setText(" posted a bulletin ");
                        titbitSimilarBlogsSet(holder, holder.cur_profileurl);

                        break;

                    default:
                        // Unrecognized codes still get a placeholder shared_type so the shared
                        // header has something to show.
                        holder.shared_type = " ...... : ";
                        holder.imgurl = PathUtils.profileImage(holder.cur_profileurl, holder.cur_gender);

                        break;
                }


                /////////////////  for firstShareActivity Setting//////////////////////////////////////////////
                holder.sharedfeedlist = new ArrayList<Feeds.LatestShareActivities>();

                //for getting latestShareActivity details
                if (holder.cur_share_totalfriendshares > 0) {
                    // Copies the latest share activities into the holder, as many as the
                    // snapshot's friend-share total says, so the footer loop and listeners work
                    // from the holder's own list.
                    for (int loopcnt = 0; loopcnt < feedItem.getShareSnapshot().getTotalFriendShares(); loopcnt++) {
                        holder.share_obj = feedItem.getShareSnapshot().getLatestShareActivities().get(loopcnt);
                        holder.share_user = feedItem.getShareSnapshot().getLatestShareActivities().get(loopcnt).getUser();
                        holder.sharedfeedlist.add(holder.share_obj);
                    }
                }
                // A null sharedFriends value means the entry is shown as an ordinary post with its
                // own like and comment bar; any other value switches the row to the shared header
                // and per-share footers.
                if (holder.cur_sharefriends == null) {
                    holder.likecmt_lay.setVisibility(View.VISIBLE);
                    holder.SharedHeaderItem.setVisibility(View.GONE);
                    holder.SharedFooterItem.setVisibility(View.GONE);

                } else {
                    holder.likecmt_lay.setVisibility(View.GONE);
                    holder.SharedHeaderItem.setVisibility(View.VISIBLE);
                    holder.SharedFooterItem.setVisibility(View.VISIBLE);

                    // A view can have only one parent, so the header and footer templates are
                    // detached before being added again, avoiding an IllegalStateException from
                    // addView.
                    if (holder.sharedLower.getParent() == (View) holder.SharedFooterItem)
                        holder.SharedFooterItem.removeView(holder.sharedLower);
                    if (holder.sharedUpper.getParent() == (View) holder.SharedHeaderItem)
                        holder.SharedHeaderItem.removeView(holder.sharedUpper);

                    holder.SharedHeaderItem.addView(holder.sharedUpper);
                    // The footer is emptied, then one freshly inflated footer per share is
                    // appended in list order.
                    holder.SharedFooterItem.removeAllViews();

                    String sharepersons = "";

                    // Parallel lists of footer views, indexed by share position, so each listener
                    // can reach its own footer's views through its captured index.
                    holder.share_txtLike_list = new ArrayList<>();
                    holder.share_likescount_list = new ArrayList<>();
                    holder.share_cmtscount_list = new ArrayList<>();
                    holder.share_totallike_lay_list = new ArrayList<>();
                    holder.share_like_flay_list = new ArrayList<>();
                    holder.share_cmt_flay_list = new ArrayList<>();
                    holder.share_sha_flay_list = new ArrayList<>();
                    holder.share_FooterUserName = new ArrayList<>();

                    // Collects each sharer's name with a click span; the owner's name is added
                    // after the loop, and the whole list is handed to the header text.
                    ArrayList<ClickableTextView.ClickableWord> words = new ArrayList<>();

                    int i = 0;
                    for (i = 0; i < holder.sharedfeedlist.size(); i++) {

                        /*making the header with details of the sharing persons*/
                        final Feeds.LatestShareActivities us = holder.sharedfeedlist.get(i);
                        final int k = i;
                        // Builds the sharer phrase step by step. With sharers A, B, C, D, E: "A"
                        // becomes "A and B", then "A , B and 1 Other", then "A , B and 2 Others",
                        // then "A , B and 3 Others". Each step removes the previous count suffix
                        // before adding the new one, so only the first two names are ever spelled
                        // out.
                        if (i == 0) {
                            // Only the first sharer's picture goes in the header.
                            imageloader.DisplayImage(PathUtils.profileImage(us.getUser().getDisplayImage(), us.getUser().getGender()), holder.shared_userpic);
                            sharepersons = us.getUser().getFirstName() + " " + us.getUser().getLastName();
                        } else if (i == 1) {

                            sharepersons += " and " + us.getUser().getFirstName() + " " + us.getUser().getLastName();
                        } else if (i == 2) {

                            sharepersons = sharepersons.replace(" and ", " , ");
                            sharepersons += " and " + (i - 1) + " Other";
                        } else if (i == 3) {

                            sharepersons = sharepersons.replace("and 1 Other", "");
                            sharepersons += "and " + (i - 1) + " Others";

                        } else if (i > 3) {
                            String countText = String.valueOf(i - 2);
                            sharepersons = sharepersons.replace("and " + countText + " Others", "");
                            sharepersons += "and " + (i - 1) + " Others";
                        }
                        // Each sharer's full name becomes a clickable word in the header that
                        // opens that user's profile; any exception during navigation is only
                        // printed.
                        final ClickableTextView.ClickableWord shareuser = new ClickableTextView.ClickableWord(us.getUser().getFirstName() + " " + us.getUser().getLastName(),
                                new ColoulessClickableSpan() {
                                    @Override
                                    public void onClick(View widget) {
                                        Bundle bundle = new Bundle();
                                        try {
                                            goToProfile(us.getUser().getID().toString());
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                    }
                                });

                        words.add(shareuser);

                        /*Footer Items listed down based on the list size*/

                        holder.sharedLower = mInflater.inflate(R.layout.shared_lower, null);
                        // The lists start empty and are filled in loop order, so add at index i
                        // appends and keeps every list aligned with sharedfeedlist.
                        holder.share_like_flay_list.add(i, (FrameLayout) holder.sharedLower.findViewById(R.id.tot_like_lay));
                        holder.share_cmt_flay_list.add(i, (FrameLayout) holder.sharedLower.findViewById(R.id.tot_cmt_lay));
                        holder.share_sha_flay_list.add(i, (FrameLayout) holder.sharedLower.findViewById(R.id.tot_share_lay));
                        holder.share_txtLike_list.add(i, (FontTextView) holder.sharedLower.findViewById(R.id.txtLike));
                        holder.share_FooterUserName.add(i, (FontTextView) holder.sharedLower.findViewById(R.id.shared_txtTitle));
                        holder.share_likescount_list.add(i, (FontTextView) holder.sharedLower.findViewById(R.id.txtLikeCount));
                        holder.share_cmtscount_list.add(i, (FontTextView) holder.sharedLower.findViewById(R.id.txtCmntCount));
                        holder.share_totallike_lay_list.add(i, (LinearLayout) holder.sharedLower.findViewById(R.id.totalTopbox));
                        // These single-valued holder fields are rebound for every footer, so after
                        // the loop they refer to the last one. Per-share listeners therefore use
                        // the lists and index k instead.
                        holder.share_txtComment = (FontTextView) holder.sharedLower.findViewById(R.id.txtComment);
                        holder.txtSharedFooterWhen = (FontTextView) holder.sharedLower.findViewById(R.id.txtSharedTime);
                        holder.textSharedFooterCaption = (FontTextView) holder.sharedLower.findViewById(R.id.textSharedFooterCaption);
                        holder.imgSharedFooterUserpic = (CircularImageView) holder.sharedLower.findViewById(R.id.shared_header_userpic);
                        holder.SharedFooterItem.addView(holder.sharedLower);

                        holder.share_txtLike_list.get(i).setTypeface(arial);

                        holder.share_likescount_list.get(i).setTypeface(arial);
                        holder.share_cmtscount_list.get(i).setTypeface(arial);

                        holder.share_txtComment.setTypeface(arial);
                        holder.txtSharedFooterWhen.setTypeface(arial);
                        holder.textSharedFooterCaption.setTypeface(arial);

                        // k equals i here; k is a final copy because the anonymous listeners below
                        // cannot capture the changing loop variable.
                        holder.share_txtLike_list.get(k).setSelected(us.getIsLiked());
                        holder.share_txtLike_list.get(k).setText(likestring(us.getIsLiked()));

                        holder.share_FooterUserName.get(i).setText(us.getUser().getFirstName() + " " + us.getUser().getLastName());

                        imageloader.DisplayImage(PathUtils.profileImage(us.getUser().getDisplayImage(), us.getUser().getGender()), holder.imgSharedFooterUserpic);

                        // Raw counts are set first and then replaced or hidden by the labelling
                        // rules below.
                        holder.share_cmtscount_list.get(i).setText("" + us.getTotalComments());
                        holder.share_likescount_list.get(i).setText("" + us.getTotalLikes());

                        holder.txtSharedFooterWhen.setText(TimeUtils.findDatesAgo(us.getSharedate()));

                        // A share message is shown as HTML when present; otherwise the caption is
                        // hidden so the footer has no empty line.
                        if (us.getShareMessage() != null) {
                            holder.textSharedFooterCaption.setVisibility(View.VISIBLE);
                            holder.textSharedFooterCaption.setText(Html.fromHtml(us.getShareMessage()));
                        } else {
                            holder.textSharedFooterCaption.setVisibility(View.GONE);
                        }

                        holder.share_totallike_lay_list.get(i).setVisibility(View.VISIBLE);
                        holder.share_cmtscount_list.get(i).setVisibility(View.VISIBLE);
                        holder.share_likescount_list.get(i).setVisibility(View.VISIBLE);
                        /*heading likes and comments*/
                        if (us.getTotalLikes() != 0 && us.getTotalComments() != 0) {
                            if (us.getTotalLikes() != 1 && us.getTotalComments() != 1) {
                                holder.share_likescount_list.get(i).setText(us.getTotalLikes() + " Likes");
                                holder.share_cmtscount_list.get(i).setText(us.getTotalComments() + " Comments");
                            } else if (us.getTotalLikes() == 1 && us.getTotalComments() == 1) {
                                holder.share_likescount_list.get(i).setText(us.getTotalLikes() + " Like");
                                holder.share_cmtscount_list.get(i).setText(us.getTotalComments() + " Comment");
                            } else if (us.getTotalLikes() == 1) {
                                holder.share_likescount_list.get(i).setText(us.getTotalLikes() + " Like");
                                holder.share_cmtscount_list.get(i).setText(us.getTotalComments() + " Comments");
                            } else {
                                holder.share_likescount_list.get(i).setText(us.getTotalLikes() + " Likes");
                                holder.share_cmtscount_list.get(i).setText(us.getTotalComments() + " Comment");
                            }
                        } else if (us.getTotalLikes() == 0 && us.getTotalComments() == 0) {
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


                        //For Share-Like
                        holder.share_like_flay_list.get(i).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                               /*like and unlike for shared persons*/
                                if (!us.getIsLiked()) {

                                    // The tap is applied locally before the request returns. For
                                    // example, an unliked share with 1 like becomes liked with "2
                                    // Likes".
                                    us.setTotalLikes(us.getTotalLikes() + 1);
                                    us.setIsLiked(true);
                                    holder.share_txtLike_list.get(k).setSelected(us.getIsLiked());
                                    holder.share_txtLike_list.get(k).setText(likestring(us.getIsLiked()));
                                    holder.share_totallike_lay_list.get(k).setVisibility(View.VISIBLE);
                                    holder.share_likescount_list.get(k).setVisibility(View.VISIBLE);
                                    if (us.getTotalLikes() == 1)
                                        holder.share_likescount_list.get(k).setText(us.getTotalLikes() + " Like");
                                    else holder.share_likescount_list.get(k).setText(us.getTotalLikes() + " Likes");

                                } else {
                                    us.setTotalLikes(us.getTotalLikes() - 1);
                                    us.setIsLiked(false);
                                    holder.share_txtLike_list.get(k).setSelected(us.getIsLiked());
                                    holder.share_txtLike_list.get(k).setText(likestring(us.getIsLiked()));

                                    // Unliking down to zero hides the like label, and hides the
                                    // whole count box too if there are also no comments.
                                    if (us.getTotalLikes() == 0) {
                                        holder.share_likescount_list.get(k).setVisibility(View.GONE);
                                        if (us.getTotalComments() == 0) {
                                            holder.share_totallike_lay_list.get(k).setVisibility(View.GONE);
                                        }

                                    } else if (us.getTotalLikes() == 1)
                                        holder.share_likescount_list.get(k).setText(us.getTotalLikes() + " Like");
                                    else holder.share_likescount_list.get(k).setText(us.getTotalLikes() + " Likes");

                                }

                                // Sends the like for the share's post id with a fixed like type
                                // string, independent of the original post's like type.
                                RestAdapter restAdapter = ((HomeActivity) context).CreateAuthorizedAdapter();
                                ILikeService webservice = restAdapter.create(ILikeService.class);
                                webservice.setLikeWeb(new LikeRequest("" + us.getPostID(), "40"), new Callback<WebResponseModel<String>>() {
                                    @Override
                                    public void success(WebResponseModel<String> loginUserModelWebResponse, Response response) {

                                        // Boolean.valueOf is true only for "true" in any letter
                                        // case; any other message, including null, counts as not
                                        // liked.
                                        boolean flagstatus = Boolean.valueOf(loginUserModelWebResponse.StatusMessage);
                                        if (flagstatus) {

                                            // Brings the local flag and count into line with the
                                            // server's answer. Only the button is refreshed here,
                                            // not the count labels.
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
                                        // Stores the same share object back at its index so the
                                        // comment listeners read the updated like state.
                                        holder.sharedfeedlist.set(k, us);

                                    }

                                    @Override
                                    public void failure(RetrofitError retrofitError) {


                                        /*revert the like state on failure*/
                                        if (!us.getIsLiked()) {
                                            us.setTotalLikes(us.getTotalLikes() + 1);
                                            us.setIsLiked(true);
                                            holder.share_txtLike_list.get(k).setSelected(us.getIsLiked());
                                            holder.share_txtLike_list.get(k).setText(likestring(us.getIsLiked()));
                                            holder.share_totallike_lay_list.get(k).setVisibility(View.VISIBLE);
                                            holder.share_likescount_list.get(k).setVisibility(View.VISIBLE);
                                            if (us.getTotalLikes() == 1)
                                                holder.share_likescount_list.get(k).setText(us.getTotalLikes() + " Like");
                                            else
                                                holder.share_likescount_list.get(k).setText(us.getTotalLikes() + " Likes");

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

                                            } else if (us.getTotalLikes() == 1)
                                                holder.share_likescount_list.get(k).setText(us.getTotalLikes() + " Like");
                                            else
                                                holder.share_likescount_list.get(k).setText(us.getTotalLikes() + " Likes");


                                        }
                                    }
                                });


                            }

                        });

                        //For Share-Comment

                        holder.share_cmt_flay_list.get(i).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                // The share's current like state is read at click time from
                                // sharedfeedlist, so changes made by the like listener are passed
                                // on.
                                boolean isliked = false;
                                if (holder.sharedfeedlist.get(k).getIsLiked())
                                    isliked = true;
                                else isliked = false;

                                Bundle bundle = new Bundle();
                                // Comment screen arguments for a share: its post id, the original
                                // feed id, its like state and counts, and the fixed like type and
                                // feed code constants for shared posts.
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

                        //For Share-Share

                        holder.share_sha_flay_list.get(i).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Null lead content or description is replaced with an empty
                                // string before sharing. Sharing from a footer shares the original
                                // post, not the share entry.
                                if (holder.cur_leadcontent == null) {
                                    holder.cur_leadcontent = "";
                                }
                                if (holder.cur_description == null) {
                                    holder.cur_description = "";
                                }
                                ((HomeActivity) context).showShareFragment("" + holder.cur_titbits_id, "" + holder.cur_sharetype, holder.imgurl, holder.cur_leadcontent, holder.cur_description);

                            }
                        });

                        // Tapping a share's like count opens the list of likers for that share's
                        // post.
                        holder.share_likescount_list.get(i).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Bundle bundle = new Bundle();
                                bundle.putInt("feedid", holder.sharedfeedlist.get(k).getPostID());
                                bundle.putInt("liketype", Constants.shared_liketype);
                                ((HomeActivity) context).addFragments(FragmentClass.LIKEFRAGMENT, bundle);


                            }
                        });

                        holder.share_cmtscount_list.get(i).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                boolean isliked = false;
                                if (holder.sharedfeedlist.get(k).getIsLiked())
                                    isliked = true;
                                else isliked = false;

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

                        holder.share_FooterUserName.get(i).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                try {
                                    goToProfile(holder.sharedfeedlist.get(k).getUser().getID().toString());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }


                            }
                        });

                    }


                    /*for making sharedpersons in words*/

                    String owner = holder.cur_username + " 's";
                    // Header text is the sharer phrase, " shared ", the owner's name with " 's", a
                    // space, the type phrase and the lead content.
                    SpannableString ss = new SpannableString(sharepersons + " shared " + owner + " " + holder.shared_type + feedItem.getLeadContent());
                    // Grays the words between names. With sharers "Ann Lee" (7 chars) the first
                    // span covers 7 to 15. The second starts after the owner text, at the space
                    // before the type phrase, and runs for the type phrase's length.
                    ss.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.gray)), sharepersons.length(), sharepersons.length() + " shared ".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    ss.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.gray)), sharepersons.length() + " shared ".length() + owner.length(), sharepersons.length() + " shared ".length() + owner.length() + holder.shared_type.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    // The owner's name is clickable and opens the original poster's profile.
                    ClickableTextView.ClickableWord owner_name = new ClickableTextView.ClickableWord(owner,
                            new ColoulessClickableSpan() {
                                @Override
                                public void onClick(View widget) {
                                    Bundle bundle = new Bundle();
                                    try {
                                        goToProfile("" + holder.cur_UserId);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }


                                }
                            });

                    words.add(owner_name);
                    // The clickable-word text view attaches the click spans for the sharer and
                    // owner names inside the built string.
                    holder.shared_txtTitle.setTextWithClickableWords(ss, words);
                    // Header time is taken from the last entry in the share list.
                    holder.txtSharedTime.setText(TimeUtils.findDatesAgo(holder.sharedfeedlist.get(holder.sharedfeedlist.size() - 1).getSharedate()));
                }

            /* end of share activities */
                //for Original Post - Feed-Like-layout on click
                holder.tot_like_lay.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Flips liked state and count on the model first, sends the request, then
                        // redraws from the changed model. For example, 4 likes and not liked
                        // becomes 5 likes and liked before the server answers.
                        togglelike(feedItem);
                        EventDetailListAdapter.this.OnLikeClick(holder, feedItem);

                        notifyDataSetChanged();
                    }
                });


                //for Original Post - Feed-cmt-layout on click
                holder.tot_cmt_lay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Comment screen arguments come from holder values captured when the row
                        // was bound.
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

                //for original post share layout
                holder.tot_share_lay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (holder.cur_leadcontent == null) {
                            holder.cur_leadcontent = "";
                        }
                        if (holder.cur_description == null) {
                            holder.cur_description = "";
                        }
                        ((HomeActivity) context).showShareFragment("" + holder.cur_titbits_id, "" + holder.cur_sharetype, holder.imgurl, holder.cur_leadcontent, holder.cur_description);
                    }
                });

                //for original post likes count
                holder.textTotallikes.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping the like count opens the likers list for this feed and like
                        // type.
                        Bundle bundle = new Bundle();
                        bundle.putInt("feedid", holder.cur_titbits_id);
                        bundle.putInt("liketype", holder.cur_liketype);
                        ((HomeActivity) context).addFragments(FragmentClass.LIKEFRAGMENT, bundle);
                    }
                });


                //for original post comments count

                holder.textTotalcmts.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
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


                //for original post username  on click
                holder.txtUsername.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            // Opens the poster's profile; any failure during navigation is only
                            // printed.
                            goToProfile("" + holder.cur_UserId);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }


                    }
                });


            } catch (Exception ex) {

                // Swallows binding errors so one malformed entry does not stop the list from
                // drawing; the partly bound row is still returned.
                LogUtils.LOGD("exception", "new view exception " + ex.toString());
                ex.printStackTrace();

            }


        } else {
            // Placeholder row for entries marked empty.
            feedvw = LayoutInflater.from(context).inflate(R.layout.feed_list_empty, null);
        }


        return feedvw;
    }

    /*for calculating the share friends*/
    public ArrayList<UserShared> parseUser(String input) {
        LogUtils.LOGD("jp", "json shared  =  " + input);
        ArrayList<UserShared> sharedUserList = new ArrayList<>();
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);

            // The string is encoded with the platform default charset, and the null encoding lets
            // the parser detect it from the XML declaration.
            InputStream is = new ByteArrayInputStream(input.getBytes());
            parser.setInput(is, null);
            for (int eventType = parser.getEventType();
                 eventType != XmlPullParser.END_DOCUMENT;
                 eventType = parser.next()) {
                switch (eventType) {
                    case XmlPullParser.START_TAG:

                        if (parser.getName().equalsIgnoreCase("User")) {
                            UserShared obj = new UserShared();

                            for (int i = 0; i < parser.getAttributeCount(); i++) {
                                // getDeclaredField is case sensitive. An attribute with no
                                // matching field throws NoSuchFieldException, which ends parsing
                                // through the general catch.
                                Field f = obj.getClass().getDeclaredField(parser.getAttributeName(i));
                                f.setAccessible(true);
                                // Fields that can take a String get the raw text; fields that can
                                // take an Integer get the parsed number. Fields of other types,
                                // including primitive int, are left unset. A non-numeric value for
                                // an Integer field throws and ends parsing.
                                if (f.getType().isAssignableFrom(String.class)) {
                                    f.set(obj, parser.getAttributeValue(null, parser.getAttributeName(i)));
                                } else if (f.getType().isAssignableFrom(Integer.class)) {
                                    f.set(obj, Integer.parseInt(parser.getAttributeValue(null, parser.getAttributeName(i))));
                                }
                                f.setAccessible(false);
                            }

                            // nextTag skips whitespace and stops at the next start or end tag, so
                            // a User with no ShareMessage lands on its own end tag and the name
                            // test fails.
                            parser.nextTag();
                            LogUtils.LOGD("share", "parser.getName() " + parser.getName());
                            if (parser.getName().equalsIgnoreCase("ShareMessage")) {
                                // The message is read only when text follows the start tag
                                // directly; an empty ShareMessage leaves it unset.
                                if (parser.next() == XmlPullParser.TEXT) {
                                    obj.setShareMessage(parser.getText());
                                    LogUtils.LOGD("share", "parser.getText " + parser.getText());
                                }
                                LogUtils.LOGD("share", "parser.getText " + parser.getText());

                            }

                            sharedUserList.add(obj);
                        }


                        break;
                    default:

                }
            }
        } catch (XmlPullParserException ex) {
            LogUtils.LOGD("jp", "XmlPullParserException " + ex.toString());
            ex.printStackTrace();
        } catch (Exception ex) {
            LogUtils.LOGD("jp", "Exception " + ex.toString());
            Field[] f = UserShared.class.getDeclaredFields();
            LogUtils.LOGD("jp", "Exception " + f.length);
            for (int j = 0; j < f.length; j++) {
                LogUtils.LOGD("jp", "Exception " + j + " field" + f[j].getName());

            }
            ex.printStackTrace();
        }
        return sharedUserList;
    }

    /**
     * Loads the photo thumbnail, shows the action text, and shows the caption only when the lead
     * content has non-blank text.
     */
    public void photoFeeds(View view, final ViewHolder holder, String desc, String url) {
        try {
            imageloader.DisplayImage(PathUtils.albumsThumb3(url), holder.imgStatus);
            holder.textDescription.setVisibility(View.VISIBLE);
            holder.textDescription.setText("" + desc);
            // Null, empty and whitespace-only lead content all hide the caption.
            if (holder.cur_leadcontent == null || holder.cur_leadcontent.trim().equalsIgnoreCase("")) {
                LogUtils.LOGD("new", " gone holder.cur_leadcontent  " + holder.cur_leadcontent + " desc " + desc + "  likes " + holder.likes);
                holder.txtCaption.setVisibility(View.GONE);
            } else {
                LogUtils.LOGD("new", "visible  holder.cur_leadcontent  " + holder.cur_leadcontent + " desc " + desc + "  likes " + holder.likes);
                holder.txtCaption.setText("" + holder.cur_leadcontent);
                holder.txtCaption.setVisibility(View.VISIBLE);

            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Opens the photo viewer at the first image of the given list.
     */
    public void OnPhotoClick(ViewHolder holder, ArrayList<Image> image_list) {
        Bundle bundle = new Bundle();
        bundle.putInt("position", 0);
        bundle.putSerializable("imagelist", image_list);
        ((HomeActivity) context).addFragments(FragmentClass.PHOTOSVIEWACTIVITY, bundle);
    }

    /**
     * Sets the album action text, reads every Photos element's attributes into Image objects, then
     * shows as many thumbnails as the layout has slots for. Parse errors are printed and the
     * images read so far are still shown.
     */
    public void parse(View view, String input, final ViewHolder holder, String desc) {
        holder.textDescription.setVisibility(View.VISIBLE);
        holder.textDescription.setText("" + desc);
        final ArrayList<Image> imagelist = new ArrayList<Image>();

        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
            InputStream is = new ByteArrayInputStream(input.getBytes());
            parser.setInput(is, null);
            for (int eventType = parser.getEventType();
                 eventType != XmlPullParser.END_DOCUMENT;
                 eventType = parser.next()) {
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        if (parser.getName().equalsIgnoreCase("Photos")) {
                            Image obj = new Image();
                            for (int i = 0; i < parser.getAttributeCount(); i++) {
                                // Attribute names must equal Image field names exactly; an unknown
                                // attribute stops parsing at that element.
                                Field f = obj.getClass().getDeclaredField(parser.getAttributeName(i));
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
                    default:
                        break;
                }
            }
        } catch (XmlPullParserException ex) {
            ex.printStackTrace();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // More than three photos shows four; two or three show two and hide the third and fourth
        // slots, so 3 photos still shows only two. One photo hides the right column. With none,
        // visibility stays as the layout defines and imgurl is not changed.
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
            // The first thumbnail becomes the image used when this album is shared.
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
     * Generic pull parser: every element named tag (any letter case) becomes a new instance of
     * obj's class. Attributes fill the fields with the same names, and when innertag is given, the
     * text of that first child fills the field named innertag. Results are appended to the list
     * passed in, which is also returned; parse errors stop the loop and return what was read so
     * far.
     */
    public <T> ArrayList<T> xmlParse(String input, String tag, String innertag, Object obj, ArrayList<T> list) {

        try {
            LogUtils.LOGD("share", "xmlParse" + list.size() + " " + input);
            XmlPullParser parser = Xml.newPullParser();
            parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
            // Default-charset bytes are read, and the parser works out the encoding from the
            // declaration.
            InputStream is = new ByteArrayInputStream(input.getBytes());
            parser.setInput(is, null);
            for (int eventType = parser.getEventType();
                 eventType != XmlPullParser.END_DOCUMENT;
                 eventType = parser.next()) {
                switch (eventType) {
                    case XmlPullParser.START_DOCUMENT:
                        break;
                    case XmlPullParser.START_TAG:
                        String tagName = parser.getName();
                        LogUtils.LOGD("share", "tagName " + parser.getName() + " " + tag);
                        if (tagName.equalsIgnoreCase(tag)) {
                            // obj is only a template; each match creates a new instance, which
                            // needs a no-argument constructor that reflection can reach.
                            Object object = obj.getClass().newInstance();

                            for (int i = 0; i < parser.getAttributeCount(); i++) {
                                Field f = obj.getClass().getDeclaredField(parser.getAttributeName(i));
                                f.setAccessible(true);
                                LogUtils.LOGD("share", "attribute value " + parser.getAttributeValue(null, parser.getAttributeName(i)));
                                if (f.getType().isAssignableFrom(String.class)) {
                                    f.set(object, parser.getAttributeValue(null, parser.getAttributeName(i)));
                                } else if (f.getType().isAssignableFrom(Integer.class)) {
                                    f.set(object, Integer.parseInt(parser.getAttributeValue(null, parser.getAttributeName(i))));
                                }
                                f.setAccessible(false);
                            }

                            // The inner element must be the very next tag. If another tag comes
                            // first, the inner field stays unset.
                            if (innertag != null) {
                                parser.nextTag();
                                LogUtils.LOGD("share", "inner tag name " + parser.getName());
                                if (parser.getName().equalsIgnoreCase(innertag)) {
                                    if (parser.next() == XmlPullParser.TEXT) {
                                        // The inner tag name doubles as the field name, so for
                                        // polls the field must be named Value, matching the child
                                        // element that pojotoxml writes.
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
                            }
                            // Unchecked cast: a mismatch between obj's class and T only shows up
                            // when the caller reads the list.
                            list.add((T) object);


                        }
                        break;
                    default:
                        LogUtils.LOGD("new", "switch  ");
                        break;
                }
            }
        } catch (XmlPullParserException ex) {
            ex.printStackTrace();
        } catch (Exception ex) {
            LogUtils.LOGD("share", "exception   " + ex.toString());

            // On a general failure the template class's field names are logged for comparison with
            // the XML attribute names.
            Field[] f = obj.getClass().getDeclaredFields();

            for (int j = 0; j < f.length; j++) {
                LogUtils.LOGD("jp", "Exception " + j + " field" + f[j].getName());

            }

            ex.printStackTrace();
        }

        return list;
    }

    /**
     * Draws one row per poll answer with a radio button or checkbox, a progress bar and a
     * percentage. It wires listeners that update counts locally and then post the vote. Holder
     * fields totalvotes, multiselection and isanswered carry the poll state shared by all option
     * rows.
     */
    private void onPollStatus(ViewHolder holder, final ArrayList<PollStatus> pollstatuslist, final Flag flagobj, final Feeds feeditem) {
        View inflatingpollstatusview;
        holder.totalvotes = 0;
        // The flag value "0" means single choice; any other value allows multiple answers. A null
        // value throws here and is reported by the caller as a network failure.
        holder.multiselection = !(flagobj.getIsMultiOption().equalsIgnoreCase("0"));
        holder.isanswered = flagobj.getIsAnswered();
        // Clears earlier option rows so child positions match answer positions in the list.
        holder.pollstatistics.removeAllViews();
        // The total is the sum of all answers' votes, for example 3 + 5 + 0 = 8.
        for (int loopcnt = 0; loopcnt < pollstatuslist.size(); loopcnt++) {
            PollStatus pollstatus = pollstatuslist.get(loopcnt);
            holder.totalvotes += pollstatus.getVotes();
        }
        for (int loopcnt = 0; loopcnt < pollstatuslist.size(); loopcnt++) {
            final int positiion = loopcnt;
            final PollStatus pollstatus = pollstatuslist.get(positiion);
            inflatingpollstatusview = mInflater.inflate(R.layout.poll_statistics, null);
            final RadioButton rbtnoption = (RadioButton) inflatingpollstatusview.findViewById(R.id.rdbtnoption);
            final CheckBox chkoption = (CheckBox) inflatingpollstatusview.findViewById(R.id.chktxtoption);
            FontTextView txtoption = (FontTextView) inflatingpollstatusview.findViewById(R.id.txtoption);
            final ProgressBar pgrsstatus = (ProgressBar) inflatingpollstatusview.findViewById(R.id.pgrsstatus);
            final FontTextView txtpercentage = (FontTextView) inflatingpollstatusview.findViewById(R.id.txtpercentage);

            // Multiple choice uses a checkbox carrying the answer text; single choice uses a radio
            // button with the text in a separate label.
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
            // Each bar's maximum is the poll total, so bar lengths compare against the whole poll.
            // With a total of 0 both maximum and progress are 0.
            pgrsstatus.setMax(holder.totalvotes);
            pgrsstatus.setProgress(pollstatus.getVotes());
            if (holder.totalvotes != 0) {
                // Percentage is votes over total, rounded. For example, 3 of 8 gives 37.5, which
                // rounds to 38%.
                txtpercentage.setText(String.valueOf(Math.round(((double) pollstatus.getVotes() / holder.totalvotes) * 100) + "%"));
                holder.totalTopbox.setVisibility(View.VISIBLE);
                holder.txtVoteCount.setVisibility(View.VISIBLE);
                if (holder.totalvotes > 1)
                    holder.txtVoteCount.setText(holder.totalvotes + " votes");
                else
                    holder.txtVoteCount.setText(holder.totalvotes + " vote");
            } else {
                txtpercentage.setText("0%");
                holder.txtVoteCount.setVisibility(View.GONE);
            }
            // Single choice: tapping the answer already chosen does nothing. Otherwise the tapped
            // answer gains a vote, every other answer is unchecked, and the request is sent.
            rbtnoption.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (!pollstatus.getIsMyAnswer()) {
                        // A first vote raises the total. A changed vote keeps it, because the
                        // previous answer loses one vote below. For example, with 10 votes split 6
                        // and 4 and the 6 side chosen, tapping the other side gives 5 and 5 out of
                        // 10, 50% each.
                        if (holder.isanswered.equals("0")) {
                            holder.totalvotes++;
                        }
                        pgrsstatus.setMax(holder.totalvotes);
                        pollstatus.setVotes(pollstatus.getVotes() + 1);
                        pgrsstatus.setProgress(pollstatus.getVotes());
                        pollstatus.setIsMyAnswer(true);
                        if (holder.totalvotes != 0) {
                            txtpercentage.setText(String.valueOf(Math.round(((double) pollstatus.getVotes() / holder.totalvotes) * 100) + "%"));
                            holder.txtVoteCount.setVisibility(View.VISIBLE);
                            if (holder.totalvotes > 1)
                                holder.txtVoteCount.setText(holder.totalvotes + " votes");
                            else
                                holder.txtVoteCount.setText(holder.totalvotes + " vote");
                        } else {
                            txtpercentage.setText("0%");
                            holder.txtVoteCount.setVisibility(View.GONE);
                        }
                        for (int loopcntinner = 0; loopcntinner < pollstatuslist.size(); loopcntinner++) {
                            PollStatus pollstatuscopy = pollstatuslist.get(loopcntinner);
                            if (pollstatus != pollstatuscopy) {
                                // Child views were added in list order after removeAllViews, so
                                // child index matches the answer's position.
                                View viewcopy = holder.pollstatistics.getChildAt(loopcntinner);
                                RadioButton rbtnoptioncopy = (RadioButton) viewcopy.findViewById(R.id.rdbtnoption);
                                ProgressBar pgrsstatuscopy = (ProgressBar) viewcopy.findViewById(R.id.pgrsstatus);
                                FontTextView txtpercentagecopy = (FontTextView) viewcopy.findViewById(R.id.txtpercentage);
                                // Only a previously checked answer loses a vote, and only when the
                                // user had already answered.
                                if (holder.isanswered.equals("1") && rbtnoptioncopy.isChecked()) {
                                    pollstatuscopy.setVotes(pollstatuscopy.getVotes() - 1);
                                }
                                rbtnoptioncopy.setChecked(false);
                                pgrsstatuscopy.setMax(holder.totalvotes);
                                pgrsstatuscopy.setProgress(pollstatuscopy.getVotes());
                                pollstatuscopy.setIsMyAnswer(false);
                                if (holder.totalvotes != 0) {
                                    txtpercentagecopy.setText(String.valueOf(Math.round(((double) pollstatuscopy.getVotes() / holder.totalvotes) * 100) + "%"));
                                    holder.totalTopbox.setVisibility(View.VISIBLE);
                                    holder.txtVoteCount.setVisibility(View.VISIBLE);
                                    if (holder.totalvotes > 1)
                                        holder.txtVoteCount.setText(holder.totalvotes + " votes");
                                    else
                                        holder.txtVoteCount.setText(holder.totalvotes + " vote");
                                } else {
                                    txtpercentagecopy.setText("0%");
                                    holder.txtVoteCount.setVisibility(View.GONE);
                                }
                                viewcopy.invalidate();
                            }
                        }

                        // After any vote the poll counts as answered, so the next change moves a
                        // vote instead of adding one.
                        holder.isanswered = "1";
                        pollstatuslist.set(positiion, pollstatus);

                        RestAdapter restAdapter = ((HomeActivity) context).CreateAuthorizedAdapter();
                        IPollService webservice = restAdapter.create(IPollService.class);
                        // Single choice sends exactly one answer id.
                        int answersarray[] = {pollstatus.getID()};
                        webservice.setVoteWeb(new PollRequest(holder.cur_titbits_id, answersarray, ""), new Callback<WebResponseModel<PollResult>>() {
                            @Override
                            public void success(WebResponseModel<PollResult> loginUserModelWebResponse, Response response) {
                                // On success the answers are written back as XML into the feed
                                // item's description, so redrawing the row rebuilds the same
                                // counts and selection.
                                feeditem.setDescription(EventDetailListAdapter.this.pojotoxml(pollstatuslist));
                            }

                            @Override
                            public void failure(RetrofitError retrofitError) {

                                // On failure only a toast appears; local vote counts and selection
                                // are not reverted.
                                Toast.makeText(context, "Voting Failed. / 2131165414", Toast.LENGTH_LONG).show();

                            }
                        });

                    }
                }
            });
            // Multiple choice: a checkbox has already toggled when its click listener runs, so
            // isChecked gives the new state. Checking adds one vote to the answer and to the
            // total; unchecking removes one from each.
            chkoption.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    boolean answeredflag;
                    if (chkoption.isChecked()) {
                        // For example, total 8 and this answer at 3: checking gives 4 of 9, which
                        // rounds to 44%.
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
                        txtpercentage.setText(String.valueOf(Math.round(((double) pollstatus.getVotes() / holder.totalvotes) * 100) + "%"));
                        holder.totalTopbox.setVisibility(View.VISIBLE);
                        holder.txtVoteCount.setVisibility(View.VISIBLE);
                        if (holder.totalvotes > 1)
                            holder.txtVoteCount.setText(holder.totalvotes + " votes");
                        else
                            holder.txtVoteCount.setText(holder.totalvotes + " vote");
                    } else {
                        txtpercentage.setText("0%");
                        holder.txtVoteCount.setVisibility(View.GONE);
                    }
                    // The poll counts as answered while this box or any other answer is still
                    // selected.
                    answeredflag = chkoption.isChecked();
                    for (int loopcntinner = 0; loopcntinner < pollstatuslist.size(); loopcntinner++) {
                        PollStatus pollstatuscopy = pollstatuslist.get(loopcntinner);
                        if (pollstatus != pollstatuscopy) {
                            View viewcopy = holder.pollstatistics.getChildAt(loopcntinner);
                            ProgressBar pgrsstatuscopy = (ProgressBar) viewcopy.findViewById(R.id.pgrsstatus);
                            FontTextView txtpercentagecopy = (FontTextView) viewcopy.findViewById(R.id.txtpercentage);
                            // Other answers keep their votes but are redrawn because the total
                            // they compare against has changed.
                            pgrsstatuscopy.setMax(holder.totalvotes);
                            pgrsstatuscopy.setProgress(pollstatuscopy.getVotes());
                            if (pollstatuscopy.getIsMyAnswer()) {
                                answeredflag = true;
                            }

                            if (holder.totalvotes != 0) {
                                txtpercentagecopy.setText(String.valueOf(Math.round(((double) pollstatuscopy.getVotes() / holder.totalvotes) * 100) + "%"));
                                holder.totalTopbox.setVisibility(View.VISIBLE);
                                holder.txtVoteCount.setVisibility(View.VISIBLE);
                                if (holder.totalvotes > 1)
                                    holder.txtVoteCount.setText(holder.totalvotes + " votes");
                                else
                                    holder.txtVoteCount.setText(holder.totalvotes + " vote");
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
                    pollstatuslist.set(positiion, pollstatus);

                    ArrayList<NameValuePair> postdata = new ArrayList<NameValuePair>();
                    String answerid = "";
                    // answerid is overwritten for each selected option; every selected option is
                    // collected in postdata, and all of them go into the request below.
                    for (int loopcntinner = 0; loopcntinner < pollstatuslist.size(); loopcntinner++) {
                        PollStatus pollstatuscopy = pollstatuslist.get(loopcntinner);
                        if (pollstatuscopy.getIsMyAnswer()) {
                            LogUtils.LOGD("polls", "  answer  " + pollstatuscopy.getTitle() + " id " + pollstatuscopy.getID() + "  ? " + pollstatuscopy.getIsMyAnswer());
                            postdata.add(new BasicNameValuePair("Answers", "" + pollstatuscopy.getID()));
                            answerid = pollstatuscopy.getID() + "";
                        }
                    }
                    RestAdapter restAdapter = ((HomeActivity) context).CreateAuthorizedAdapter();
                    IPollService webservice = restAdapter.create(IPollService.class);
                    // Ids gathered in postdata become the answer array. Unchecking every box sends
                    // an empty array.
                    int answersarray[] = new int[postdata.size()];
                    for (int loopcntans = 0; loopcntans < answersarray.length; loopcntans++) {
                        answersarray[loopcntans] = Integer.parseInt(postdata.get(loopcntans).getValue());
                    }
                    webservice.setVoteWeb(new PollRequest(holder.cur_titbits_id, answersarray, ""), new Callback<WebResponseModel<PollResult>>() {
                        @Override
                        public void success(WebResponseModel<PollResult> loginUserModelWebResponse, Response response) {
                            // As with single choice, a successful vote serializes the current
                            // answers into the feed description.
                            feeditem.setDescription(EventDetailListAdapter.this.pojotoxml(pollstatuslist));
                        }

                        @Override
                        public void failure(RetrofitError retrofitError) {

                            Toast.makeText(context, "Voting Failed. / 2131165414", Toast.LENGTH_LONG).show();
                        }
                    });
                }
            });
            holder.pollstatistics.addView(inflatingpollstatusview);

        }
    }

    /**
     * Shared by forum, blog, article and bulletin rows: renders title and body as HTML, makes
     * links in the body tappable, uses the poster's profile picture as the share image, and wires
     * read-more to the detail screen.
     */
    public void titbitSimilarBlogsSet(final ViewHolder holder, String profileurl) {
        holder.txtcaption.setText(Html.fromHtml(holder.cur_leadcontent));

        // LinkMovementMethod makes the link spans created by Html.fromHtml respond to taps.
        holder.txt_blogcontent.setMovementMethod(LinkMovementMethod.getInstance());
        holder.txt_blogcontent.setText(Html.fromHtml(holder.cur_description));
        holder.imgurl = PathUtils.profileImage(profileurl, holder.cur_gender);

        holder.txt_readmore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // The detail screen receives the feed id and code so it can load the matching kind
                // of post.
                bundle.putInt("id", holder.cur_titbits_id);
                bundle.putInt("feedcode", holder.cur_feedcode);
                ((HomeActivity) context).addFragments(FragmentClass.ARTICLEBLOGSDETAILFRAGMENT, bundle);
            }
        });

    }

    /**
     * Same User and ShareMessage parsing as parseUser, without its debug output or field-name
     * logging on errors.
     */
    public ArrayList<UserShared> parse(String input) {
        ArrayList<UserShared> sharedUserList = new ArrayList<>();
        try {
            LogUtils.LOGD("log", "in  input getting \n\n " + input);
            XmlPullParser parser = Xml.newPullParser();

            parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
            InputStream is = new ByteArrayInputStream(input.getBytes());
            parser.setInput(is, null);
            String tagName = "";
            UserShared obj;
            for (int eventType = parser.getEventType();
                 eventType != XmlPullParser.END_DOCUMENT;
                 eventType = parser.next()) {
                switch (eventType) {
                    case XmlPullParser.START_DOCUMENT:
                        LogUtils.LOGD("log", "in switch START_DOCUMENT " + parser.getName());
                        break;
                    case XmlPullParser.START_TAG:
                        LogUtils.LOGD("log", "XmlPullParser.START_TAG  " + XmlPullParser.START_TAG);
                        tagName = parser.getName();
                        LogUtils.LOGD("log", "in switch START_TAG  " + tagName);
                        if (tagName.equalsIgnoreCase("User")) {
                            obj = new UserShared();

                            for (int i = 0; i < parser.getAttributeCount(); i++) {
                                Field f = obj.getClass().getDeclaredField(parser.getAttributeName(i));
                                f.setAccessible(true);
                                if (f.getType().isAssignableFrom(String.class)) {
                                    f.set(obj, parser.getAttributeValue(null, parser.getAttributeName(i)));
                                } else if (f.getType().isAssignableFrom(Integer.class)) {
                                    f.set(obj, Integer.parseInt(parser.getAttributeValue(null, parser.getAttributeName(i))));
                                }
                                f.setAccessible(false);
                            }

                            // nextTag must land on a start or end tag; text other than whitespace
                            // after a User start tag throws and ends parsing.
                            parser.nextTag();
                            if (parser.getName().equalsIgnoreCase("ShareMessage")) {
                                if (parser.next() == XmlPullParser.TEXT) {
                                    obj.setShareMessage(parser.getText());
                                }

                            }
                            sharedUserList.add(obj);
                        }


                        break;

                    default:

                }
            }
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sharedUserList;
    }

    /**
     * Replaces the main content frame with the profile fragment for the given user id and adds the
     * change to the back stack, so Back returns to the feed. The context must be a
     * FragmentActivity.
     */
    private void goToProfile(String userID) {

        FragmentTransaction transaction = ((FragmentActivity) context).getSupportFragmentManager().beginTransaction();
        Bundle bundle = new Bundle();
        bundle.putString("UserID", userID);


        UserProfileFragment dv = new UserProfileFragment();
        dv.setArguments(bundle);
        transaction.replace(R.id.content_frame, dv, "user_profile_fragment");
        transaction.addToBackStack(null);
        transaction.commit();
    }

    /**
     * Writes each UserShared as a User element with its fields as attributes and an optional
     * ShareMessage child. The elements follow the XML declaration directly with no enclosing root
     * element. Errors are printed and whatever was written so far is returned.
     */
    public String sharetoxml(ArrayList<UserShared> sharedUserList) {
        XmlSerializer serializer = Xml.newSerializer();
        StringWriter stringwriter = new StringWriter();

        try {
            serializer.setOutput(stringwriter);
            serializer.startDocument("UTF-8", true);
            // Indentation is turned on after the declaration, so only the elements that follow are
            // indented.
            serializer.setFeature(
                    "http://xmlpull.org/v1/doc/features.html#indent-output", true);
            for (int loopcnt = 0; loopcnt < sharedUserList.size(); loopcnt++) {
                UserShared user_shared = sharedUserList.get(loopcnt);
                serializer.startTag("", "User");
                LogUtils.LOGD("CB", " fname   " + user_shared.getFirstName());
                // Every value goes through string concatenation, so a null field is written as the
                // text "null".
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
                if (user_shared.getShareMessage()

                        != null) {
                    serializer.startTag("", "ShareMessage");
                    serializer.text(user_shared.getShareMessage());
                    serializer.endTag("", "ShareMessage");
                }
                serializer.endTag("", "User");
            }
            serializer.endDocument();

        } catch (
                IllegalArgumentException e)

        {
            e.printStackTrace();
        } catch (
                IllegalStateException e)

        {
            e.printStackTrace();
        } catch (
                IOException e)

        {
            e.printStackTrace();
        }

        return (stringwriter.toString()

        );
    }

    /**
     * Sends the like request for the original post. The model was already toggled by the caller,
     * so success needs no change and failure toggles it back. The failure path does not redraw the
     * list.
     */
    public void OnLikeClick(final ViewHolder holder, final Feeds feeditem) {
        RestAdapter restAdapter = ((HomeActivity) context).CreateAuthorizedAdapter();
        ILikeService webservice = restAdapter.create(ILikeService.class);
        webservice.setLikeWeb(new LikeRequest("" + holder.cur_titbits_id, "" + holder.cur_liketype), new Callback<WebResponseModel<String>>() {
            @Override
            public void success(WebResponseModel<String> loginUserModelWebResponse, Response response) {
            }

            @Override
            public void failure(RetrofitError retrofitError) {
                // undo the optimistic like toggle
                EventDetailListAdapter.this.togglelike(feeditem);
            }
        });
    }

    /**
     * Writes answers as an Answers root holding one Answer element per entry, with id, question,
     * order, votes and selection as attributes and the answer title as a Value child. This is the
     * shape xmlParse reads back when the poll row is drawn again.
     */
    public String pojotoxml(ArrayList<PollStatus> pollstatuslist) {
        XmlSerializer serializer = Xml.newSerializer();
        StringWriter stringwriter = new StringWriter();
        try {
            serializer.setOutput(stringwriter);
            serializer.startDocument("UTF-8", true);
            serializer.setFeature(
                    "http://xmlpull.org/v1/doc/features.html#indent-output", true);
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

        return (stringwriter.toString());
    }

    private String likestring(boolean like) {
        // A liked item offers the Unlike label; an unliked one offers Like.
        return context.getString(like ? R.string.Unlike : R.string.like);
    }

    /**
     * Flips the liked flag and moves the count by one in the same direction: 4 unliked becomes 5
     * liked, and 5 liked becomes 4 unliked.
     */
    private void togglelike(Feeds item) {
        int intValue = item.getTotalLikes();
        item.setTotalLikes(intValue + (item.getIsLiked() ? -1 : 1));
        item.setIsLiked(!item.getIsLiked());
        LogUtils.LOGD("CB"," togglelike   " + item.getIsLiked());
    }
    /**
     * Zero hides the label, 1 shows the singular resource text, and any other count, including a
     * negative one, appends "s". For example, 5 with the comment resource shows "5 " followed by
     * that text and "s".
     */
    private void likecoment(FontTextView v, int count,int likeOrComment){
        switch (count){
            case 0:
                v.setVisibility(View.GONE);
                break;
            case 1:
                v.setVisibility(View.VISIBLE);
                v.setText(count+ " " +getContext().getString(likeOrComment));
                break;
            default:
                v.setVisibility(View.VISIBLE);
                v.setText(count+ " " +getContext().getString(likeOrComment)+"s");
                break;
        }
    }

    /**
     * Per-row state and view references for one getView call. It is never reused between rows, and
     * the listeners of its row read and change it after binding.
     */
    static class ViewHolder {
        ImageView imgStatus;
        ImageView videoStatus;
        FrameLayout tot_like_lay;
        FrameLayout tot_cmt_lay;
        FrameLayout tot_share_lay;
        FontTextView textStatus, textDescription;
        FontTextView txtUsername, txtWhen, txtComment, txtLike;
        FontTextView txtSharedFooterWhen,txtSharedTime;
        /**
         * Parallel lists indexed by share position, one entry per footer in SharedFooterItem.
         */
        ArrayList<FontTextView> share_txtLike_list;
        ArrayList<FontTextView> share_likescount_list;
        ArrayList<FontTextView>  share_cmtscount_list;
        ArrayList<LinearLayout> share_totallike_lay_list;
        FontTextView share_txtComment;
        ArrayList<FontTextView> share_FooterUserName;


        ArrayList<FrameLayout> share_like_flay_list;
        ArrayList<FrameLayout>  share_cmt_flay_list;
        ArrayList<FrameLayout>  share_sha_flay_list;
        ClickableTextView shared_txtTitle;

        FontTextView textSharedFooterCaption;
        ImageView imgUserpic;
        FontTextView txtCaption;
        FontTextView textTotallikes,textTotalcmts;
        LinearLayout likecmt_lay;
        LinearLayout album_cont_lay;
        LinearLayout album_right_lay;
        ImageView imgalbum1;
        ImageView imgalbum2;
        ImageView imgalbum3;
        ImageView imgalbum4;


        FontTextView txt_polltitle;
        FontTextView txtVoteCount;

        LinearLayout pollstatistics;
        //For Event Details
        FontTextView textEventDescription;
        FontTextView txtEventby;
        FontTextView txtEventTitle;
        ImageView imgEventPic;
        /**
         * Running vote total shown in the poll. Option listeners change it, and every percentage
         * divides by it.
         */
        int totalvotes;

        LinearLayout totalTopbox;

        //For Titbits or Similar Blogs

        FontTextView txtcaption;
        FontTextView txt_blogcontent;
        FontTextView txt_readmore;

        //For Group under similar feeds
        ImageView imgGroup;
        FontTextView txt_groupname;
        FontTextView txt_groupmembers;
        FontTextView txt_groupmem_count;


        //For ShareActivities or Shared Person List.

        LinearLayout SharedHeaderItem;

        LinearLayout SharedFooterItem;


        /**
         * Last share copied into sharedfeedlist by getView's loop.
         */
        Feeds.LatestShareActivities share_obj = new Feeds.LatestShareActivities();
        Feeds.User share_user = new Feeds.User();


        /**
         * Shares shown in the footers, in the same order as the footer views and the lists above.
         */
        ArrayList<Feeds.LatestShareActivities> sharedfeedlist = new ArrayList<Feeds.LatestShareActivities>();

        ImageView shared_userpic;
        CircularImageView imgSharedFooterUserpic;

        int cur_titbits_id, cur_feedcode,
                cur_sharetype,  cur_gender, cur_UserId,cur_share_titbits_id,cur_share_sharetype, cur_share_postid, cur_share_totallikes, cur_share_totalcomments,cur_share_totalfriendshares,cur_share_totalshares, cur_sharer_UserId,cur_sharer_gender;
                
        Boolean cur_isliked, cur_share_isliked;
        String cur_leadcontent, cur_description, cur_attachment, cur_profileurl, cur_username, cur_sharefriends, his_her;
        String cur_share_displayimage, cur_share_firstname, cur_share_lastname, cur_share_sharemessage,cur_share_date,cur_share_usertype;
        String  cur_flag;
        /**
         * Image path handed to the share screen; an empty string means the share carries no
         * picture.
         */
        String imgurl;
        ImageView like_sep_line;
        ImageView cmt_sep_line;
        /**
         * Original post's like and comment counts as read at bind time, passed to the comment and
         * like screens.
         */
        int likes,cmts;

        /**
         * Header and footer views for the shared display; sharedLower is replaced for every share
         * footer.
         */
        View sharedUpper, sharedLower;
        boolean multiselection;
        /**
         * "0" before the user has voted and "1" afterwards. It decides whether a vote adds to the
         * total or moves an existing vote.
         */
        String isanswered;
        ArrayList<PollStatus> pollist;
        ArrayList<Flag> flaglist;
        /**
         * Phrase placed between the owner's name and the lead content in the shared header text.
         */
        String shared_type;
        int cur_liketype;

    }

}
