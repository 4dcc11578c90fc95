/*
 * Binds articles and blogs to feed rows showing title, relative post time, description, and
 * pluralised like and comment counts. Taps on the title or body open the detail screen, and taps
 * on the comment count or comment button open the comment screen. Other taps open the likers list,
 * open the share sheet, or toggle the like. Liking is optimistic: the item's flag and count change
 * and the list redraws before the request is sent, and the failure callback toggles them back. All
 * navigation casts the Context to HomeActivity, so the adapter must be created with one.
 */
package in.ispg.ollco.adapters;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.fenrevo.app.R;

import in.ispg.models.Article_and_Blogs;
import in.ispg.models.request.LikeRequest;
import in.ispg.ollco.Constants;
import in.ispg.ollco.Enums.FragmentClass;
import in.ispg.ollco.activity.HomeActivity;
import in.ispg.ollco.interfaces.webrequest.ILikeService;
import in.ispg.retro.WebResponseModel;
import in.ispg.utils.FontTextView;
import in.ispg.utils.PathUtils;
import in.ispg.utils.TimeUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.TimeZone;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class ArticleBlogsFragmentListAdapter extends ArrayAdapter<Article_and_Blogs> {
    Context context;
    LayoutInflater inflater;
    Typeface arial;
    String accesstoken;
    String header;
    SharedPreferences preferences;
    ArrayList<Article_and_Blogs> articleblogslist;
    SimpleDateFormat dateformat;
    Drawable liketick, unliketick;

    public ArticleBlogsFragmentListAdapter(Context context, int resource, ArrayList<Article_and_Blogs> objects) {
        super(context, resource, objects);

        this.context = context;
        // Holds the same list object that is handed to the superclass, so changes to the items
        // made here appear in both.
        this.articleblogslist = objects;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        arial = Typeface.createFromAsset(context.getAssets(), "arial.ttf");
        preferences = context.getSharedPreferences(Constants.SHARED_PREF, Context.MODE_PRIVATE);
        accesstoken = preferences.getString(Constants.AUTH_TOKEN, null);

        // Built from the stored token, which is null when none has been saved.
        header = "Bearer " + accesstoken;
        liketick = context.getResources().getDrawable(R.drawable.like);
        unliketick = context.getResources().getDrawable(R.drawable.like_h);
    }

    /**
     * Caches the row's views on its tag, so recycled rows skip the findViewById lookups.
     */
    static class BlogHolder {
        FontTextView txtcaption;
        FontTextView txtwhen;
        FontTextView txtdescription;
        FontTextView txtlike;
        LinearLayout totalTopbox;
        RelativeLayout item_content_layout;
        FrameLayout tot_like_lay, tot_cmt_lay, tot_share_lay;
        FontTextView textTotalcmts;
        FontTextView textTotallikes;


    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {


        final Article_and_Blogs currentarticleblogs = getItem(position);

        View vi = convertView;
        // Inflates and builds a holder only when there is no recycled row to reuse.
        if (vi == null) {
            vi = inflater
                    .inflate(R.layout.articles_blogs_fragment_list_item, null);
            BlogHolder photoholder = new BlogHolder();

            photoholder.txtcaption = (FontTextView) vi.findViewById(R.id.txtcaption);
            photoholder.txtwhen = (FontTextView) vi.findViewById(R.id.txtwhen);
            photoholder.txtdescription = (FontTextView) vi.findViewById(R.id.txtdescription);
            photoholder.txtlike = (FontTextView) vi.findViewById(R.id.txtLike);
            photoholder.textTotalcmts = (FontTextView) vi.findViewById(R.id.txtCmntCount);
            photoholder.textTotallikes = (FontTextView) vi.findViewById(R.id.txtLikeCount);
            photoholder.totalTopbox = (LinearLayout) vi.findViewById(R.id.totalTopbox);
            photoholder.item_content_layout = (RelativeLayout) vi.findViewById(R.id.photos_fragment_list_item_layout);
            photoholder.tot_like_lay = (FrameLayout) vi.findViewById(R.id.tot_like_lay);
            photoholder.tot_cmt_lay = (FrameLayout) vi.findViewById(R.id.tot_cmt_lay);
            photoholder.tot_share_lay = (FrameLayout) vi.findViewById(R.id.tot_share_lay);

            vi.setTag(photoholder);
        }

        BlogHolder photoholder = (BlogHolder) vi.getTag();

        // setItems and listners both call getItem with the same position, so the row's contents
        // and its handlers refer to the same item.
        setItems(photoholder, currentarticleblogs);

        // Handlers are attached again on each bind, because a recycled row would otherwise keep
        // handlers for the item it showed before.
        listners(photoholder, position);

        vi.setTag(photoholder);

        return vi;
    }


    private void listners(final BlogHolder holder, final int position) {

        final Article_and_Blogs currentarticleblogs = getItem(position);

        // The whole like frame handles the tap, not only the like label inside it.
        holder.tot_like_lay.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // The local toggle comes first so the redraw shows the new state at once;
                // calllikeweb reverses it if the request fails.
                toggelelike(currentarticleblogs);
                calllikeweb(currentarticleblogs);
                ArticleBlogsFragmentListAdapter.this.notifyDataSetChanged();
            }


        });


        holder.textTotalcmts.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Bundle b = new Bundle();
                // Passes the item's like state and counts as they stand now, including any local
                // toggle that has not yet been confirmed.
                b.putInt("feedid", currentarticleblogs.getID());
                b.putInt("feedtype", currentarticleblogs.getFeedCode());
                b.putBoolean("isliked", currentarticleblogs.getIsLiked());
                b.putInt("totallikes", currentarticleblogs.getLikes());
                b.putInt("liketype", currentarticleblogs.getLikeType());
                b.putInt("totalcomments", currentarticleblogs.getTotalComments());
                ((HomeActivity) context).addFragments(FragmentClass.COMMENTFRAGMENT, b);
            }
        });

        // Builds the same bundle as the comment-count tap, so both taps open the comment screen in
        // the same state.
        holder.tot_cmt_lay.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Bundle b = new Bundle();
                b.putInt("feedid", currentarticleblogs.getID());
                b.putInt("feedtype", currentarticleblogs.getFeedCode());
                b.putBoolean("isliked", currentarticleblogs.getIsLiked());
                b.putInt("totallikes", currentarticleblogs.getLikes());
                b.putInt("liketype", currentarticleblogs.getLikeType());
                b.putInt("totalcomments", currentarticleblogs.getTotalComments());
                ((HomeActivity) context).addFragments(FragmentClass.COMMENTFRAGMENT, b);
            }
        });


        holder.tot_share_lay.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                ((HomeActivity) context).showShareFragment("" + currentarticleblogs.getID(), "" + currentarticleblogs.getShareType(),
                        PathUtils.profileImage(currentarticleblogs.getUser().getDisplayImage(), currentarticleblogs.getUser().getGender()),
                        currentarticleblogs.getTitle(),
                        currentarticleblogs.getDescription());


            }


        });


        holder.txtcaption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Bundle bundle = new Bundle();
                // The detail screen gets the item's id and feed code.
                bundle.putInt("id", currentarticleblogs.getID());
                bundle.putInt("feedcode", currentarticleblogs.getFeedCode());
                ((HomeActivity) context).addFragments(FragmentClass.ARTICLEBLOGSDETAILFRAGMENT, bundle);
            }
        });

        // A tap anywhere on the row body opens the same detail screen as a tap on the title.
        holder.item_content_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Bundle bundle = new Bundle();
                bundle.putInt("id", currentarticleblogs.getID());
                bundle.putInt("feedcode", currentarticleblogs.getFeedCode());
                ((HomeActivity) context).addFragments(FragmentClass.ARTICLEBLOGSDETAILFRAGMENT, bundle);
            }
        });
        holder.textTotallikes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {

                // Opens the likers list for this item, identified by its id and like type.
                Bundle b = new Bundle();
                b.putInt("feedid", currentarticleblogs.getID());
                b.putInt("liketype", currentarticleblogs.getLikeType());
                ((HomeActivity) context).addFragments(FragmentClass.LIKEFRAGMENT, b);
            }
        });


    }


    private void setItems(BlogHolder photoholder,
                          Article_and_Blogs currentarticleblogs) {

        String posteddatestring = currentarticleblogs.getPostDate();

        // Returns an empty string when the post date cannot be parsed, so the time line shows
        // blank rather than failing.
        String dates = findDatesAgo(posteddatestring);

        photoholder.txtcaption.setText(currentarticleblogs.getTitle());
        photoholder.txtwhen.setText(dates);
        photoholder.txtdescription.setText(currentarticleblogs.getDescription());

        // The same helper pluralises both counts; only the label resource differs.
        likecoment(photoholder.textTotalcmts, currentarticleblogs.getTotalComments(), R.string.comment);
        likecoment(photoholder.textTotallikes, currentarticleblogs.getLikes(), R.string.like);


        // The selected state lets the like label show whether the item is already liked.
        photoholder.txtlike.setSelected(currentarticleblogs.getIsLiked());


        photoholder.txtlike.setText(likestring(currentarticleblogs.getIsLiked()));


    }


    private void toggelelike(Article_and_Blogs item) {
        int likes = item.getLikes();
        // The count changes before the flag because the sign depends on the old flag. For example,
        // liked with 7 likes gives 6 and unliked; unliked with 7 gives 8 and liked.
        item.setLikes(likes + (item.getIsLiked() ? -1 : 1));
        item.setIsLiked(!item.getIsLiked());
    }

    private String likestring(boolean isliked) {
        return context.getString(isliked ? R.string.Unlike : R.string.like);

    }

    /**
     * A count of 0 hides the text. 1 gives the number, a space and the label, such as "1 " plus
     * the like string. Any other value, negatives included, adds an "s", so 3 gives "3 " plus the
     * label plus "s".
     */
    private void likecoment(FontTextView txt, int likes, int likeOrCmntString) {
        switch (likes) {
            case 0:
                txt.setVisibility(View.GONE);
                break;
            case 1:
                txt.setVisibility(View.VISIBLE);
                txt.setText(likes + " " + context.getString(likeOrCmntString));
                break;
            default:
                txt.setVisibility(View.VISIBLE);
                txt.setText(likes + " " + context.getString(likeOrCmntString) + "s");
        }

    }

    private void calllikeweb(final Article_and_Blogs item) {

        // A new authorized RestAdapter is built from HomeActivity for each tap.
        RestAdapter adapter = ((HomeActivity) context).CreateAuthorizedAdapter();
        ILikeService service = adapter.create(ILikeService.class);

        service.setLikeWeb(new LikeRequest(item.getID() + "", item.getLikeType() + ""), new Callback<WebResponseModel<String>>() {

            @Override
            public void success(WebResponseModel<String> arg0, Response arg1) {


            }

            // Revert the optimistic like toggle
            @Override
            public void failure(RetrofitError arg0) {
                // A second toggle restores the count and flag from before the tap, and the redraw
                // shows the reverted state.
                toggelelike(item);
                ArticleBlogsFragmentListAdapter.this.notifyDataSetChanged();

            }
        });


    }

    /**
     * Parses a UTC timestamp with milliseconds, such as the pattern yyyy-MM-ddTHH:mm:ss.SSS, and
     * turns it into a relative-time string. A string without the milliseconds part does not match,
     * so the method logs the error and returns an empty string.
     */
    public String findDatesAgo(String posteddatestring) {
        // Creates a new formatter on each call rather than sharing one.
        SimpleDateFormat dateformat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS");
        // The text is read as UTC, so getTime gives the same instant whatever the device's time
        // zone is.
        dateformat.setTimeZone(TimeZone.getTimeZone("UTC"));
        Date posteddate = null;
        try {
            posteddate = dateformat.parse(posteddatestring);

        } catch (ParseException e) {
            e.printStackTrace();
        }

        if (posteddate == null) {
            return "";
        }
        return TimeUtils.getTimeAgo(posteddate.getTime());

    }


}
