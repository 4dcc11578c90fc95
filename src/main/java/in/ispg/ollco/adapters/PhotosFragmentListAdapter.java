/*
 * Binds each Album in a list to a row that shows its cover thumbnail, its caption with the photo
 * count, how long ago it was posted, its like and comment counts, and Like, Comment and Share
 * actions. The constructor reads the saved gender and auth token from shared preferences once.
 * getView inflates a row only when no recycled view is given, and keeps its child views in a
 * PhotoAlbumHolder stored as the view's tag. Taps open further screens through the hosting
 * HomeActivity. Liking toggles the Album and the row at once, then sends a Retrofit request and
 * rolls the change back if that request fails.
 */
package in.ispg.ollco.adapters;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.fenrevo.app.R;

import in.ispg.image.ImageLoader;
import in.ispg.models.Album;
import in.ispg.models.request.LikeRequest;
import in.ispg.ollco.Constants;
import in.ispg.ollco.Enums.FragmentClass;
import in.ispg.ollco.activity.HomeActivity;
import in.ispg.ollco.interfaces.webrequest.ILikeService;
import in.ispg.retro.WebResponseModel;
import in.ispg.utils.FontTextView;
import in.ispg.utils.PathUtils;
import in.ispg.utils.TimeUtils;

import java.util.ArrayList;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * The list given to super is the same one kept in albumlist, so albumlist.get(position) returns
 * the adapter's own Album objects, and edits made here, such as like counts, survive later
 * rebinds.
 */
public class PhotosFragmentListAdapter extends ArrayAdapter<Album> {

    private ArrayList<Album> albumlist;
    private Context context;
    private LayoutInflater inflater;
    /**
     * A single loader is shared by every row of this adapter.
     */
    private ImageLoader imgloader;
/**
 * Profile gender read from preferences, defaulting to 1 when unset; 1 selects the male placeholder
 * image and any other value selects the female one.
 */
private int gender;
    /**
     * Passed unchanged to the photo grid screen when a row body is tapped.
     */
    private int userid;
    /**
     * unliketick is drawn beside the label while the album is liked (text "Unlike"), and liketick
     * while it is not (text "Like").
     */
    private Drawable liketick, unliketick;
    private SharedPreferences preferences;
    private String accesstoken, header;

    /**
     * textViewResourceId is only forwarded to super; rows are actually inflated from
     * photos_fragment_list_item in getView.
     */
    public PhotosFragmentListAdapter(Context context, int textViewResourceId, ArrayList<Album> objects, int userid) {
        super(context, textViewResourceId, objects);
        this.context = context;
        this.albumlist = objects;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        imgloader = new ImageLoader(context);
        preferences = context.getSharedPreferences(Constants.SHARED_PREF, context.MODE_PRIVATE);
        // Read once at construction, so a token saved later is not seen by this adapter instance.
        accesstoken = preferences.getString(Constants.AUTH_TOKEN, null);
        header = "Bearer " + accesstoken;
        gender = preferences.getInt(Constants.PROFILE_GENDER,1);
        // Both like drawables are loaded once and reused by every row instead of being fetched on
        // each bind.
        liketick = context.getResources().getDrawable(R.drawable.like);
        unliketick = context.getResources().getDrawable(R.drawable.like_h);
        this.userid = userid;
    }

