/*
 * Shows a list of videos with a thumbnail, title, age and like and comment counts, and handles
 * taps on each row. getView reuses rows through ViewHolder, then setItems binds the model's values
 * and listners attaches click handlers that look up their model by the position stored in each
 * view's tag. Tapping like flips the model's like flag and count at once through toggelelike,
 * sends the request in calllikeweb and redraws the list; on failure the same toggle runs again to
 * undo the change. Comment and share taps pass the video's fields to HomeActivity, and tapping the
 * row starts one of two players depending on whether the video is external.
 */
package in.ispg.ollco.Videos;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.fenrevo.app.R;

import in.ispg.image.ImageLoader;
import in.ispg.models.VideoListingModel;
import in.ispg.models.request.LikeRequest;
import in.ispg.ollco.Constants;
import in.ispg.ollco.Enums.FragmentClass;
import in.ispg.ollco.activity.HomeActivity;
import in.ispg.ollco.interfaces.webrequest.ILikeService;
import in.ispg.retro.WebResponseModel;
import in.ispg.utils.FontTextView;
import in.ispg.utils.LogUtils;
import in.ispg.utils.PathUtils;
import in.ispg.utils.TimeUtils;
import in.ispg.youtube.youtubePlayer;

import java.util.List;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * {@link ArrayAdapter} of type {@link VideoListingModel}.
 * */
public class VideoListAdapter extends ArrayAdapter<VideoListingModel> {

    LayoutInflater inflater;
    private SharedPreferences preferences;
    private String accesstoken;
    private String header;

    Context context;
    ImageLoader imageLoader;

