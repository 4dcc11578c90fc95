/*
 * Renders quiz feed rows (item type 9, feedcode 5003) as a text status card. newView inflates the
 * layout once and caches its child views in a ViewHolder stored as the view tag. makeContentView
 * fills the header, lead content and like/comment/share bar from the current cursor row. Every
 * click listener reads what it needs from view tags or captured values set during binding, so a
 * click uses the row that was bound last. Taps on the card open quiz details, and share taps go to
 * HomeActivity, so the context must be a HomeActivity.
 */
package in.ispg.ollco.Adapter;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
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
import in.ispg.ollco.fragment.QuizDetails;
import in.ispg.ollco.interfaces.DataBaseHelper;
import in.ispg.utils.CircularImageView;
import in.ispg.utils.ClickableTextView;
import in.ispg.utils.CursorUtils;
import in.ispg.utils.FontTextView;
import in.ispg.utils.GreenClickableSpan;
import in.ispg.utils.LogUtils;
import in.ispg.utils.PathUtils;
import in.ispg.utils.TimeUtils;

import java.util.ArrayList;

@DelegateAdapterType(itemType = 9L)
public class QuizDelegateAdapter extends DelegateAdapter {

    public QuizDelegateAdapter(DataBaseHelper dataBaseHelper) {
        super(dataBaseHelper);
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent, LayoutInflater mInflater) {
        TitbitsMainCursourAdapter.ViewHolder holder = new TitbitsMainCursourAdapter.ViewHolder();

        // Inflated with a null parent, so the root view's layout params come from the list when it
        // attaches the view.
        View v = LayoutInflater.from(context).inflate(R.layout.feed_text_status_item, null);
        holder.statusTopbox = (RelativeLayout) v.findViewById(R.id.statusTopbox);
        holder.postheader = v.findViewById(R.id.post_header_layout);
        holder.imgUserpic = (CircularImageView) holder.postheader.findViewById(R.id.shared_header_userpic);
        holder.txtUsername = (ClickableTextView) holder.postheader.findViewById(R.id.shared_txtTitle);
        holder.txtWhen = (FontTextView) holder.statusTopbox.findViewById(R.id.txtSharedTime);
        holder.textStatus = (FontTextView) v.findViewById(R.id.textStatus);
        holder.txt_readmore = (FontTextView) v.findViewById(R.id.txt_readmore);
        // Quiz cards never show the "read more" link.
        holder.txt_readmore.setVisibility(View.GONE);


        holder.likecmt_lay = (LinearLayout) v.findViewById(R.id.likecmt_lay);
        holder.like_sep_line = (ImageView) holder.likecmt_lay.findViewById(R.id.like_sep_line);
        holder.cmt_sep_line = (ImageView) holder.likecmt_lay.findViewById(R.id.cmt_sep_line);
        holder.tot_like_lay = (FrameLayout) holder.likecmt_lay.findViewById(R.id.tot_like_lay);
        holder.tot_cmt_lay = (FrameLayout) holder.likecmt_lay.findViewById(R.id.tot_cmt_lay);
        holder.txtLike = (FontTextView) holder.likecmt_lay.findViewById(R.id.txtLike);
        holder.txtComment = (FontTextView) holder.likecmt_lay.findViewById(R.id.txtComment);
        holder.tot_share_lay = (FrameLayout)  holder.likecmt_lay.findViewById(R.id.tot_share_lay);

        newSharedViews(context, holder, v);

        // The adapter's bindView reads this holder back from the tag, so it must be set before the
        // view is returned.
        v.setTag(holder);

        return v;
    }

    @Override
    public void makeContentView(View v, Context context, Cursor cursor, TitbitsMainCursourAdapter.ViewHolder holder, String header, ImageLoader imageloader) {

        // Fills the card in three steps: poster header, quiz text, then the like/comment/share
        // bar.
        makeHeader(context, cursor, holder, imageloader);
        makeStatusContent(context, cursor, holder);
        makeLikeCommentShare(context, cursor, holder);

    }

