/*
 * Renders one photo entry of a cursor-backed feed list into a row and wires the row's click
 * actions. newView inflates the row layout and caches its child views in a ViewHolder stored as
 * the row's tag. makeContentView then fills that holder from the cursor's current row in three
 * steps: the header (avatar, name line, time), the caption and photo, and the like/comment/share
 * bar. Click handlers get their data either from final locals captured at bind time or from view
 * tags set at bind time, so a reused row acts on the row bound to it most recently. Navigation,
 * likes, comments and sharing are handed to inherited DelegateAdapter helpers.
 */
package in.ispg.ollco.Adapter;

import android.content.Context;
import android.content.SharedPreferences;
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
import in.ispg.models.Image;
import in.ispg.models.TipsActivity;
import in.ispg.models.request.CommentRequest;
import in.ispg.models.request.LikeRequest;
import in.ispg.ollco.Constants;
import in.ispg.ollco.Enums.FragmentClass;
import in.ispg.ollco.ObjectSerializer;
import in.ispg.ollco.activity.HomeActivity;
import in.ispg.ollco.interfaces.DataBaseHelper;
import in.ispg.utils.ActivityImageFactory;
import in.ispg.utils.ActivityUtils;
import in.ispg.utils.AspectRatioImageView;
import in.ispg.utils.CircularImageView;
import in.ispg.utils.ClickableTextView;
import in.ispg.utils.CursorUtils;
import in.ispg.utils.FontTextView;
import in.ispg.utils.GreenClickableSpan;
import in.ispg.utils.PathUtils;
import in.ispg.utils.TimeUtils;

import java.util.ArrayList;

@DelegateAdapterType(itemType = 1)
public class PhotoDelegateAdapter extends DelegateAdapter {
    public static final int PHOTO_VIEW_REQUESTCODE = 10;
    Context context;
    /**
     * Reassigned in makeHeader each time a row with a nonzero activityid is bound.
     */
    SharedPreferences preferences;

    public PhotoDelegateAdapter(DataBaseHelper dataHelper) {
        super(dataHelper);
    }

    @Override
    public View newView(final Context context, Cursor cursor, ViewGroup parent, LayoutInflater inflater) {
        this.context = context;
        TitbitsMainCursourAdapter.ViewHolder holder = new TitbitsMainCursourAdapter.ViewHolder();
        LayoutInflater li = LayoutInflater.from(context);
        View view = li.inflate(R.layout.feed_photo_status_item, null);
        holder.statusTopbox = (RelativeLayout) view.findViewById(R.id.statusTopbox);
        holder.postheader = view.findViewById(R.id.post_header_layout);
        holder.imgUserpic = (CircularImageView) holder.postheader.findViewById(R.id.shared_header_userpic);
        holder.txtUsername = (ClickableTextView) holder.postheader.findViewById(R.id.shared_txtTitle);
        holder.activityImage = (ImageView) holder.postheader.findViewById(R.id.activityImage);

        holder.textDescription = (FontTextView) holder.statusTopbox.findViewById(R.id.textDescription);
        holder.txtWhen = (FontTextView) holder.statusTopbox.findViewById(R.id.txtSharedTime);

        holder.txtcaption = (FontTextView) view.findViewById(R.id.txtCaption);
        holder.imgStatus = (AspectRatioImageView) view.findViewById(R.id.imgStatus);

        holder.likecmt_lay = (LinearLayout) view.findViewById(R.id.likecmt_lay);
        holder.like_sep_line = (ImageView) holder.likecmt_lay.findViewById(R.id.like_sep_line);
        holder.cmt_sep_line = (ImageView) holder.likecmt_lay.findViewById(R.id.cmt_sep_line);
        holder.tot_like_lay = (FrameLayout) holder.likecmt_lay.findViewById(R.id.tot_like_lay);
        holder.tot_cmt_lay = (FrameLayout) holder.likecmt_lay.findViewById(R.id.tot_cmt_lay);
        holder.txtLike = (FontTextView) holder.likecmt_lay.findViewById(R.id.txtLike);
        holder.txtComment = (FontTextView) holder.likecmt_lay.findViewById(R.id.txtComment);
        holder.tot_share_lay = (FrameLayout) holder.likecmt_lay.findViewById(R.id.tot_share_lay);
        newSharedViews(context, holder, view);
        // Keeping the holder as the row's tag lets a reused row be rebound without repeating the
        // findViewById lookups.
        view.setTag(holder);
        return view;
    }

    @Override
    public void makeContentView(View view, Context context, Cursor cursor, TitbitsMainCursourAdapter.ViewHolder holder,
            String header, ImageLoader imageloader) {
        makeHeader(context, cursor, holder, imageloader);
        makePhotoStatusContent(cursor, holder, imageloader);
        makeLikeCommentShare(context, cursor, holder);
    }

    @Override
    public String sharedText(int Feedcode) {
        String sharetext = "";
        switch (Feedcode) {
            case 2001:
                sharetext = "shared an image ";
                break;
            case 2003:
                sharetext = " tag photo ";
                break;
            case 2004:
                sharetext = "shared profile picture ";
                break;
            case 2007:
                sharetext = " shared page photo ";
                break;
            case 2008:
                sharetext = " shared group photo ";
                break;
        }
        return sharetext;
    }