    /**
     * @param context
     * @param feedList videos to display
     * */
    public VideoListAdapter(Context context, List<VideoListingModel> feedList) {
        super(context, 0, feedList);
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        preferences = context.getSharedPreferences(Constants.SHARED_PREF,
                Context.MODE_PRIVATE);
        accesstoken = preferences.getString(Constants.AUTH_TOKEN, null);
        header = "Bearer " + accesstoken;
        this.context = context;
        imageLoader = new ImageLoader(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View view = convertView;
        ViewHolder viewHolder;

        if (view == null) {
            viewHolder = new ViewHolder();
            // Inflating against the parent with attachToRoot false gives the row the list's layout
            // parameters without adding it; the ListView adds the returned view itself.
            view = inflater.inflate(R.layout.video_listing_cell, parent, false);

            viewHolder.videoImage = (ImageView) view.findViewById(R.id.imageView1);
            viewHolder.title = (FontTextView) view.findViewById(R.id.videoTitle);
            viewHolder.time = (FontTextView) view.findViewById(R.id.textView);
            viewHolder.likeCount = (FontTextView) view.findViewById(R.id.like);
            viewHolder.CommentCount = (FontTextView) view.findViewById(R.id.comment);
            viewHolder.like = (FontTextView) view.findViewById(R.id.txtLike);
            viewHolder.comment = (FontTextView) view.findViewById(R.id.txtComment);
            viewHolder.share = (FontTextView) view.findViewById(R.id.txtShare);
            viewHolder.likeFrame = (FrameLayout) view.findViewById(R.id.tot_like_lay);
            viewHolder.commentFrame = (FrameLayout) view.findViewById(R.id.tot_cmt_lay);
            viewHolder.shareFrame = (FrameLayout) view.findViewById(R.id.tot_share_lay);
            viewHolder.itemLayout = (LinearLayout) view.findViewById(R.id.item_layout);

            view.setTag(viewHolder);
        }
        else {
            // A reused row already carries its holder, so no lookups are repeated.
            viewHolder = (ViewHolder) view.getTag();
        }

        VideoListingModel model = getItem(position);
        setItems(viewHolder, model);

        listners(viewHolder, position);

        return view;

    }

    /**
     * OnClickListeners for like,comment,share and ViewHolder
     * */
    private void listners(final ViewHolder holder, int position) {

        // The position goes into each clickable view's tag so the handlers read the current model
        // when clicked; each bind overwrites the tags, so a reused row acts on its new position.
        holder.likeFrame.setTag(position);
        holder.shareFrame.setTag(position);
        holder.commentFrame.setTag(position);
        holder.itemLayout.setTag(position);
        holder.time.setTag(position);

        holder.likeFrame.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                //FIXME clicking like multiple times for a quick sequence will cause duplicate requests.
                VideoListingModel model = getItem((Integer) v.getTag());
                toggelelike(model);
                calllikeweb(model);
                // Redrawing makes setItems show the new count and label from the model that was
                // just toggled.
                notifyDataSetChanged();
            }
        });

        holder.commentFrame.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                VideoListingModel listingModel = getItem((Integer) v.getTag());

                // The comment fragment gets the video ID as "feedid" along with its like state,
                // counts, like type and feed code.
                Bundle bundle = new Bundle();
                bundle.putInt("feedid",listingModel.VideoID);
                bundle.putBoolean("isliked", listingModel.IsLiked);
                bundle.putInt("totallikes", listingModel.Likes);
                bundle.putInt("liketype", listingModel.LikeType);
                bundle.putInt("feedtype", listingModel.FeedCode);
                bundle.putInt("totalcomments", listingModel.TotalComments);


                ((HomeActivity)getContext()).addFragments(
                        FragmentClass.COMMENTFRAGMENT, bundle);
            }
        });
        holder.shareFrame.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                VideoListingModel feedListModel = getItem((Integer) v.getTag());
                ((HomeActivity) getContext()).showShareFragment(
                        "" + feedListModel.VideoID,
                        "" + feedListModel.ShareType,
                        PathUtils.videoImage(feedListModel.getImageFile()),
                        feedListModel.Title, feedListModel.Description);
            }
        });

        holder.itemLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                VideoListingModel feedListModel = getItem((Integer) v.getTag());
                // Videos that are not external play in VideoActivity from their file name;
                // external ones play in youtubePlayer from their URL.
                if(!feedListModel.IsExternal){
                    Intent intent=new Intent(getContext(),VideoActivity.class);
                    intent.putExtra(VideoActivity.VIDEONAME,feedListModel.getVideoFile());
                    getContext().startActivity(intent);
                }
                else{
                    Intent intent=new Intent(getContext(),youtubePlayer.class);
                    intent.putExtra(youtubePlayer.VIDEONAME,feedListModel.getVideoUrl());
                    getContext().startActivity(intent);
                }


            }
        });

    }

    /**
     * TOggle like and total like of a video
     * @param feedListModel
     */
    private void toggelelike(VideoListingModel feedListModel) {
        int likes = feedListModel.Likes;
        
        // The toggle undoes itself when called twice: Likes 5, not liked becomes 6, liked, and a
        // second call gives 5, not liked again, which is how a failed request is rolled back.
        feedListModel.Likes = likes + (feedListModel.IsLiked ? -1: 1);      
        feedListModel.IsLiked=!feedListModel.IsLiked;
    }

    /**
     * Display data in UI
     * @param holder {@link ViewHolder} which contains all resources of list item.
     * @param videoListingModel {@link VideoListingModel} contains all data of a list item
     * */
    private void setItems(final ViewHolder holder,
                          VideoListingModel videoListingModel) {

        imageLoader.DisplayImage(
                PathUtils.videoImage(videoListingModel.getImageFile()),
                holder.videoImage);

        // A null or empty title hides the title view; otherwise the title is shown with
        // surrounding spaces trimmed.
        if (videoListingModel.getTitle() != null && !videoListingModel.getTitle().equals("")) {
            holder.title.setVisibility(View.VISIBLE);
            holder.title.setText(videoListingModel.getTitle().trim());

        }
        else{
            holder.title.setVisibility(View.GONE);
        }

        holder.time.setText(TimeUtils.findDatesAgo(videoListingModel.getPostDate()));

        // Both counts go through likecoment, which hides them at zero and adds a plural ending
        // above one.
        likecoment(holder.likeCount,videoListingModel.getLikes(),R.string.like);
        likecoment(holder.CommentCount,videoListingModel.getTotalComments(),R.string.comment);

        // The like label's selected state follows the like flag, alongside its text.
        holder.like.setSelected(videoListingModel.getIsLiked());

        holder.like.setText(likestring(videoListingModel.getIsLiked()));
    }

    /***
     * Get String of like or unlike
     * @param isliked boolean value true if liked
     * @return return unlike if isliked=true else returns like
     */
    private String likestring(boolean isliked) {
        // Picks the Unlike string when the video is liked and the like string otherwise, matching
        // the action a tap would take.
        return getContext().getString(isliked?R.string.Unlike:R.string.like);
    }


    /**
     * Set items to likecount/commentcount
     *
     * @param fontTextView resource to be set
     * @param count        count
     * @param resId        like/comment
     */
    private void likecoment(FontTextView fontTextView, int count, int resId) {
        // A count of 0 hides the view, 1 shows the number followed by the resource string, and any
        // other value adds "s" after it; for example, 3 likes shows "3 " plus the like string plus
        // "s".
        switch (count) {
            case 0:
                fontTextView.setVisibility(View.GONE);
                break;
            case 1:
                fontTextView.setVisibility(View.VISIBLE);
                fontTextView.setText(count + " " + getContext().getString(resId));
                break;
            default:
                fontTextView.setVisibility(View.VISIBLE);
                fontTextView.setText(count + " " + getContext().getString(resId) + "s");
                break;

        }
    }

    /**
     * Like/Unlike is clicked
     * If like/unlike failed ,
     *      Show toast
     *      Revert changes
     * */
    private void calllikeweb(final VideoListingModel model){
        // The context must be a HomeActivity, which builds the authorised RestAdapter used for the
        // request.
        RestAdapter restAdapter = ((HomeActivity) context).CreateAuthorizedAdapter();
        ILikeService webservice = restAdapter.create(ILikeService.class);

        // The request carries the video ID and like type as strings. On success only a toast is
        // shown and the state set on tap stays; the server's Result is not read.
        webservice.setLikeWeb(new LikeRequest("" + model.VideoID,""+model.LikeType),
                new Callback<WebResponseModel<String>>() {
                    @Override
                    public void success(
                            WebResponseModel<String> webResponse,
                            Response response) {

                        LogUtils.ShowToast(context,
                                " like success");
                    }

                    @Override
                    public void failure(RetrofitError arg0) {
                        LogUtils.ShowToast(context,
                                " like Failure /2131165414");

                        // The model is reverted and the list redrawn, so the row shows the
                        // restored values.
                        toggelelike(model);
                        notifyDataSetChanged();

                    }
                });

    }

    /**
     * ViewHolder class  which contains resources of each cell in list
     * */
    static class ViewHolder {
        ImageView videoImage;
        FontTextView title;
        FontTextView time;
        FontTextView likeCount;
        FontTextView CommentCount;
        FontTextView like;
        FontTextView comment;
        FontTextView share;

        FrameLayout likeFrame;
        FrameLayout commentFrame;
        FrameLayout shareFrame;
        LinearLayout itemLayout;
    }

}