    @Override
    public void ShareClicked(Context context, Bundle b) {
        LogUtils.ShowToast(context, "Share clicked....");
        // Reads the same keys that getShareBuldel writes, so the two methods must stay in step.
        String cur_sharetype = b.getString("feedtype");
        String titbits_id = b.getString("feedid");
        String imgurl = b.getString("imageurl");
        String cur_leadcontent = b.getString("title");
        String cur_description = b.getString("description");
        ((HomeActivity) context).showShareFragment(titbits_id,cur_sharetype,imgurl,cur_leadcontent,cur_description);
    }

    @Override
    public String sharedText(int Feedcode) {
       return "shared quiz";
    }

    /**
     * Builds the header line from the poster's first and last name. Example: for feedcode 5003 the
     * title becomes "Ann Lee posted a quiz ", and only "Ann Lee" is the clickable word that opens
     * the profile. For any other code, description stays empty and the title is just the name.
     */
    private void makeHeader(final Context context, Cursor cursor, TitbitsMainCursourAdapter.ViewHolder holder, ImageLoader imageloader) {
        imageloader.DisplayImage(PathUtils.profileImage(CursorUtils.getCursorString(cursor, "DisplayImage"),CursorUtils.getCursorInt(cursor,"Gender")), holder.imgUserpic);

        String s = CursorUtils.getCursorString(cursor,"FirstName") +" "+ CursorUtils.getCursorString(cursor,"LastName");
        String description="";
        // Captured as final so both the name link and the avatar open the profile of this row's
        // user, even after the cursor moves.
        final int id= CursorUtils.getCursorInt(cursor,"userid");
        ClickableTextView.ClickableWord topic = new ClickableTextView.ClickableWord(CursorUtils.getCursorString(cursor,"FirstName") +" "+ CursorUtils.getCursorString(cursor,"LastName"), new GreenClickableSpan() {
            @Override
            public void onClick(View widget) {
                goToProfile(widget.getContext(), id + "");
            }
        });


        ArrayList<ClickableTextView.ClickableWord> words = new ArrayList<ClickableTextView.ClickableWord>();
        words.add(topic);

        switch (CursorUtils.getCursorInt(cursor, "feedcode"))  {
            case 5003:
                description = " posted a quiz ";
                break;

            default:
        }
        String title = CursorUtils.getCursorString(cursor,"FirstName")+" "+CursorUtils.getCursorString(cursor,"LastName")+  description;

        holder.txtUsername.setTextWithClickableWords(title, words);
        holder.txtWhen.setText(TimeUtils.findDatesAgo(CursorUtils.getCursorString(cursor, "titbitsdate")));

        holder.imgUserpic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToProfile(context, id+"");
            }
        });
    }

    private void makeStatusContent(final Context context, Cursor cursor, final TitbitsMainCursourAdapter.ViewHolder holder) {
        // The titbits id is stored as a tag so the click handler reads the id of the row currently
        // bound to this recycled view, not one captured earlier.
        holder.statusTopbox.setTag(R.id.titbits_id,CursorUtils.getCursorInt(cursor,"titbitsid"));
        holder.textStatus.setText(htmlFromHtml(CursorUtils.getCursorString(cursor,"leadcontent")));

        holder.statusTopbox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // The tag holds an Integer, and it is unboxed into the quiz id argument
                // QuizDetails reads.
                bundle.putInt(QuizDetails.QUIZID,(Integer)holder.statusTopbox.getTag(R.id.titbits_id));
                ((HomeActivity)context).addFragments(FragmentClass.QUIZDETAILS,bundle);
            }
        });
    }

    /**
     * Returns "" for null or whitespace-only input; any other string comes back untrimmed.
     */
    public String removeNull(String s) {
        if (s == null || s.trim().equalsIgnoreCase("")) {
            return "";
        }

        return s;
    }

    /**
     * Null or blank input is parsed as an empty HTML string, so the text view is cleared instead
     * of showing stale content.
     */
    public Spanned htmlFromHtml(String s) {
        if(s != null && !s.trim().equalsIgnoreCase("")) {
            return Html.fromHtml(s);
        }
        return Html.fromHtml("");
    }

    public void makeLikeCommentShare(Context context, Cursor cursor, TitbitsMainCursourAdapter.ViewHolder holder) {

        // The selected state of the like text reflects whether the current user has liked this
        // feed.
        holder.txtLike.setSelected(CursorUtils.getCursorBoolian(cursor, "isliked"));


        LikeRequest likeRequest = new LikeRequest(CursorUtils.getCursorString(cursor,"titbitsid"),
                CursorUtils.getCursorString(cursor,"liketype"));


        // The like request, feed code and like text view are kept as tags on the like area so its
        // shared listener can read them from the clicked view.
        holder.tot_like_lay.setTag(R.id.like_request,likeRequest);
        holder.tot_like_lay.setTag(R.id.feed_code,CursorUtils.getCursorInt(cursor,"feedcode"));
        holder.tot_like_lay.setTag(R.id.like_text,holder.txtLike);

        setupShare(holder.tot_share_lay,context,cursor);

        // Final so the click handler can pass the like count as it was at bind time, not a value
        // read again after the tap.
        final int totallikes = CursorUtils.getCursorInt(cursor, "totallikes");
        int totalcomments = CursorUtils.getCursorInt(cursor, "totalcomments");



        setLikeCommentCountText(context, holder.txtComment, totalcomments, R.string.comment);
        setLikeCommentCountText(context, holder.txtLike, totallikes, R.string.like);





        holder.tot_like_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FontTextView textView = (FontTextView) v.getTag(R.id.like_text);
                // Flips the like state on screen right away, before likeContentWebcall is made.
                textView.setSelected(!textView.isSelected());
                LikeRequest likeRequest =(LikeRequest)v.getTag(R.id.like_request);
                Integer FeedCode =(Integer)v.getTag(R.id.feed_code);
                likeContentWebcall(v.getContext(), likeRequest, totallikes, FeedCode);
            }
        });




        // Snapshot of the row's id, like state, counts, like type and feed code, taken at bind
        // time and opened by the comment screen.
        CommentRequest commentrequest = new CommentRequest(CursorUtils.getCursorInt(cursor, "titbitsid"), CursorUtils.getCursorBoolian(cursor, "isliked"), CursorUtils.getCursorInt(cursor, "totallikes"), CursorUtils.getCursorInt(cursor, "liketype"), CursorUtils.getCursorInt(cursor, "feedcode"),CursorUtils.getCursorInt(cursor, "totalcomments"));

        holder.tot_cmt_lay.setTag(commentrequest);
        holder.tot_cmt_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setUpComment(v.getContext(), (CommentRequest) v.getTag());
            }
        });


    }


    private void setupShare(View tot_share_lay, final Context context, Cursor cursor) {
        // The share bundle is built when the row is bound, so a later tap shares this row even
        // though the cursor has moved on.
        tot_share_lay.setTag(getShareBuldel(cursor));
        tot_share_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Context mcontext = v.getContext();
                ShareClicked(v.getContext(), (Bundle) v.getTag());
            }
        });
    }


    /**
     * feedtype comes from "sharetype", imageurl from the poster's "DisplayImage", and description
     * from "typedescription". ShareClicked reads these same keys.
     */
    @Override
    public Bundle getShareBuldel(Cursor cursor) {
        Bundle b = new Bundle();
        b.putString("feedtype", CursorUtils.getCursorString(cursor, "sharetype"));
        b.putString("feedid", CursorUtils.getCursorString(cursor, "titbitsid"));
        b.putString("imageurl", CursorUtils.getCursorString(cursor, "DisplayImage"));
        b.putString("title", CursorUtils.getCursorString(cursor, "leadcontent"));
        b.putString("description", CursorUtils.getCursorString(cursor, "typedescription"));
        return  b;
    }
}
