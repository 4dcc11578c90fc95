/*
 * Binds a list of comments to rows shown in reverse order, so the last comment in the backing list
 * appears at the top. Each row shows the commenter's picture, name, text, relative post time and
 * like count. Taps open the commenter's profile, open the list of likers, or toggle the like. A
 * like tap changes the comment's flag and count locally and redraws, then sends the request; if
 * the request fails, the change is undone. Click handlers cast the Context to HomeActivity and
 * FragmentActivity, so the adapter must be built with such an activity.
 */
package in.ispg.ollco.adapters;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.fenrevo.app.R;

import in.ispg.image.ImageLoader;
import in.ispg.models.Comment;
import in.ispg.models.request.LikeRequest;
import in.ispg.ollco.Constants;
import in.ispg.ollco.Enums.FragmentClass;
import in.ispg.ollco.activity.HomeActivity;
import in.ispg.ollco.fragment.UserProfileFragment;
import in.ispg.ollco.interfaces.webrequest.ILikeService;
import in.ispg.retro.WebResponseModel;
import in.ispg.utils.FontTextView;
import in.ispg.utils.PathUtils;
import in.ispg.utils.TimeUtils;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class ArticleBlogsDetailFragmentListAdapter extends ArrayAdapter<Comment> {
    Context context;
    LayoutInflater inflater;
    Typeface arial;
    ImageLoader imgloader;
    Object blogobj;
    int feedtype, ownerId;
    String header, accesstoken;
    SharedPreferences preferences;
    ArrayList<Comment> commentlist;
    int feed_id;
    ArticleBlogsDetailFragmentListAdapter adapter = this;

    @SuppressWarnings("unchecked")
    public ArticleBlogsDetailFragmentListAdapter(Context ctx, int textid,
                                                 List<Comment> objects, int feedcode, int id) {
        super(ctx, textid, objects);
        context = ctx;
        feedtype = feedcode;
        feed_id = id;
        // The cast means callers must pass an ArrayList; any other List implementation throws
        // ClassCastException here.
        commentlist = (ArrayList<Comment>) objects;
        inflater = (LayoutInflater) ctx
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        arial = Typeface.createFromAsset(ctx.getAssets(), "arial.ttf");
        preferences = ctx.getSharedPreferences(Constants.SHARED_PREF, Context.MODE_PRIVATE);
        accesstoken = preferences.getString(Constants.AUTH_TOKEN, null);

        // Defaults to 0 when no profile id is stored; getView compares it with each commenter's
        // id.
        ownerId = preferences.getInt(Constants.PROFILE_ID, 0);

        // Built from the stored token, which is null if none has been saved.
        header = "Bearer " + accesstoken;
        imgloader = new ImageLoader(ctx);
    }

    // Comments are shown newest first
    @Override
    public Comment getItem(int position) {

        // Reverses the index: with 5 comments, position 0 reads index 4 and position 4 reads index
        // 0. getView and listners both go through this method, so a row and its click handlers
        // always refer to the same comment.
        return super.getItem(super.getCount() - position - 1);
    }

    /**
     * Caches a row's child views on the row's tag, so recycled rows skip the findViewById lookups.
     */
    public class CommentHolder {

        ImageView imgprofile;
        ImageView imglike;

        FontTextView txtprofilename;
        FontTextView txtcomment;
        FontTextView txtlike;
        FontTextView txtlikes;
        FontTextView txtwhen;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {


        final Comment currentcomment = getItem(position);
        View vi = convertView;

        if (vi == null) {
            // Inflates only when the list has no recycled row to offer; a recycled row already
            // carries its holder.
            vi = inflater.inflate(R.layout.comment_item_layout, null);
            CommentHolder holder = new CommentHolder();

            holder.imgprofile = (ImageView) vi.findViewById(R.id.imgprofilepic);
            holder.imglike = (ImageView) vi.findViewById(R.id.imglike);
            holder.txtprofilename = (FontTextView) vi.findViewById(R.id.txtprofilename);
            holder.txtcomment = (FontTextView) vi.findViewById(R.id.txtcomment);
            holder.txtlike = (FontTextView) vi.findViewById(R.id.txtlike);
            holder.txtlikes = (FontTextView) vi.findViewById(R.id.txtlikes);
            holder.txtwhen = (FontTextView) vi.findViewById(R.id.txtwhen);


            // The likes colour is the same for every row, so it is set once when the row is
            // created rather than on each bind.
            holder.txtlikes.setTextColor(context.getResources().getColor(R.color.green_profile_name));


            vi.setTag(holder);
        }

        // Every field below is set again on each bind, because a recycled row still shows the
        // previous comment's values.
        CommentHolder holder = (CommentHolder) vi.getTag();

        imgloader.DisplayImage(PathUtils.profileImage(currentcomment.getUser().getDisplayImage(), currentcomment.getUser().getGender()), holder.imgprofile);
        holder.txtprofilename.setText(currentcomment.getUser().getFirstName() + " " + currentcomment.getUser().getLastName());

        holder.txtcomment.setText(currentcomment.getComment());
        // The icon and the label use the selected state to show whether the current user has liked
        // the comment.
        holder.imglike.setSelected(currentcomment.getIsLiked());
        holder.txtlike.setSelected(currentcomment.getIsLiked());

        holder.txtlike.setText(likestring(currentcomment.getIsLiked()));
        // Hides both the count and the like icon when the comment has no likes.
        likeText(holder.txtlikes, currentcomment.getLikes(), holder.imglike);


        holder.txtwhen.setText(TimeUtils.findDatesAgo(currentcomment.getPostedDate()));
        if (currentcomment.getUser().getID() == ownerId) {
        }

        // Handlers are attached again on every bind; otherwise a recycled row would keep handlers
        // bound to the comment it showed before.
        listners(holder, position);

        return vi;

    }

    private void listners(final CommentHolder holder, final int position) {

        final Comment currentcomment = getItem(position);

        holder.txtprofilename.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                goToProfile(currentcomment.getUser().getID() + "");
            }
        });
        holder.imgprofile.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                goToProfile(currentcomment.getUser().getID() + "");
            }
        });

        holder.txtlikes.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Bundle b = new Bundle();
                // Opens the likers screen for this comment, identified by its id and like type.
                b.putInt("feedid", currentcomment.getID());
                b.putInt("liketype", currentcomment.getLikeType());
                ((HomeActivity) context).addFragments(FragmentClass.LIKEFRAGMENT, b);
            }
        });

        holder.txtlike.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // The order matters: the local toggle happens before the request, so the redraw
                // shows the new state at once, and the failure callback can reverse it by toggling
                // again.
                toggelelike(currentcomment);
                calllikeweb(currentcomment);
                ArticleBlogsDetailFragmentListAdapter.this.notifyDataSetChanged();
            }
        });

    }


    private void toggelelike(Comment item) {
        int likes = item.getLikes();
        // The count changes before the flag because the sign depends on the old flag. For example,
        // liked with 3 likes gives 2 and unliked; unliked with 3 gives 4 and liked.
        item.setLikes(likes + (item.getIsLiked() ? -1 : 1));
        item.setIsLiked(!item.getIsLiked());
    }


    private String likestring(boolean isliked) {
        // The label names the action a tap will perform: Unlike when the comment is already liked,
        // like otherwise.
        return context.getString(isliked ? R.string.Unlike : R.string.like);

    }

    private void likeText(FontTextView txt, int likes, ImageView img) {

        // A count of 0 hides the text and the icon. 1 and every other value, negatives included,
        // show the number followed by a space.
        switch (likes) {
            case 0:
                txt.setVisibility(View.GONE);
                img.setVisibility(View.GONE);
                break;
            case 1:
                txt.setVisibility(View.VISIBLE);
                img.setVisibility(View.VISIBLE);
                txt.setText(likes + " ");
                break;


            default:
                txt.setVisibility(View.VISIBLE);
                img.setVisibility(View.VISIBLE);
                txt.setText(likes + " ");
        }

    }

    private void calllikeweb(final Comment item) {
        // A new authorized RestAdapter is built from HomeActivity on each tap.
        RestAdapter adapter = ((HomeActivity) context).CreateAuthorizedAdapter();
        ILikeService service = adapter.create(ILikeService.class);
        service.setLikeWeb(new LikeRequest(item.getID() + "", item.getLikeType() + ""), new Callback<WebResponseModel<String>>() {

            @Override
            public void success(WebResponseModel<String> arg0, Response arg1) {


            }

            // Revert the optimistic like toggle
            @Override
            public void failure(RetrofitError arg0) {
                // Toggling is its own inverse, so a second call restores the count and flag from
                // before the tap.
                toggelelike(item);
                ArticleBlogsDetailFragmentListAdapter.this.notifyDataSetChanged();

            }
        });


    }

    private void goToProfile(String userID) {

        // Replaces the content frame with the profile screen and adds the transaction to the back
        // stack, so Back returns to the comments.
        FragmentTransaction trans = ((FragmentActivity) context).getSupportFragmentManager().beginTransaction();
        Bundle bundle = new Bundle();
        bundle.putString("UserID", userID);
        UserProfileFragment profileFragment = new UserProfileFragment();
        profileFragment.setArguments(bundle);
        trans.replace(R.id.content_frame, profileFragment, "user_profile_fragment");
        trans.addToBackStack(null);
        trans.commit();
    }


}