    @Override
    public View getView(final int position, View convertview, ViewGroup parent) {
        View view = convertview;
        // Final so that every listener created below acts on this position's Album, even if the
        // row is later rebound to another position.
        final Album currentalbum = albumlist.get(position);
        // Only a freshly inflated view looks up its children; a recycled view already carries its
        // holder as its tag.
        if (view == null) {
            view = inflater.inflate(R.layout.photos_fragment_list_item, null);
            final PhotoAlbumHolder holder = new PhotoAlbumHolder();

            holder.imgalbum = (ImageView) view.findViewById(R.id.imgalbum);
            holder.txtalbumname = (FontTextView) view.findViewById(R.id.txtalbumname);
            holder.txtwhen = (FontTextView) view.findViewById(R.id.txtwhen);
            holder.txtnooflikes = (FontTextView) view.findViewById(R.id.txtnooflikes);
            holder.txtnoofcomments = (FontTextView) view.findViewById(R.id.txtnoofcomments);

            holder.photosfragmentlistitemlayout = (RelativeLayout) view.findViewById(R.id.photos_fragment_list_item_layout);
            holder.likelayout = (FrameLayout) view.findViewById(R.id.tot_like_lay);
            holder.commentlayout = (FrameLayout) view.findViewById(R.id.tot_cmt_lay);
            holder.sharelayout = (FrameLayout) view.findViewById(R.id.tot_share_lay);
            holder.txtlike = (FontTextView) view.findViewById(R.id.txtLike);
            holder.txtcomment = (FontTextView) view.findViewById(R.id.txtComment);
            holder.txtshare = (FontTextView) view.findViewById(R.id.txtShare);


            view.setTag(holder);

        }
    // Read back from the tag in both cases so the rest of the method binds new and recycled rows
    // the same way.
    final PhotoAlbumHolder holder = (PhotoAlbumHolder) view.getTag();
        // Marks which Album the row currently shows; the failure callback compares against this
        // tag to tell whether the row was reused before the reply arrived.
        holder.likelayout.setTag(currentalbum);
        // The placeholder is set on every bind so a recycled row never keeps a previous album's
        // picture when this album has no default image; when it has one, the loader replaces the
        // placeholder.
        if (gender==1)
        {
            holder.imgalbum.setImageDrawable(context.getResources().getDrawable(R.drawable.image_male));
        }
        else {
            holder.imgalbum.setImageDrawable(context.getResources().getDrawable(R.drawable.image_female));
        }
        if (currentalbum.getDefaultImageFile() != null)
        {
            imgloader.DisplayImage(PathUtils.albumsThumb1(currentalbum.getDefaultImageFile()), holder.imgalbum);
        }

        String posteddatestring = currentalbum.getPostDate();
        String datesago = TimeUtils.findDatesAgo(posteddatestring);

        // For example, caption "Trip" with 12 photos shows "Trip (12)".
        holder.txtalbumname.setText(currentalbum.getCaption() + " (" + currentalbum.getTotalPhotos() + ")");
        holder.txtwhen.setText(datesago);
        // The singular string is used only for exactly one like; zero or a negative count hides
        // the label. For example, 1 gives "1 " plus the like string and 3 gives "3 " plus the
        // likes string.
        if (currentalbum.getLikes() > 0) {
            if (currentalbum.getLikes() == 1) {
                holder.txtnooflikes.setText(currentalbum.getLikes() + " " + context.getResources().getString(R.string.like));
            } else
                holder.txtnooflikes.setText(currentalbum.getLikes() + " " + context.getResources().getString(R.string.likes));
            holder.txtnooflikes.setVisibility(View.VISIBLE);
        } else
            holder.txtnooflikes.setVisibility(View.GONE);

        // Same rule as the like count, using the comment and comments strings.
        if (currentalbum.getCommentCount() > 0) {
            holder.txtnoofcomments.setVisibility(View.VISIBLE);
            if (currentalbum.getCommentCount() == 1) {
                holder.txtnoofcomments.setText(currentalbum.getCommentCount() + " " + context.getResources().getString(R.string.comment));
            } else
                holder.txtnoofcomments.setText(currentalbum.getCommentCount() + " " + context.getResources().getString(R.string.comments));
        } else
            holder.txtnoofcomments.setVisibility(View.GONE);

        // Initial button state comes from the Album; the click listener below keeps the Album and
        // the row in step afterwards.
        if (currentalbum.getIsLiked()) {
            holder.txtlike.setTextColor(context.getResources().getColor(R.color.green_profile_name));
            holder.txtlike.setText(context.getResources().getString(R.string.Unlike));
            holder.txtlike.setCompoundDrawablesWithIntrinsicBounds(unliketick, null, null, null);
        } else {
            holder.txtlike.setTextColor(Color.GRAY);
            holder.txtlike.setText(context.getResources().getString(R.string.like));
            holder.txtlike.setCompoundDrawablesWithIntrinsicBounds(liketick, null, null, null);
        }


        // The listener is replaced on each bind so it closes over this bind's album and holder
        // rather than those of an earlier position.
        holder.likelayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Optimistic update: the row and the Album change before the server replies. For
                // example, 4 likes and not liked becomes liked with 5, shown as "5 " plus the
                // likes string.
                if (!currentalbum.getIsLiked()) {
                    holder.txtlike.setTextColor(context.getResources().getColor(R.color.green_profile_name));
                    holder.txtlike.setText(context.getResources().getString(R.string.Unlike));
                    holder.txtlike.setCompoundDrawablesWithIntrinsicBounds(unliketick, null, null, null);
                    currentalbum.setLikes(currentalbum.getLikes() + 1);
                    if (currentalbum.getLikes() > 0) {
                        if (currentalbum.getLikes() == 1) {
                            holder.txtnooflikes.setText(currentalbum.getLikes() + " " + context.getResources().getString(R.string.like));
                        } else
                            holder.txtnooflikes.setText(currentalbum.getLikes() + " " + context.getResources().getString(R.string.likes));
                        holder.txtnooflikes.setVisibility(View.VISIBLE);
                    } else
                        holder.txtnooflikes.setVisibility(View.GONE);
                    currentalbum.setIsLiked(true);

                } else {
                    // Unlike path: for example, liked with 1 like becomes not liked with 0, which
                    // hides the count label.
                    holder.txtlike.setTextColor(Color.GRAY);
                    holder.txtlike.setText(context.getResources().getString(R.string.like));
                    holder.txtlike.setCompoundDrawablesWithIntrinsicBounds(liketick, null, null, null);
                    currentalbum.setIsLiked(false);

                    currentalbum.setLikes(currentalbum.getLikes() - 1);
                    if (currentalbum.getLikes() > 0) {
                        if (currentalbum.getLikes() == 1) {
                            holder.txtnooflikes.setText(currentalbum.getLikes() + " " + context.getResources().getString(R.string.like));
                        } else
                            holder.txtnooflikes.setText(currentalbum.getLikes() + " " + context.getResources().getString(R.string.likes));
                        holder.txtnooflikes.setVisibility(View.VISIBLE);
                    } else
                        holder.txtnooflikes.setVisibility(View.GONE);


                }
                // The cast requires the adapter's context to be a HomeActivity; any other Context
                // throws ClassCastException here and in the other click handlers.
                RestAdapter restAdapter = ((HomeActivity) context).CreateAuthorizedAdapter();
                ILikeService webservice = restAdapter.create(ILikeService.class);
                // The request carries only the album ID and like type, both as strings, not the
                // new liked state; each tap sends its own request.
                webservice.setLikeWeb(new LikeRequest(currentalbum.getID() + "", currentalbum.getLikeType() + ""), new Callback<WebResponseModel<String>>() {
                    @Override
                    public void success(WebResponseModel<String> loginUserModelWebResponse, Response response) {
                    }

                    @Override
                    public void failure(RetrofitError retrofitError) {
                        Toast.makeText(context, " like Failure /2131165414", Toast.LENGTH_SHORT).show();
                        // If the row now shows another album, only the Album is restored and the
                        // row picks it up on its next getView.
                        if (holder.likelayout.getTag() != currentalbum) {
                            // Flips the flag back, then moves the count in the direction of the
                            // restored flag; for example, a like that took 4 to 5 becomes not
                            // liked with 4 again.
                            currentalbum.setIsLiked(!currentalbum.getIsLiked());
                            currentalbum.setLikes(currentalbum.getLikes() + (currentalbum.getIsLiked() ? 1 : -1));
                            return;
                        }
                        // Undo the state change made optimistically on click
                        if (!currentalbum.getIsLiked()) {
                            holder.txtlike.setTextColor(context.getResources().getColor(R.color.green_profile_name));
                            holder.txtlike.setText(context.getResources().getString(R.string.Unlike));
                            holder.txtlike.setCompoundDrawablesWithIntrinsicBounds(unliketick, null, null, null);
                            currentalbum.setLikes(currentalbum.getLikes() + 1);
                            if (currentalbum.getLikes() > 0) {
                                if (currentalbum.getLikes() == 1) {
                                    holder.txtnooflikes.setText(currentalbum.getLikes() + " " + context.getResources().getString(R.string.like));
                                } else
                                    holder.txtnooflikes.setText(currentalbum.getLikes() + " " + context.getResources().getString(R.string.likes));
                                holder.txtnooflikes.setVisibility(View.VISIBLE);
                            } else
                                holder.txtnooflikes.setVisibility(View.GONE);
                            currentalbum.setIsLiked(true);

                        } else {
                            holder.txtlike.setTextColor(Color.GRAY);
                            holder.txtlike.setText(context.getResources().getString(R.string.like));
                            holder.txtlike.setCompoundDrawablesWithIntrinsicBounds(liketick, null, null, null);
                            currentalbum.setIsLiked(false);

                            currentalbum.setLikes(currentalbum.getLikes() - 1);
                            if (currentalbum.getLikes() > 0) {
                                if (currentalbum.getLikes() == 1) {
                                    holder.txtnooflikes.setText(currentalbum.getLikes() + " " + context.getResources().getString(R.string.like));
                                } else
                                    holder.txtnooflikes.setText(currentalbum.getLikes() + " " + context.getResources().getString(R.string.likes));
                                holder.txtnooflikes.setVisibility(View.VISIBLE);
                            } else
                                holder.txtnooflikes.setVisibility(View.GONE);

                        }


                    }

                });


            }
        });
        // The comment screen receives the album's current like state and counts, including any
        // optimistic change the server has not yet confirmed.
        holder.commentlayout.setOnClickListener(new OnClickListener(){

            @Override
            public void onClick(View arg0) {

                Bundle bundle = new Bundle();
                bundle.putInt("feedid", currentalbum.getID());
                bundle.putBoolean("isliked", currentalbum.getIsLiked());
                bundle.putInt("totallikes", currentalbum.getLikes());
                bundle.putInt("liketype", currentalbum.getLikeType());
                bundle.putInt("feedtype", currentalbum.getFeedCode());
                bundle.putInt("totalcomments", currentalbum.getCommentCount());
                ((HomeActivity) context).addFragments(FragmentClass.COMMENTFRAGMENT, bundle);

            }


        });
        // Share receives the album ID, share type, thumbnail path and caption as strings; the last
        // argument is always empty here.
        holder.sharelayout.setOnClickListener(new OnClickListener()

                                              {
                                                  @Override
                                                  public void onClick(View arg0) {
                                                      ((HomeActivity) context).showShareFragment(String.valueOf(currentalbum.getID()), String.valueOf(currentalbum.getShareType()), PathUtils.albumsThumb1(currentalbum.getDefaultImageFile()), currentalbum.getCaption(), "");

                                                  }
                                              }

        );

        // Tapping the row body opens the album's photo grid; this bundle uses the key "feed_id",
        // while the comment and like screens use "feedid".
        holder.photosfragmentlistitemlayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Bundle bundle = new Bundle();
                bundle.putInt("feed_id", currentalbum.getID());
                bundle.putInt("userid", userid);
                ((HomeActivity) context).addFragments(FragmentClass.PHOTOSGRIDFRAGMENT, bundle);

            }

        });
        // Tapping the like count opens the likes screen with only the album ID and like type.
        holder.txtnooflikes.setOnClickListener(new OnClickListener(){
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putInt("feedid", currentalbum.getID());
                bundle.putInt("liketype", currentalbum.getLikeType());
                ((HomeActivity) context).addFragments(FragmentClass.LIKEFRAGMENT, bundle);
            }
        });
        // Builds the same bundle as the comment button, so both taps open the comment screen with
        // identical arguments.
        holder.txtnoofcomments.setOnClickListener(new OnClickListener(){
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putInt("feedid", currentalbum.getID());
                bundle.putBoolean("isliked", currentalbum.getIsLiked());
                bundle.putInt("totallikes", currentalbum.getLikes());
                bundle.putInt("liketype", currentalbum.getLikeType());
                bundle.putInt("feedtype", currentalbum.getFeedCode());
                bundle.putInt("totalcomments", currentalbum.getCommentCount());
                ((HomeActivity) context).addFragments(FragmentClass.COMMENTFRAGMENT, bundle);
            }
        });

        // Returns the bound view, whether it was newly inflated or recycled.
        return view;

    }

    /**
     * Holder for a row's child views, filled once per inflation in getView; as a non-static inner
     * class, each instance also keeps a reference to its adapter.
     */
    public class PhotoAlbumHolder {
        ImageView imgalbum;
        FontTextView txtalbumname, txtwhen, txtnooflikes, txtnoofcomments, txtlike, txtcomment, txtshare;
        RelativeLayout photosfragmentlistitemlayout;
        FrameLayout likelayout, commentlayout, sharelayout;
    }
}
