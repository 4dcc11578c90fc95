/*
 * Renders poll entries of the cursor-backed feed in the same two phases as the other delegates.
 * newView inflates feed_poll_status_item and caches its views in a ViewHolder. makeContentView
 * then fills the header, the poll title and the like/comment/share bar from the cursor's current
 * row. Tapping the row's top box opens the poll detail fragment with the row's titbitsid and
 * feedcode in a bundle under the POLL_ID and FEEDCODE keys. Poll rows use a fixed description
 * phrase and use the poster's profile picture as the share image.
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
import in.ispg.ollco.interfaces.DataBaseHelper;
import in.ispg.utils.CircularImageView;
import in.ispg.utils.ClickableTextView;
import in.ispg.utils.CursorUtils;
import in.ispg.utils.FontTextView;
import in.ispg.utils.GreenClickableSpan;
import in.ispg.utils.PathUtils;
import in.ispg.utils.TimeUtils;

import java.util.ArrayList;

@DelegateAdapterType(itemType = 4)
public class PollsDelegateAdapter extends DelegateAdapter {
    /**
     * These are the bundle keys under which the poll detail fragment receives the titbitsid and
     * feedcode values. Whatever reads that bundle must use the same strings.
     */
    public static String POLL_ID = "pollid";
    public static String FEEDCODE = "feedcode";

    public PollsDelegateAdapter(DataBaseHelper dataHelper) {
        super(dataHelper);
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent, LayoutInflater inflater) {
        TitbitsMainCursourAdapter.ViewHolder holder = new TitbitsMainCursourAdapter.ViewHolder();
        LayoutInflater li = LayoutInflater.from(context);
        View view = li.inflate(R.layout.feed_poll_status_item, null);
        holder.statusTopbox = (RelativeLayout) view.findViewById(R.id.statusTopbox);
        holder.postheader = view.findViewById(R.id.post_header_layout);
        holder.imgUserpic = (CircularImageView) holder.postheader.findViewById(R.id.shared_header_userpic);
        holder.txtUsername = (ClickableTextView) holder.postheader.findViewById(R.id.shared_txtTitle);
        holder.txtWhen = (FontTextView) holder.statusTopbox.findViewById(R.id.txtSharedTime);

        holder.txt_polltitle = (FontTextView) view.findViewById(R.id.txt_polltitle);

        holder.likecmt_lay = (LinearLayout) view.findViewById(R.id.likecmt_lay);
        holder.like_sep_line = (ImageView) holder.likecmt_lay.findViewById(R.id.like_sep_line);
        holder.cmt_sep_line = (ImageView) holder.likecmt_lay.findViewById(R.id.cmt_sep_line);
        holder.tot_like_lay = (FrameLayout) holder.likecmt_lay.findViewById(R.id.tot_like_lay);
        holder.tot_cmt_lay = (FrameLayout) holder.likecmt_lay.findViewById(R.id.tot_cmt_lay);
        holder.txtLike = (FontTextView) holder.likecmt_lay.findViewById(R.id.txtLike);
        holder.txtComment = (FontTextView) holder.likecmt_lay.findViewById(R.id.txtComment);
        holder.tot_share_lay = (FrameLayout) holder.likecmt_lay.findViewById(R.id.tot_share_lay);
        newSharedViews(context, holder, view);
        view.setTag(holder);
        return view;
    }

    @Override
    public void makeContentView(View view, Context context, Cursor cursor, TitbitsMainCursourAdapter.ViewHolder holder,
            String header, ImageLoader imageloader) {
        makeHeader(context, cursor, holder, imageloader);
        makePollContent(cursor, holder);
        makeLikeCommentShare(context, cursor, holder);
    }

    @Override
    public String sharedText(int Feedcode) {
        return "shared a poll";
    }

    @Override
    public Bundle getShareBuldel(Cursor cursor) {
        Bundle args = new Bundle();
        args.putString("feedtype", CursorUtils.getCursorString(cursor, "sharetype"));
        args.putString("feedid", CursorUtils.getCursorString(cursor, "titbitsid"));
        args.putString(
                "imageurl",
                PathUtils.profileImage(CursorUtils.getCursorString(cursor, "DisplayImage"),
                        CursorUtils.getCursorInt(cursor, "Gender")));
        args.putString("title", CursorUtils.getCursorString(cursor, "leadcontent"));
        args.putString("description", CursorUtils.getCursorString(cursor, "typedescription"));
        return args;
    }

    private void makeHeader(final Context context, final Cursor cursor, TitbitsMainCursourAdapter.ViewHolder holder,
            ImageLoader imageloader) {
        imageloader.DisplayImage(PathUtils.profileImage(CursorUtils.getCursorString(cursor, "DisplayImage"),
                CursorUtils.getCursorInt(cursor, "Gender")), holder.imgUserpic);
        String users = CursorUtils.getCursorString(cursor, "FirstName") + " "
                + CursorUtils.getCursorString(cursor, "LastName");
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
        String description = " posted a poll ";
        holder.txtUsername.setTextWithClickableWords(users + description + "", words);
        holder.txtWhen.setText(TimeUtils.findDatesAgo(CursorUtils.getCursorString(cursor, "titbitsdate")));

        // Captured as final at bind time so the detail fragment opens for this row even after the
        // cursor has moved on. The context must be a HomeActivity for the cast in the listener.
        final int titbitid = CursorUtils.getCursorInt(cursor, "titbitsid");
        final int feedcode = CursorUtils.getCursorInt(cursor, "feedcode");
        // The whole top box is the tap target for opening the poll detail.
        holder.statusTopbox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putInt(POLL_ID, titbitid);
                bundle.putInt(FEEDCODE, feedcode);
                ((HomeActivity) v.getContext()).addFragments(FragmentClass.POLLDETAILFRAGMENT, bundle);

            }
        });

        holder.imgUserpic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToProfile(context, id + "");
            }
        });
    }

    private void makePollContent(final Cursor cursor, final TitbitsMainCursourAdapter.ViewHolder holder) {
        // The title keeps its HTML formatting as a Spanned, unlike the photo caption, which is
        // flattened to a String.
        holder.txt_polltitle.setText(Html.fromHtml(CursorUtils.getCursorString(cursor, "leadcontent")));
    }

    public void makeLikeCommentShare(final Context context, final Cursor cursor,
            final TitbitsMainCursourAdapter.ViewHolder holder) {
        holder.txtLike.setSelected(CursorUtils.getCursorBoolian(cursor, "isliked"));
        LikeRequest request = new LikeRequest(CursorUtils.getCursorString(cursor, "titbitsid"),
                CursorUtils.getCursorString(cursor, "liketype"));
        holder.tot_like_lay.setTag(R.id.like_request, request);
        holder.tot_like_lay.setTag(R.id.feed_code, CursorUtils.getCursorInt(cursor, "feedcode"));
        holder.tot_like_lay.setTag(R.id.like_text, holder.txtLike);
        setupShare(holder.tot_share_lay, context, cursor);
        final int totallikes = CursorUtils.getCursorInt(cursor, "totallikes");
        final int totalcomments = CursorUtils.getCursorInt(cursor, "totalcomments");
        setLikeCommentCountText(context, holder.txtComment, totalcomments, R.string.comment);
        setLikeCommentCountText(context, holder.txtLike, totallikes, R.string.like);
        // The like count passed on is the one captured at bind time. The selected state is toggled
        // before the web call so the control responds at once.
        holder.tot_like_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FontTextView textView = (FontTextView) v.getTag(R.id.like_text);
                textView.setSelected(!textView.isSelected());
                LikeRequest request = (LikeRequest) v.getTag(R.id.like_request);
                Integer FeedCode = (Integer) v.getTag(R.id.feed_code);
                likeContentWebcall(v.getContext(), request, totallikes, FeedCode);
            }
        });
        CommentRequest commentrequest = new CommentRequest(CursorUtils.getCursorInt(cursor, "titbitsid"),
                CursorUtils.getCursorBoolian(cursor, "isliked"), CursorUtils.getCursorInt(cursor, "totallikes"),
                CursorUtils.getCursorInt(cursor, "liketype"), CursorUtils.getCursorInt(cursor, "feedcode"),
                CursorUtils.getCursorInt(cursor, "totalcomments"));
        holder.tot_cmt_lay.setTag(commentrequest);
        holder.tot_cmt_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setUpComment(v.getContext(), (CommentRequest) v.getTag());
            }
        });
    }

    private void setupShare(View view, Context context, Cursor cursor) {
        // The share bundle is computed at bind time and kept as the tag, so the click shares this
        // row's data regardless of where the cursor is later.
        view.setTag(getShareBuldel(cursor));
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.getContext();
                ShareClicked(v.getContext(), (Bundle) v.getTag());
            }
        });
    }

}
