/*
 * Shows one video's details as the header of a comment list and lets the user post, like, share
 * and delete their own comments. The first onStart calls loadVideoList, which fetches the video
 * into selectedvideo. On success it calls setViews to bind the header and then loadCommentList to
 * fill commentlist, the list the adapter displays. Later starts rebind from the retained
 * selectedvideo without a network call. Likes and deletions update the screen before the server
 * replies and are undone if the request fails. Changed like and comment counts are broadcast on
 * the EventBus.
 */
package in.ispg.ollco.Videos;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.fenrevo.app.R;

import de.greenrobot.event.EventBus;

import in.ispg.events.CommentPostedEvent;
import in.ispg.events.LikeUpdatedEvent;
import in.ispg.image.ImageLoader;
import in.ispg.models.Comment;
import in.ispg.models.VideoListingModel;
import in.ispg.models.request.AddCommentRequest;
import in.ispg.models.request.DeleteCommentRequest;
import in.ispg.models.request.DetailsRequest;
import in.ispg.models.request.LikeRequest;
import in.ispg.ollco.Constants;
import in.ispg.ollco.Enums.FragmentClass;
import in.ispg.ollco.activity.HomeActivity;
import in.ispg.ollco.adapters.ArticleBlogsDetailFragmentListAdapter;
import in.ispg.ollco.fragment.UserProfileFragment;
import in.ispg.ollco.interfaces.webrequest.IAddCommentSevice;
import in.ispg.ollco.interfaces.webrequest.ICommentContentService;
import in.ispg.ollco.interfaces.webrequest.IDeleteCommentService;
import in.ispg.ollco.interfaces.webrequest.IDetailsService;
import in.ispg.ollco.interfaces.webrequest.ILikeService;
import in.ispg.retro.WebResponseModel;
import in.ispg.utils.FontTextView;
import in.ispg.utils.LogUtils;
import in.ispg.utils.PathUtils;
import in.ispg.utils.TimeUtils;
import in.ispg.youtube.youtubePlayer;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class VideoDetailFragment extends Fragment implements View.OnClickListener
{

    FontTextView emptyText;
    LinearLayout cmt_add_lay, pollstatistics;
    LayoutInflater inflater;

    EditText edtcomment;
    Button btnpost;
    ListView lstvideos;
    ProgressBar progressBar;
    ImageLoader imgloader;
    Drawable liketick, unliketick;
    ImageView imgprofile, imgprofilepic, imgvideo;

    private SwipeRefreshLayout refreshLayout;

    FontTextView txtprofilename, txtwhen, txtcaption, txtlike, txtshare, txtdescription, txt_tot_likes, txt_morecmts;
    /**
     * The adapter is given this same list instance, so adding to or clearing it and then calling
     * notifyDataSetChanged is how the visible comments change. Index 0 is the newest comment, and
     * list positions are one higher than indices because of the header row.
     */
    List<Comment> commentlist = new ArrayList<Comment>();
    ArticleBlogsDetailFragmentListAdapter detialfragmentlistadapter;
    SharedPreferences preferences;
    String accesstoken, header, profileimage;


    /**
     * Stays an empty placeholder until the detail request succeeds; setViews dereferences
     * getUser(), so it must only run after a successful load.
     */
    VideoListingModel selectedvideo = new VideoListingModel();

    Typeface arial;
    /**
     * Keys of the fragment arguments read in onCreateView; a missing key yields 0 from getInt.
     */
    public static String VIDEO_ID = "videoid", FEEDCODE = "feedcode";
    /**
     * Seeded from the detail response, then raised on each posted comment and lowered on each
     * confirmed deletion, and sent out in CommentPostedEvent each time.
     */
    int id, userid, totalcomments;
    int feedcode;
    int likes;
    private int gender;
    String like_desc = "";


    View view;
    View headerview;
    /**
     * One-based page of comments to request; swipe refresh resets it to 1 and the more-comments
     * link advances it.
     */
    private int page = 1;
    /**
     * Distinguishes the first onStart, which loads from the network, from later ones; the flag
     * survives because the instance is retained.
     */
    private boolean startedFlag = false;

    @Override

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {


        arial = Typeface.createFromAsset(getActivity().getAssets(), "arial.ttf");
        view = inflater.inflate(R.layout.comment_list_layout_refreshable, container, false);

        // Inflated without a parent so it can be attached as the ListView header below.
        headerview = inflater.inflate(R.layout.video_listing_cell_other, null);

        preferences = getActivity().getSharedPreferences(Constants.SHARED_PREF, Context.MODE_PRIVATE);
        accesstoken = preferences.getString(Constants.AUTH_TOKEN, "");
        header = "Bearer " + accesstoken;
        Bundle bundle = getArguments();
        // The fragment must be created with arguments, otherwise getArguments returns null and
        // this line throws.
        id = bundle.getInt(VIDEO_ID);
        feedcode = bundle.getInt(FEEDCODE);


        // Compared with comment authors' IDs to decide who may delete a comment; it falls back to
        // 0 when the preference is absent.
        userid = preferences.getInt(Constants.PROFILE_ID, 0);
        gender = preferences.getInt(Constants.PROFILE_GENDER, 1);
        profileimage = preferences.getString(Constants.PROFILE_DISPLAY_IMAGE, "");

        this.inflater = inflater;


        imgprofile = (ImageView) headerview.findViewById(R.id.imgUserpic);
        txtprofilename = (FontTextView) headerview.findViewById(R.id.txtUsername);
        imgvideo = (ImageView) headerview.findViewById(R.id.imgvideo);
        txtwhen = (FontTextView) headerview.findViewById(R.id.txtwhen);
        txtcaption = (FontTextView) headerview.findViewById(R.id.txtvideotitle);
        txtdescription = (FontTextView) headerview.findViewById(R.id.txtdescription);
        txt_tot_likes = (FontTextView) headerview.findViewById(R.id.txt_tot_likes);
        txtlike = (FontTextView) headerview.findViewById(R.id.txtLike);
        txtshare = (FontTextView) headerview.findViewById(R.id.txtShare);
        txt_morecmts = (FontTextView) headerview.findViewById(R.id.txt_morecmts);

        // The more-comments link appears only after a page of at least ten comments arrives.
        txt_morecmts.setVisibility(View.GONE);
        cmt_add_lay = (LinearLayout) view.findViewById(R.id.comment_add);
        // The comment entry bar stays hidden, but keeps its space, until comments have loaded or
        // failed to load.
        cmt_add_lay.setVisibility(View.INVISIBLE);
        progressBar = (ProgressBar) view.findViewById(R.id.progressBar1);

        emptyText = (FontTextView) view.findViewById(android.R.id.empty);
        emptyText.setVisibility(View.GONE);
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_container);
        refreshLayout.setColorScheme(R.color.bg_color, R.color.red, R.color.blue, R.color.green);
        lstvideos = (ListView) view.findViewById(R.id.lstcomments);

        imgprofilepic = (ImageView) view.findViewById(R.id.imgprofilepic);
        edtcomment = (EditText) view.findViewById(R.id.edtcomment);

        btnpost = (Button) view.findViewById(R.id.btnpost);
        imgloader = new ImageLoader(getActivity());
        liketick = getActivity().getResources().getDrawable(R.drawable.like);
        unliketick = getActivity().getResources().getDrawable(R.drawable.like_h);


        // The header is added before setAdapter because older ListView versions reject
        // addHeaderView after an adapter is set; it also makes the header occupy position 0.
        lstvideos.addHeaderView(headerview);
        detialfragmentlistadapter = new ArticleBlogsDetailFragmentListAdapter(getActivity(), R.layout.comment_item_layout, commentlist, feedcode, id);
        lstvideos.setAdapter(detialfragmentlistadapter);

        // The header stays hidden until loadCommentList succeeds, so an unbound header is never
        // shown.
        headerview.setVisibility(View.GONE);
        txt_tot_likes.setVisibility(View.GONE);


        // Enables the long-press menu built in onCreateContextMenu.
        registerForContextMenu(lstvideos);


        return view;
    }


    /**
     * On the first start the data is loaded. On later starts, such as after a configuration change
     * with the retained instance, the views recreated by onCreateView are rebound from the cached
     * selectedvideo. Either way the swipe and more-comments listeners are attached again.
     */
    public void onStart()
    {
        super.onStart();

        if (!startedFlag)
        {
            startedFlag = true;
            if (progressBar.getVisibility() == View.GONE)
            {
                progressBar.setVisibility(View.VISIBLE);
            }
            loadVideoList();
        } else
        {
            if (progressBar.getVisibility() == View.VISIBLE)
            {
                progressBar.setVisibility(View.GONE);
            }
            cmt_add_lay.setVisibility(View.VISIBLE);
            headerview.setVisibility(View.VISIBLE);
            setViews();
        }
        listeners();


        // Retaining the instance keeps selectedvideo, commentlist, page and startedFlag across
        // activity recreation, which the else branch above depends on.
        setRetainInstance(true);
    }


    public void loadVideoList()
    {
        // During a swipe refresh its own spinner is already showing, so the centre progress bar is
        // skipped.
        if (!refreshLayout.isRefreshing())
        {

            progressBar.setVisibility(View.VISIBLE);

        }

        // The hosting activity must be HomeActivity, since the authorized adapter comes from it.
        RestAdapter restAdapter = ((HomeActivity) getActivity()).CreateAuthorizedAdapter();

        IDetailsService webservice = restAdapter.create(IDetailsService.class);
        {

            // Both IDs are sent as strings; the third field is always empty here.
            webservice.getVideoDetails(new DetailsRequest("" + id, "" + feedcode, ""), new Callback<WebResponseModel<VideoListingModel>>()
            {
                @Override
                public void success(WebResponseModel<VideoListingModel> loginUserModelWebResponse, Response response)
                {

                    // The reply can arrive after the fragment has been removed or detached, when
                    // getActivity would be null, so every callback in this class checks this
                    // first.
                    if (!isRemoving() && !isDetached() && isAdded())
                    {
                        LogUtils.ShowToast(getActivity(), " detail success");

                        // The response replaces the whole model, and the comment total is reset
                        // from the server value.
                        selectedvideo = loginUserModelWebResponse.Result;
                        totalcomments = selectedvideo.getTotalComments();
                        setViews();
                        // Comments are requested only after details succeed. A failure here leaves
                        // the header hidden and shows the no-result text instead.
                        loadCommentList();

                    }
                }

                @Override
                public void failure(RetrofitError retrofitError)
                {

                    if (!isRemoving() && !isDetached() && isAdded())
                    {
                        LogUtils.ShowToast(getActivity(), " detail Failure /2131165414");
                        refreshLayout.setRefreshing(false);

                        progressBar.setVisibility(View.GONE);
                        emptyText.setVisibility(View.VISIBLE);
                        emptyText.setText(getText(R.string.no_result_found));
                    }
                }
            });
        }
    }

    /**
     * Binds the header to selectedvideo and attaches its click listeners. Each call replaces the
     * previous listeners, so running it again on every restart does not stack handlers.
     */
    public void setViews()
    {


        imgloader.DisplayImage(PathUtils.profileImage(selectedvideo.getUser().getDisplayImage(), selectedvideo.getUser().getGender()), imgprofile);
        // The picture in the comment entry bar is the signed-in user's, taken from preferences,
        // not the poster's.
        imgloader.DisplayImage(PathUtils.profileImage(profileimage, gender), imgprofilepic);
        imgloader.DisplayImage(PathUtils.videoImage(selectedvideo.getImageFile()), imgvideo);

        txtprofilename.setText("" + selectedvideo.getUser().getFirstName() + " " + selectedvideo.getUser().getLastName());
        txtwhen.setText(TimeUtils.findDatesAgo(selectedvideo.getPostDate()));

        // A null or empty title hides the caption; a title of only spaces passes the check and is
        // shown trimmed to nothing.
        if (!(selectedvideo.getTitle() == null || selectedvideo.getTitle().equals("")))
        {
            txtcaption.setVisibility(View.VISIBLE);
            txtcaption.setText(selectedvideo.getTitle().trim());
        } else
        {
            txtcaption.setVisibility(View.GONE);
        }

        if (!(selectedvideo.getDescription() == null || selectedvideo.getDescription().equals("")))
        {
            txtdescription.setVisibility(View.VISIBLE);
            // The description is rendered as HTML, so markup from the server becomes styled text.
            txtdescription.setText(Html.fromHtml(selectedvideo.getDescription().trim()));

        } else
        {
            txtdescription.setVisibility(View.GONE);
        }

        // The label names the action that is available: a liked video shows the Unlike string.
        String s = likestring(selectedvideo.getIsLiked());
        txtlike.setText(s);
        txtlike.setSelected(selectedvideo.getIsLiked());
        LogUtils.LOGD("jp", " setview   " + s);

        likeDescription();


        //listeners

        btnpost.setOnClickListener(this);

        txtprofilename.setOnClickListener(this);

        // The like is flipped on screen before the request, so the UI responds at once.
        // onVideoLike's failure handler flips it back. The request carries only the ID and like
        // type, not the desired state.
        txtlike.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                toggelelike();

                onVideoLike();
            }
        });

        // Share receives the poster's profile image path rather than the video thumbnail, together
        // with the title and description.
        txtshare.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                ((HomeActivity) getActivity()).showShareFragment("" + selectedvideo.getID(), "" + selectedvideo.getFeedCode(),
                        PathUtils.profileImage(selectedvideo.getUser().getDisplayImage(), selectedvideo.getUser().getGender()), selectedvideo.getTitle(), selectedvideo.getDescription());
            }
        });
        // This replaces the listener set by likeDescription a few lines earlier; the next
        // likeDescription call sets it back to this fragment. Both open the same like list for
        // this video.
        txt_tot_likes.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View arg0)
            {

                Bundle b = new Bundle();
                b.putInt("feedid", selectedvideo.getID());
                b.putInt("liketype", selectedvideo.getLikeType());
                ((HomeActivity) getActivity()).addFragments(FragmentClass.LIKEFRAGMENT, b);
            }
        });

        imgvideo.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                // Videos flagged as external are played from their URL in the YouTube player; all
                // others are played from their video file in VideoActivity.
                if (!selectedvideo.IsExternal)
                {
                    Intent intent = new Intent(getActivity(), VideoActivity.class);
                    intent.putExtra(VideoActivity.VIDEONAME, selectedvideo.getVideoFile());

                    getActivity().startActivity(intent);
                } else
                {

                    Intent intent = new Intent(getActivity(), youtubePlayer.class);
                    intent.putExtra(youtubePlayer.VIDEONAME, selectedvideo.getVideoUrl());


                    getActivity().startActivity(intent);
                }
            }

        });

    }

    /**
     * Handles the views registered with this fragment as their listener: the poster's name, the
     * post button and the likes summary.
     */
    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {

            case R.id.txtUsername:
            {
                goToProfile("" + selectedvideo.getUser().getID());
                break;
            }
            case R.id.btnpost:
            {

                onPostCmt();
                break;
            }
            case R.id.txt_tot_likes:
            {
                Bundle b = new Bundle();
                b.putInt("feedid", selectedvideo.getID());
                b.putInt("liketype", selectedvideo.getLikeType());
                ((HomeActivity) getActivity()).addFragments(FragmentClass.LIKEFRAGMENT, b);
                break;
            }

            default:
            {
                break;
            }
        }
    }

    /**
     * Replaces the content frame with the poster's profile and adds the change to the back stack,
     * so Back returns to this video.
     */
    private void goToProfile(String userID)
    {
        FragmentTransaction fg = getActivity().getSupportFragmentManager().beginTransaction();
        Bundle b = new Bundle();
        b.putString("UserID", userID);
        UserProfileFragment userProfileFragment = new UserProfileFragment();


        userProfileFragment.setArguments(b);
        fg.replace(R.id.content_frame, userProfileFragment, "user_profile_fragment");
        fg.addToBackStack(null);
        fg.commit();
    }


    /**
     * Empty or whitespace-only text does nothing. Otherwise the trimmed text is sent and the field
     * is cleared at once, before the reply arrives.
     */
    public void onPostCmt()
    {
        if (!edtcomment.getText().toString().isEmpty() && !edtcomment.getText().toString().trim().equals(""))
        {

            RestAdapter restAdapter = ((HomeActivity) getActivity()).CreateAuthorizedAdapter();

            IAddCommentSevice commentSevice = restAdapter.create(IAddCommentSevice.class);

            String comment = edtcomment.getText().toString().trim();
            edtcomment.setText("");

            commentSevice.addComment(new AddCommentRequest(selectedvideo.getFeedCode(), selectedvideo.getID(), comment), new Callback<WebResponseModel<Comment>>()
            {
                @Override
                public void success(WebResponseModel<Comment> commentWebResponseModel, Response response)
                {
                    if (!isRemoving() && !isDetached() && isAdded())
                    {
                        LogUtils.ShowToast(getActivity(), " video cmt success");

                        try
                        {
                            Comment new_cmt = commentWebResponseModel.Result;
                            // The new comment is put first to keep newest-first order, and the
                            // keyboard is closed once the post succeeds.
                            commentlist.add(0, new_cmt);
                            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(getActivity().INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(edtcomment.getWindowToken(), 0);

                            detialfragmentlistadapter.notifyDataSetChanged();
                            // lastIndexOf locates the inserted comment, normally at index 0, and
                            // the list scrolls to that position.
                            lstvideos.setSelection(commentlist.lastIndexOf(new_cmt));
                            // Other screens listening for CommentPostedEvent receive the new total
                            // for this video ID.
                            totalcomments++;
                            EventBus.getDefault().post(new CommentPostedEvent(id, totalcomments, false));
                        } catch (Exception e)
                        {
                            e.printStackTrace();
                        }


                    }
                }

                @Override
                public void failure(RetrofitError retrofitError)
                {
                    if (!isRemoving() && !isDetached() && isAdded())
                    {
                        LogUtils.ShowToast(getActivity(), " video cmt Failure /2131165414");
                    }

                }
            });
        }

    }

    /**
     * The count is adjusted from the old liked state before the flag is flipped. For example, 5
     * likes while not liked becomes 6 and liked, and toggling again gives 5 and not liked. It
     * serves both the click and the rollback, and each call posts a LikeUpdatedEvent with the new
     * count.
     */
    private void toggelelike()
    {

        selectedvideo.setLikes(selectedvideo.getLikes() + (selectedvideo.getIsLiked() ? -1 : 1));
        selectedvideo.setIsLiked(!selectedvideo.getIsLiked());
        String s = likestring(selectedvideo.getIsLiked());
        txtlike.setText(s);
        LogUtils.LOGD("jp", " toggelelike  " + s);
        txtlike.setSelected(selectedvideo.getIsLiked());

        EventBus.getDefault().post(new LikeUpdatedEvent(selectedvideo.getLikes(), id, selectedvideo.getIsLiked(), false));
        likeDescription();
    }

    /**
     * Gives the label for the action available in the given state: Unlike when liked, like
     * otherwise.
     */
    private String likestring(boolean like)
    {
        return getActivity().getString(like ? R.string.Unlike : R.string.like);
    }

    /**
     * Builds the summary shown above the comments. Liked with 1 like gives "You". Liked with 4
     * gives "You and 3" plus the others string. Not liked with 1 gives "1" plus the person string,
     * and with 4 gives "4" plus the people string. Only that leading part is coloured green before
     * the likes_this text. At zero or fewer likes the summary is hidden.
     */
    public void likeDescription()
    {
        if (selectedvideo.getLikes() > 0)
        {
            if (selectedvideo.getIsLiked())
            {
                if (selectedvideo.getLikes() == 1)
                {
                    like_desc = "You";
                } else if (selectedvideo.getLikes() > 1)
                {
                    like_desc = "You" + " and " + (selectedvideo.getLikes() - 1) + " " + getResources().getString(R.string.others);
                }
            } else
            {
                if (selectedvideo.getLikes() == 1)
                {
                    like_desc = "1" + " " + getResources().getString(R.string.person);

                } else if (selectedvideo.getLikes() > 1)
                {
                    like_desc = selectedvideo.getLikes() + " " + getResources().getString(R.string.people);

                }

            }

            txt_tot_likes.setVisibility(View.VISIBLE);
            SpannableString ss = new SpannableString(like_desc + " " + getResources().getString(R.string.likes_this));
            ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.green_profile_name)), 0, like_desc.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            txt_tot_likes.setText(ss);
            txt_tot_likes.setOnClickListener(this);

        } else txt_tot_likes.setVisibility(View.GONE);
    }



    /**
     * Sends the like toggle to the server. On failure toggelelike runs again to undo the change
     * made before the request. On success the screen is left as it is.
     */
    public void onVideoLike()
    {
        RestAdapter restAdapter = ((HomeActivity) getActivity()).CreateAuthorizedAdapter();

        ILikeService webservice = restAdapter.create(ILikeService.class);
        {

            webservice.setLikeWeb(new LikeRequest("" + selectedvideo.getID(), "" + selectedvideo.getLikeType()), new Callback<WebResponseModel<String>>()
            {
                @Override
                public void success(WebResponseModel<String> loginUserModelWebResponse, Response response)
                {
                    if (!isRemoving() && !isDetached() && isAdded())
                    {
                        LogUtils.ShowToast(getActivity(), " like success");
                        Boolean iscmtpost = Boolean.valueOf(loginUserModelWebResponse.Result);


                    }

                }

                @Override
                public void failure(RetrofitError retrofitError)
                {
                    if (!isRemoving() && !isDetached() && isAdded())
                    {
                        LogUtils.ShowToast(getActivity(), " like Failure /2131165414");
                        toggelelike();
                    }
                }
            });
        }
    }

    /**
     * Fetches the current page of comments. After a swipe refresh it replaces the list; otherwise
     * it appends, which is how the more-comments link adds page 2 after page 1.
     */
    public void loadCommentList()
    {


        RestAdapter restAdapter = ((HomeActivity) getActivity()).CreateAuthorizedAdapter();
        ICommentContentService getcontent = restAdapter.create(ICommentContentService.class);


        getcontent.getCommentList("" + id, "" + feedcode, "" + page, new Callback<WebResponseModel<ArrayList<Comment>>>()
        {
            @Override
            public void success(WebResponseModel<ArrayList<Comment>> arrayListWebResponseModel, Response response)
            {

                if (!isRemoving() && !isDetached() && isAdded())
                {
                    // Ten or more results are taken to mean another page may exist, so the
                    // more-comments link is shown; fewer hides it.
                    if (arrayListWebResponseModel.Result.size() >= 10)
                    {
                        txt_morecmts.setVisibility(View.VISIBLE);

                    } else
                    {
                        txt_morecmts.setVisibility(View.GONE);

                    }


                    // A swipe refresh is the only case that clears the list, because it reloads
                    // page 1 into a list that already holds earlier pages.
                    if (refreshLayout.isRefreshing())
                    {
                        commentlist.clear();
                        refreshLayout.setRefreshing(false);
                    }

                    progressBar.setVisibility(View.GONE);
                    cmt_add_lay.setVisibility(View.VISIBLE);


                    commentlist.addAll(arrayListWebResponseModel.Result);


                    // Set so that the empty view says there are no comments.
                    emptyText.setText(getText(R.string.no_comments));

                    detialfragmentlistadapter.notifyDataSetChanged();
                    headerview.setVisibility(View.VISIBLE);

                }
            }

            @Override
            public void failure(RetrofitError retrofitError)
            {
                if (!isRemoving() && !isDetached() && isAdded())
                {

                    // Even on failure the entry bar is shown and the spinners stop, so the user
                    // can still post.
                    cmt_add_lay.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.GONE);
                    refreshLayout.setRefreshing(false);
                    emptyText.setText(getText(R.string.no_comments));
                }
            }
        });

    }

    /**
     * The page number is raised before the request and is not lowered if the request fails.
     */
    private void loadMoreDAta()
    {

        page = page + 1;
        loadCommentList();

    }

    public void listeners()
    {
        try
        {
            txt_morecmts.setOnClickListener(new View.OnClickListener()
            {


                @Override
                public void onClick(View v)
                {
                    loadMoreDAta();
                }
            });

            // A refresh starts again from page 1 and reloads the details first. The spinner is
            // left running so loadVideoList skips the progress bar and loadCommentList clears the
            // old comments.
            refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener()
            {
                @Override
                public void onRefresh()
                {

                    refreshLayout.setRefreshing(true);
                    emptyText.setText(getText(R.string.updating_please_wait));
                    page = 1;
                    loadVideoList();
                }
            });
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Offers the delete menu only for comments written by the signed-in user. Positions are
     * shifted by the header, so a long press on position 3 refers to adapter item 2.
     */
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo)
    {
        AdapterView.AdapterContextMenuInfo info =
                (AdapterView.AdapterContextMenuInfo) menuInfo;
        int position = info.position;
        // position 0 is the header view, which has no comment behind it
        if (position < 1)
        {
            return;
        }
        Comment currentcomment = detialfragmentlistadapter.getItem(position - 1);

        if (currentcomment.getUser().getID() == userid)
        {
            getActivity().getMenuInflater().inflate(R.menu.comment_context_menu, menu);

        }


    }

    /**
     * Deleting removes the comment from the adapter at once; deleteComment puts it back at the
     * same index if the server request fails.
     */
    @Override
    public boolean onContextItemSelected(MenuItem item)
    {
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();

        switch (item.getItemId())
        {
            case R.id.optndelete:
                Comment currentcomment = detialfragmentlistadapter.getItem(info.position - 1);
                detialfragmentlistadapter.remove(currentcomment);
                detialfragmentlistadapter.notifyDataSetChanged();
                deleteComment(currentcomment, info.position - 1);

                return true;
            case R.id.optncancel:

                return true;

            default:
                return super.onContextItemSelected(item);
        }
    }

    /**
     * Asks the server to delete the given comment. The position is the adapter index, not the
     * ListView position. Success lowers the total and broadcasts it, and failure reinserts the
     * comment into commentlist at that index.
     */
    public void deleteComment(final Comment currentcomment, final int position)
    {

        RestAdapter restAdapter = ((HomeActivity) getActivity()).CreateAuthorizedAdapter();
        IDeleteCommentService deleteCommentService = restAdapter.create(IDeleteCommentService.class);

        deleteCommentService.deleteComment(new DeleteCommentRequest(feedcode, currentcomment.getID()), new Callback<WebResponseModel<String>>()
        {
            @Override
            public void success(WebResponseModel<String> stringWebResponseModel, Response response)
            {
                if (!isRemoving() && !isDetached() && isAdded())
                {
                    totalcomments--;
                    EventBus.getDefault().post(new CommentPostedEvent(id, totalcomments, false));
                }
            }

            @Override
            public void failure(RetrofitError retrofitError)
            {
                if (!isRemoving() && !isDetached() && isAdded())
                {
                    commentlist.add(position, currentcomment);
                    detialfragmentlistadapter.notifyDataSetChanged();
                }
            }
        });
    }


}
