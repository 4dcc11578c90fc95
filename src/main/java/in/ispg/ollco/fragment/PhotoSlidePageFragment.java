/*
 * Shows one photo as a page: it reads an Image from its arguments, asks the server for that
 * photo's details, and then fills in the like label, caption, like and comment counts and the
 * large image. Tapping the image shows or hides the caption and like/comment bar. Tapping the like
 * label sends a like request, updates the count locally and posts a LikeUpdatedEvent. Tapping a
 * count opens the comment or like list through HomeActivity. While started, the fragment is
 * registered on EventBus, so comment and like events from other screens update this page when
 * their id matches its photo.
 */
package in.ispg.ollco.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenrevo.app.R;

import de.greenrobot.event.EventBus;

import in.ispg.events.CommentPostedEvent;
import in.ispg.events.LikeUpdatedEvent;
import in.ispg.image.ImageLoader;
import in.ispg.models.Image;
import in.ispg.models.ImageDetails;
import in.ispg.models.request.DetailsRequest;
import in.ispg.models.request.LikeRequest;
import in.ispg.ollco.Constants;
import in.ispg.ollco.Enums.FragmentClass;
import in.ispg.ollco.activity.HomeActivity;
import in.ispg.ollco.interfaces.webrequest.IDetailsService;
import in.ispg.ollco.interfaces.webrequest.ILikeService;
import in.ispg.retro.WebResponseModel;
import in.ispg.utils.FontTextView;
import in.ispg.utils.LogUtils;
import in.ispg.utils.PathUtils;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class PhotoSlidePageFragment extends Fragment{

    private PhotoSlidePageFragment photoslidepagefragment;
    private Image image;
    private ImageDetails imagedetail;

    private int mPhotoNumber;
    private ImageLoader imgloader;
    /**
     * Argument key for the serializable Image; onCreateView reads it without a check, so callers
     * must always supply it.
     */
    public static String IMAGE = "image";
    private SharedPreferences preferences;
    private String accesstoken;
    private ImageView imgphoto;
    private TextView txtlike;
    private FontTextView txtcaption, txtnoofcomments, txtnooflikes;
    private int liketype;
    private Boolean isliked;
    private RelativeLayout rlytlikecommentlayout;
    private int totallikes;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        photoslidepagefragment = this;
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart and onResume both register, but only when not already registered, because
        // EventBus throws if the same subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Events posted while the fragment is stopped are missed; after a restart the page shows
        // the values it last applied.
        EventBus.getDefault().unregister(this);
    }
    /**
     * Restadapter for making Requests to web
     */
    private RestAdapter getRestAdpater() {
        RestAdapter adapter = null;
        if (getActivity() instanceof HomeActivity) {
            adapter = ((HomeActivity) getActivity()).CreateAuthorizedAdapter();
        }

        return adapter;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(
                R.layout.photo_view_fragment_layout , container, false);

        image = (Image) getArguments().getSerializable(IMAGE);
        imgloader = new ImageLoader(getActivity(), 280);

        preferences = getActivity().getSharedPreferences(Constants.SHARED_PREF, Context.MODE_PRIVATE);
        accesstoken = preferences.getString(Constants.AUTH_TOKEN, "");

        //photos
        imgphoto = (ImageView) rootView.findViewById(R.id.imgphoto);
        txtcaption = (FontTextView) rootView.findViewById(R.id.txtcaption);
        txtnooflikes = (FontTextView) rootView.findViewById(R.id.txtnooflikes);
        txtnoofcomments = (FontTextView) rootView.findViewById(R.id.txtnoofcomments);
        txtlike = (TextView) rootView.findViewById(R.id.txtlike);

        rlytlikecommentlayout = (RelativeLayout) rootView.findViewById(R.id.likecommentlayout);

        RestAdapter restAdapter= getRestAdpater();
        IDetailsService webservice = restAdapter.create(IDetailsService.class);
        // IDs become strings by concatenation, e.g. photo ID 57 and feed code 3 are sent as "57",
        // "3" and an empty third field.
        webservice.getPhotoDetails(new DetailsRequest("" + image.getPhotoID(), "" + image.getFeedCode(), ""), new Callback<WebResponseModel<ImageDetails>>() {

            @Override
            public void success(WebResponseModel<ImageDetails> webResponse, Response response) {
                // The response can arrive after the fragment has left its activity, where
                // getActivity() would return null; such late results are dropped.
                if (!isRemoving() && !isDetached() && isAdded()) {
                    // imagedetail is only assigned here; the like handler and onEvent methods
                    // read it and rely on this response having arrived, the count handlers check it.
                    imagedetail = webResponse.Result;

                        // The like label is made visible only here, once the liked state is known:
                        // green "Unlike" when liked, white "like" otherwise.
                        if (imagedetail.getIsLiked()) {
                            if (!txtlike.equals(null)) {
                                txtlike.setVisibility(View.VISIBLE);
                                txtlike.setTextColor(getActivity().getResources().getColor(R.color.green_profile_name));
                                txtlike.setText(getActivity().getResources().getString((R.string.Unlike)));
                            }
                        } else {
                            if (!txtlike.equals(null)) {
                                txtlike.setVisibility(View.VISIBLE);
                                txtlike.setTextColor(getActivity().getResources().getColor(R.color.white));
                                txtlike.setText(getActivity().getResources().getString((R.string.like)));
                            }
                        }
                        txtcaption.setText(image.getCaption());
                        // Count text is the number, a space and the resource word, e.g. 12 likes
                        // gives "12 " followed by the likes string.
                        txtnooflikes.setText("" + imagedetail.getLikes() + " " + getActivity().getResources().getString(R.string.likes));
                        txtnoofcomments.setText("" + imagedetail.getTotalComments() + " " + getActivity().getResources().getString(R.string.comments));
                        // The large-image path is derived from the photo file name by
                        // PathUtils.albumslarge.
                        imgloader.DisplayImage(PathUtils.albumslarge(imagedetail.getPhoto().getPhotoFile()), imgphoto);
                    }
                }



            @Override
            public void failure(RetrofitError retrofitError) {
                if (!isRemoving() && !isDetached() && isAdded()) {
                    // On failure only a toast is shown; the text views keep their layout values
                    // and imagedetail stays null.
                    LogUtils.ShowToast(getActivity(), "image detail Failure /2131165414");
                }
            }
        });

        // Listeners are attached before the details response arrives, so the click handlers can
        // run while imagedetail is still null.
        listners();
        return rootView;
    }
    public void listners() {
        /**  toggle visibility of caption and like-comment layout on click of image */
        imgphoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toggleDetailVisibility();
            }
        });

        /** like webservice */
        txtlike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The host activity is cast to HomeActivity here without a check. The request
                // carries the detail's ID and like type as strings.
                RestAdapter restAdapter = ((HomeActivity) getActivity()).CreateAuthorizedAdapter();
                ILikeService webservice = restAdapter.create(ILikeService.class);
                webservice.setLikeWeb(new LikeRequest("" + imagedetail.getID(), "" + imagedetail.getLikeType()), new Callback<WebResponseModel<String>>() {
                    @Override
                    public void success(WebResponseModel<String> webResponse, Response response) {
                        if (!isRemoving() && !isDetached() && isAdded()) {
                            // A result of "1" means the photo is now liked; any other value is
                            // treated as unliked.
                            Boolean flagstatus = webResponse.Result.equals("1") ? true : false;

                            if (flagstatus) {
                                txtlike.setTextColor(getActivity().getResources().getColor(R.color.green_profile_name));
                                txtlike.setText(getActivity().getResources().getString((R.string.Unlike)));
                                // The count is adjusted locally rather than reloaded, e.g. 12
                                // becomes 13 after a like and 11 after an unlike.
                                imagedetail.setLikes(imagedetail.getLikes() + 1);
                                txtnooflikes.setText(imagedetail.getLikes() + " " + getActivity().getResources().getString(R.string.likes));
                                imagedetail.setIsLiked(true);

                            } else {
                                txtlike.setTextColor(getActivity().getResources().getColor(R.color.white));
                                txtlike.setText(getActivity().getResources().getString((R.string.like)));
                                imagedetail.setLikes(imagedetail.getLikes() - 1);
                                txtnooflikes.setText(imagedetail.getLikes() + " " + getActivity().getResources().getString(R.string.likes));
                                imagedetail.setIsLiked(false);
                            }
                            // Other subscribers, such as the album list, pick up the new count and
                            // state. This fragment is registered too and receives its own event
                            // through onEvent when the ids match.
                            EventBus.getDefault().post(new LikeUpdatedEvent(imagedetail.getLikes(), imagedetail.getID(), imagedetail.getIsLiked(), false));
                        }
                    }

                    @Override
                    public void failure(RetrofitError retrofitError) {
                        if (!isRemoving() && !isDetached() && isAdded()) {
                            LogUtils.ShowToast(getActivity(), " like Failure /2131165414");
                        }
                    }
                });
            }
        });

        //openeing comment fragment
        txtnoofcomments.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // Nothing opens until the details response has set imagedetail.
                if (imagedetail == null) {
                    return;
                }
                // Copies the current like and comment state from imagedetail, which the onEvent
                // methods keep in step with events from other screens.
                bundle.putInt("feedid", imagedetail.getID());
                bundle.putBoolean("isliked", imagedetail.getIsLiked());
                bundle.putInt("totallikes", imagedetail.getLikes());
                bundle.putInt("liketype", imagedetail.getLikeType());
                bundle.putInt("feedtype", imagedetail.getFeedCode());
                bundle.putInt("totalcomments", imagedetail.getTotalComments());
                bundle.putBoolean("photos", true);
                ((HomeActivity) getActivity()).addFragments(FragmentClass.COMMENTFRAGMENT, bundle);
            }
        });
        //to open like fragment
        txtnooflikes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                if (imagedetail == null) {
                    return;
                }
                // The like list only needs the item ID and like type, plus the photos flag.
                bundle.putInt("feedid", imagedetail.getID());
                bundle.putInt("liketype", imagedetail.getLikeType());
                bundle.putBoolean("photos", true);
                ((HomeActivity) getActivity()).addFragments(FragmentClass.LIKEFRAGMENT, bundle);
            }
        });
    }
    /**
     * Applies the count of a CommentPostedEvent for this page's photo; events for other photos are
     * ignored.
     */
    public void onEvent(CommentPostedEvent cmtevent){
        // Matches by equals on the photo ID. Updating imagedetail as well as the text means a
        // later tap on the comment count passes the new total.
        if(image.getPhotoID().equals(cmtevent.getId())){
            txtnoofcomments.setText("" + cmtevent.getComentcount() + " " + getActivity().getResources().getString(R.string.comments));
            imagedetail.setTotalComments(cmtevent.getComentcount());
        }
    }
    /**
     * Copies the event's liked state and count into imagedetail and redraws the label and count,
     * but only for an event whose id equals this page's photo ID.
     */
    public void onEvent(LikeUpdatedEvent likeevent){
        if(image.getPhotoID().equals(likeevent.getid())){
            imagedetail.setIsLiked(likeevent.getIsliked());
            imagedetail.setLikes(likeevent.getLikecount());
            imagedetail.setLikes(likeevent.getLikecount());
                imagedetail.setIsLiked(likeevent.getIsliked());
                // Uses the same label rule as the details response: green "Unlike" when liked,
                // white "like" when not.
                if (likeevent.getIsliked()) {
                    if (!txtlike.equals(null)) {
                        txtlike.setVisibility(View.VISIBLE);
                        txtlike.setTextColor(getActivity().getResources().getColor(R.color.green_profile_name));
                        txtlike.setText(getActivity().getResources().getString((R.string.Unlike)));
                    }
                } else {
                    if (!txtlike.equals(null)) {
                        txtlike.setVisibility(View.VISIBLE);
                        txtlike.setTextColor(getActivity().getResources().getColor(R.color.white));
                        txtlike.setText(getActivity().getResources().getString((R.string.like)));
                    }
                }
            // The text is built from the event's count directly, in the same "number likes" form
            // as the details response.
            txtnooflikes.setText("" + likeevent.getLikecount() + " " + getActivity().getResources().getString(R.string.likes));
            }
        }
    /**
     * toggle visibility of caption and like-comment layout
     */
    public void toggleDetailVisibility() {
        // Only GONE counts as hidden, so any other state, INVISIBLE included, hides both views.
        // The caption always follows the bar's state, not its own.
        if (rlytlikecommentlayout.getVisibility() == View.GONE) {
            rlytlikecommentlayout.setVisibility(View.VISIBLE);
            txtcaption.setVisibility(View.VISIBLE);
        } else {
            rlytlikecommentlayout.setVisibility(View.GONE);
            txtcaption.setVisibility(View.GONE);
        }
    }
}