    private void makeHeader(final Context context, final Cursor cursor, TitbitsMainCursourAdapter.ViewHolder holder,
            ImageLoader imageloader) {
        imageloader.DisplayImage(PathUtils.profileImage(CursorUtils.getCursorString(cursor, "DisplayImage"),
                CursorUtils.getCursorInt(cursor, "Gender")), holder.imgUserpic);
        String users = CursorUtils.getCursorString(cursor, "FirstName") + " "
                + CursorUtils.getCursorString(cursor, "LastName");
        String description = "";
        // Captured as final so both the name span and the avatar listener open the profile of this
        // row's user.
        final int id = CursorUtils.getCursorInt(cursor, "userid");
        ClickableTextView.ClickableWord username = new ClickableTextView.ClickableWord(
                CursorUtils.getCursorString(cursor, "FirstName") + " "
                        + CursorUtils.getCursorString(cursor, "LastName"), new GreenClickableSpan() {
                    @Override
                    public void onClick(View arg0) {
                        goToProfile(arg0.getContext(), "" + id);
                    }
                });
        ArrayList<ClickableTextView.ClickableWord> words = new ArrayList<ClickableTextView.ClickableWord>();
        words.add(username);
        int activityid = CursorUtils.getCursorInt(cursor, "activityid");
        // A nonzero activityid takes precedence over the feed code: the description and icon come
        // from the stored activity list, and the feedcode switch is skipped.
        if (activityid != 0) {
            description = "";
            holder.activityImage.setVisibility(View.INVISIBLE);
            // break loop leaves the whole labelled block, so the first activity with a matching id
            // wins. If none matches, description stays "" and activityImage stays invisible.
            loop: {
                // The activity list is kept in shared preferences as a serialized string. It is
                // deserialized on every bind of such a row.
                preferences = context.getSharedPreferences(Constants.SHARED_PREF, Context.MODE_PRIVATE);
                String activitystring = preferences.getString(Constants.ACTIVITY_LIST, "null");
                ArrayList<TipsActivity> actlist = (ArrayList<TipsActivity>) ObjectSerializer
                        .deserialize(activitystring);
                for (TipsActivity activity : actlist) {
                    if (activityid == activity.getActivityID()) {
                        description = ActivityUtils.getDecription(activity.getActivityName());
                        holder.activityImage.setImageResource(ActivityImageFactory.getActivityImage(activityid));
                        holder.activityImage.setVisibility(View.VISIBLE);
                        break loop;
                    }
                }
            }

        } else {
            holder.activityImage.setVisibility(View.INVISIBLE);
            String hisorher = "";
            // Gender 1 gives "his", and any other value gives "her".
            if (CursorUtils.getCursorInt(cursor, "Gender") == 1) {
                hisorher = "his";
            } else {
                hisorher = "her";
            }
            // Feed codes not listed leave description empty, so the line shows only the name.
            switch (CursorUtils.getCursorInt(cursor, "feedcode")) {
                case 2001:
                    description = " posted an image ";
                    break;
                case 2003:
                    description = " media-Photo-Tags ";
                    break;
                case 2004:
                    description = " changed " + hisorher + " profile image";
                    break;
                case 2007:
                    description = " Page-Wall-Photos  ";
                    break;
                case 2008:
                    description = " Group-Wall-Photos ";
                    break;
            }
        }
        holder.txtUsername.setTextWithClickableWords(users + description + "", words);
        holder.textDescription.setText(CursorUtils.getCursorString(cursor, "description"));

        holder.txtWhen.setText(TimeUtils.findDatesAgo(CursorUtils.getCursorString(cursor, "titbitsdate")));
        // This listener uses the context passed in at bind time, while the name span uses the
        // clicked view's context.
        holder.imgUserpic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToProfile(context, id + "");
            }
        });

    }

    private void makePhotoStatusContent(final Cursor cursor, final TitbitsMainCursourAdapter.ViewHolder holder,
            ImageLoader imageloader) {
        String captionstring = CursorUtils.getCursorString(cursor, "leadcontent");
        // A null leadcontent becomes "" so Html.fromHtml gets a string and the caption ends up
        // hidden.
        if (captionstring == null) {
            captionstring = "";
        }
        // Concatenating with "" turns the Spanned into a plain String, which drops the markup. The
        // emptiness test below therefore checks the visible text: for example, "<b></b>" becomes
        // "" and the caption is hidden.
        String caption = "" + Html.fromHtml(captionstring);
        holder.txtcaption.setText(caption);
        // Visibility is set on both branches because rows are reused, and a caption hidden for an
        // earlier row would otherwise stay hidden.
        if (caption.equals("")) {
            holder.txtcaption.setVisibility(View.GONE);
        } else {
            holder.txtcaption.setVisibility(View.VISIBLE);
        }
        // The row shows the albumsThumb3 path of the attachment, while the share bundle uses
        // albumsThumb1.
        imageloader.DisplayImage(PathUtils.albumsThumb3(CursorUtils.getCursorString(cursor, "attachment")),
                holder.imgStatus);
        // The one-image list for the viewer is built from the raw, undecoded leadcontent together
        // with attachment and titbitsid.
        Image imgobj = new Image();
        imgobj.setCaption(CursorUtils.getCursorString(cursor, "leadcontent"));
        imgobj.setFeedCode(CursorUtils.getCursorInt(cursor, "feedcode"));
        imgobj.setPhotoFile(CursorUtils.getCursorString(cursor, "attachment"));
        imgobj.setPhotoID(CursorUtils.getCursorInt(cursor, "titbitsid"));
        final ArrayList<Image> imagelist = new ArrayList<Image>();
        imagelist.add(imgobj);
        holder.imgStatus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OnPhotoClick(v.getContext(), holder, imagelist);
            }
        });
    }

    public void makeLikeCommentShare(final Context context, final Cursor cursor,
            final TitbitsMainCursourAdapter.ViewHolder holder) {
        // The selected state of txtLike shows whether the current user already liked the item.
        holder.txtLike.setSelected(CursorUtils.getCursorBoolian(cursor, "isliked"));
        LikeRequest request = new LikeRequest(CursorUtils.getCursorString(cursor, "titbitsid"),
                CursorUtils.getCursorString(cursor, "liketype"));
        holder.tot_like_lay.setTag(R.id.like_request, request);
        holder.tot_like_lay.setTag(R.id.feed_code, CursorUtils.getCursorInt(cursor, "feedcode"));
        holder.tot_like_lay.setTag(R.id.like_text, holder.txtLike);
        setupShare(holder.tot_share_lay, context, cursor);
        // totallikes is captured at bind time, so every click sends the count as it was bound, not
        // a count updated by earlier clicks.
        final int totallikes = CursorUtils.getCursorInt(cursor, "totallikes");
        final int totalcomments = CursorUtils.getCursorInt(cursor, "totalcomments");
        setLikeCommentCountText(context, holder.txtComment, totalcomments, R.string.comment);
        setLikeCommentCountText(context, holder.txtLike, totallikes, R.string.like);
        holder.tot_like_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FontTextView textView = (FontTextView) v.getTag(R.id.like_text);
                // The selected state is flipped before the web call, so the like control changes
                // as soon as it is tapped. The count text is not touched here.
                textView.setSelected(!textView.isSelected());
                LikeRequest request = (LikeRequest) v.getTag(R.id.like_request);
                Integer FeedCode = (Integer) v.getTag(R.id.feed_code);
                likeContentWebcall(v.getContext(), request, totallikes, FeedCode);
            }
        });
        // This is a snapshot of like state and counts at bind time. Here liketype is read as an
        // int, while LikeRequest receives it as a string.
        CommentRequest commentrequest = new CommentRequest(CursorUtils.getCursorInt(cursor, "titbitsid"),
                CursorUtils.getCursorBoolian(cursor, "isliked"), CursorUtils.getCursorInt(cursor, "totallikes"),
                CursorUtils.getCursorInt(cursor, "liketype"), CursorUtils.getCursorInt(cursor, "feedcode"),
                CursorUtils.getCursorInt(cursor, "totalcomments"));
        // A plain, unkeyed tag, which the listener casts back to CommentRequest.
        holder.tot_cmt_lay.setTag(commentrequest);
        holder.tot_cmt_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setUpComment(v.getContext(), (CommentRequest) v.getTag());
            }
        });
    }

    private void setupShare(View view, Context context, Cursor cursor) {
        // The bundle is built at bind time because the cursor will have moved to other rows by the
        // time of the click.
        view.setTag(getShareBuldel(cursor));
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.getContext();
                ShareClicked(v.getContext(), (Bundle) v.getTag());
            }
        });
    }

    @Override
    public Bundle getShareBuldel(Cursor cursor) {
        Bundle args = new Bundle();
        args.putString("feedtype", CursorUtils.getCursorString(cursor, "sharetype"));
        args.putString("feedid", CursorUtils.getCursorString(cursor, "titbitsid"));
        args.putString("imageurl", PathUtils.albumsThumb1(CursorUtils.getCursorString(cursor, "attachment")));
        args.putString("title", CursorUtils.getCursorString(cursor, "leadcontent"));
        args.putString("description", CursorUtils.getCursorString(cursor, "typedescription"));
        return args;

    }

    /**
     * Opens the photo viewer fragment at position 0 of the given list. The context must be a
     * HomeActivity, or the cast throws ClassCastException.
     */
    public void OnPhotoClick(Context context, TitbitsMainCursourAdapter.ViewHolder holder, ArrayList<Image> image_list) {
        Bundle bundle = new Bundle();
        bundle.putInt("position", 0);
        bundle.putSerializable("imagelist", image_list);
        ((HomeActivity) context).addFragments(FragmentClass.PHOTOSVIEWACTIVITY, bundle);
    }
}
