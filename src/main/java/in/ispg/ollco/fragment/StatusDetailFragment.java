/*
 * Shows one status post with its likes and a paged comment list, and lets the viewer like it,
 * comment on it, share it or open the author's profile. onCreateView builds the views. The first
 * onStart fetches the status details and, once they arrive, the first page of comments; later
 * starts only rebind the data already held. The network callbacks update the shared state in
 * selectedstatus, commentlist, page and totalcomments, and each callback checks that the fragment
 * is still added before it touches views. A like is applied locally and broadcast on the EventBus
 * at once, then brought in line with the server's answer.
 */
package in.ispg.ollco.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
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
import in.ispg.http.HttpFetch;
import in.ispg.image.ImageLoader;
import in.ispg.models.Comment;
import in.ispg.models.StatusModel;
import in.ispg.models.request.AddCommentRequest;
import in.ispg.models.request.DetailsRequest;
import in.ispg.models.request.LikeRequest;
import in.ispg.ollco.Constants;
import in.ispg.ollco.Enums.FragmentClass;
import in.ispg.ollco.activity.HomeActivity;
import in.ispg.ollco.adapters.ArticleBlogsDetailFragmentListAdapter;
import in.ispg.ollco.interfaces.webrequest.IAddCommentSevice;
import in.ispg.ollco.interfaces.webrequest.ICommentContentService;
import in.ispg.ollco.interfaces.webrequest.IDetailsService;
import in.ispg.ollco.interfaces.webrequest.ILikeService;
import in.ispg.retro.WebResponseModel;
import in.ispg.utils.CircularImageView;
import in.ispg.utils.FontTextView;
import in.ispg.utils.LogUtils;
import in.ispg.utils.PathUtils;
import in.ispg.utils.TimeUtils;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Fields hold both the views, which onCreateView rebuilds, and the loaded data, which persists
 * across rebuilds because the instance is retained in onStart.
 */
public class StatusDetailFragment extends Fragment implements View.OnClickListener {
    /**
     * Backing list handed to the comment adapter. The adapter reads this same list, so every add
     * or clear must be followed by notifyDataSetChanged before the ListView shows it.
     */
    List<Comment> commentlist = new ArrayList<Comment>();
    FontTextView txtprofilename, txtwhen, txtstatus, txt_tot_likes, txtlike, txtshare, emptyText, txt_morecmts;
    CircularImageView imgprofile;
    ArticleBlogsDetailFragmentListAdapter detialfragmentlistadapter;
    ListView lststatus;
    EditText edtcomment;
    Button btnpost;
    ProgressBar progressBar;
    ImageView imgprofilepic;
    LinearLayout pollstatistics, cmt_add_lay;
    View view, headerview;
    /**
     * Empty placeholder until loadStatusList succeeds; after that setViews, likeDescription and
     * the like handlers read and update this model.
     */
    StatusModel selectedstatus = new StatusModel();
    ImageLoader imgloader;
    Typeface arial;
    /**
     * id and feedcode come from the fragment arguments and identify the status in every request.
     * totalcomments starts at the server's count and rises by one for each comment posted here.
     */
    int userid, likes, feedcode, id, totalcomments;
    LayoutInflater inflater;
    Drawable liketick, unliketick;
    SharedPreferences preferences;
    /**
     * Comment page to request, starting at 1. loadMoreDAta raises it and a swipe refresh resets it
     * to 1.
     */
    private int page = 1;
    String accesstoken, profileimage;
    /**
     * Coloured prefix of the likes summary line, rebuilt by likeDescription from the like count
     * and the viewer's own like.
     */
    String like_desc = "";
    /**
     * Argument keys the caller sets. Both are read with getInt, so a missing key yields 0.
     */
    public static String STATUS_ID = "statusid";
    public static String FEEDCODE = "feedcode";
    private int gender;
    private SwipeRefreshLayout refreshLayout;
    /**
     * Survives view recreation because the instance is retained. It separates the first onStart,
     * which loads from the network, from later ones, which rebind existing data.
     */
    private boolean startedFlag = false;
    /**
     * Authorization value of the form "Bearer " followed by the stored auth token.
     */
    String header;

    /**
     * Inflates the refreshable list layout and a separate status layout that becomes the list
     * header. Because of that header, comment rows sit one position below their index in
     * commentlist. The viewer's id, token, gender and image come from shared preferences.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        arial = Typeface.createFromAsset(getActivity().getAssets(), "arial.ttf");
        view = inflater.inflate(R.layout.comment_list_layout_refreshable, container, false);
        headerview = inflater.inflate(R.layout.status_detail_layout, null);

        preferences = getActivity().getSharedPreferences(Constants.SHARED_PREF, Context.MODE_PRIVATE);
        accesstoken = preferences.getString(Constants.AUTH_TOKEN, "");
        header = "Bearer " + accesstoken;

        Bundle bundle = getArguments();
        id = bundle.getInt(STATUS_ID);
        feedcode = bundle.getInt(FEEDCODE);
        userid = preferences.getInt(Constants.PROFILE_ID, 0);
        // Gender defaults to 1 when no profile gender has been stored. It is passed to PathUtils
        // for the viewer's own profile image.
        gender = preferences.getInt(Constants.PROFILE_GENDER, 1);
        profileimage = preferences.getString(Constants.PROFILE_DISPLAY_IMAGE, "");

        this.inflater = inflater;
        imgprofile = (CircularImageView) headerview.findViewById(R.id.imgUserpic);
        txtprofilename = (FontTextView) headerview.findViewById(R.id.txtusername);
        txtwhen = (FontTextView) headerview.findViewById(R.id.txtwhen);
        txtstatus = (FontTextView) headerview.findViewById(R.id.textStatus);
        txt_tot_likes = (FontTextView) headerview.findViewById(R.id.txt_tot_likes);
        txtlike = (FontTextView) headerview.findViewById(R.id.txtLike);
        txtshare = (FontTextView) headerview.findViewById(R.id.txtShare);
        txt_morecmts = (FontTextView) headerview.findViewById(R.id.txt_morecmts);
        txt_morecmts.setVisibility(View.GONE);
        cmt_add_lay = (LinearLayout) view.findViewById(R.id.comment_add);
        cmt_add_lay.setVisibility(View.INVISIBLE);

        progressBar = (ProgressBar) view.findViewById(R.id.progressBar1);
        emptyText = (FontTextView) view.findViewById(android.R.id.empty);
        emptyText.setVisibility(View.GONE);

        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_container);
        refreshLayout.setColorScheme(R.color.bg_color, R.color.red, R.color.blue, R.color.green);

        lststatus = (ListView) view.findViewById(R.id.lstcomments);
        imgprofilepic = (ImageView) view.findViewById(R.id.imgprofilepic);

        edtcomment = (EditText) view.findViewById(R.id.edtcomment);
        btnpost = (Button) view.findViewById(R.id.btnpost);

        imgloader = new ImageLoader(getActivity());
        liketick = getActivity().getResources().getDrawable(R.drawable.like);
        unliketick = getActivity().getResources().getDrawable(R.drawable.like_h);

        // The header is added before setAdapter, an order that older platform versions require for
        // header views.
        lststatus.addHeaderView(headerview);
        // The adapter gets the same commentlist instance. When a retained fragment recreates its
        // views, comments already loaded therefore reappear without a new request.
        detialfragmentlistadapter = new ArticleBlogsDetailFragmentListAdapter(getActivity(), R.layout.comment_item_layout, commentlist, feedcode, id);
        lststatus.setAdapter(detialfragmentlistadapter);

        // The header and likes line stay hidden until data arrives. loadCommentList reveals the
        // header, and likeDescription shows the likes line when there are likes.
        headerview.setVisibility(View.GONE);
        txt_tot_likes.setVisibility(View.GONE);

        return view;
    }

    /**
     * The first start shows the progress bar and loads. Later starts, such as returning from the
     * back stack, hide the progress bar and fill the newly created views from selectedstatus.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (!startedFlag) {
            startedFlag = true;
            if (progressBar.getVisibility() == View.GONE)
                progressBar.setVisibility(View.VISIBLE);
            loadStatusList();
        } else {
            if (progressBar.getVisibility() == View.VISIBLE)
                progressBar.setVisibility(View.GONE);
            cmt_add_lay.setVisibility(View.VISIBLE);
            headerview.setVisibility(View.VISIBLE);
            setViews();
        }
        // Listeners are attached on every start because onCreateView may have produced new view
        // objects since the last start.
        listeners();
        // Retaining the instance keeps selectedstatus, commentlist, page and startedFlag across
        // configuration changes while the views are rebuilt.
        setRetainInstance(true);
    }

    /**
     * Fetches the status details and, on success, chains to loadCommentList. Both the first start
     * and a swipe refresh use it.
     */
    public void loadStatusList() {
        // During a pull-to-refresh the swipe indicator already shows progress, so the progress bar
        // is left as it is.
        if (!refreshLayout.isRefreshing()) progressBar.setVisibility(View.VISIBLE);

        RestAdapter restAdapter = getRestAdpater();
        IDetailsService webservice = restAdapter.create(IDetailsService.class);
        LogUtils.LOGD("polls", " id " + id + "  feedcode " + feedcode);
        // The id and feed code are sent as strings, and the third request field is left empty.
        webservice.getStatusDetails(new DetailsRequest("" + id, "" + feedcode, ""), new Callback<WebResponseModel<StatusModel>>() {
            @Override
            public void success(WebResponseModel<StatusModel> loginUserModelWebResponse, Response response) {

                if (!isRemoving() && !isDetached() && isAdded()) {
                    LogUtils.ShowToast(getActivity(), " status detail success");
                    selectedstatus = loginUserModelWebResponse.Result;

                    // The server's comment count is kept so that onPostCmt can increment it and
                    // broadcast the new total.
                    totalcomments = selectedstatus.getTotalComments();

                    setViews();
                    // Comments are requested only after the details arrive, so the header is
                    // filled before the list appears. Clearing the refresh state is left to
                    // loadCommentList.
                    loadCommentList();
                }
            }

            @Override
            public void failure(RetrofitError retrofitError) {
                // On failure both indicators are stopped and the empty view shows the no-result
                // text, because no comments will be requested.
                if (!isRemoving() && !isDetached() && isAdded()) {
                    LogUtils.ShowToast(getActivity(), "status detail Failure /2131165414");
                    refreshLayout.setRefreshing(false);
                    progressBar.setVisibility(View.GONE);
                    emptyText.setVisibility(View.VISIBLE);
                    emptyText.setText(getText(R.string.no_result_found));
                }
            }
        });
    }

    /**
     * Fills the header from selectedstatus and attaches its click handlers. It runs after each
     * successful load and on every later onStart.
     */
    public void setViews() {
        imgloader.DisplayImage(PathUtils.profileImage(selectedstatus.getUser().getDisplayImage(), selectedstatus.getUser().getGender()), imgprofile);
        // The viewer's own picture beside the comment box uses the stored image and the gender
        // read in onCreateView.
        imgloader.DisplayImage(PathUtils.profileImage(profileimage, gender), imgprofilepic);
        txtprofilename.setText(selectedstatus.getUser().getFirstName() + " " + selectedstatus.getUser().getLastName());
        txtwhen.setText(TimeUtils.findDatesAgo(selectedstatus.getPostDate()));
        /** parse html image to UI */
        URLImageParser p = new URLImageParser(txtstatus, getActivity());
        // Html.fromHtml calls the parser for each img tag in the title. Images show up later, when
        // their downloads finish.
        Spanned htmlSpan = Html.fromHtml(selectedstatus.getTitle(), p, null);
        txtstatus.setText(htmlSpan);
        txtstatus.setMovementMethod(LinkMovementMethod.getInstance());

        likeDescription();

        btnpost.setOnClickListener(this);
        txtprofilename.setOnClickListener(this);
        //mark like/unlike
        txtlike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onStatusLike();

            }
        });
        txtshare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((HomeActivity) getActivity()).showShareFragment("" + selectedstatus.getID(), "" + selectedstatus.getFeedCode(), PathUtils.profileImage(selectedstatus.getUser().getDisplayImage(), selectedstatus.getUser().getGender()), selectedstatus.getTitle(), selectedstatus.getDescription());
            }
        });
        // likeDescription above has already pointed this view at onClick. This line replaces that
        // with a handler that opens the same like list, and later likeDescription calls switch it
        // back; the result is the same either way.
        txt_tot_likes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putInt("feedid", selectedstatus.getID());
                bundle.putInt("liketype", selectedstatus.getLikeType());
                ((HomeActivity) getActivity()).addFragments(FragmentClass.LIKEFRAGMENT, bundle);
            }
        });
    }

    /**
     * Shared click handler for the post button, the author name and the likes summary, chosen by
     * view id.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txt_tot_likes:
                Bundle bundle = new Bundle();
                bundle.putInt("feedid", selectedstatus.getID());
                bundle.putInt("liketype", selectedstatus.getLikeType());
                ((HomeActivity) getActivity()).addFragments(FragmentClass.LIKEFRAGMENT, bundle);
                break;
            // Posts the text in the comment box.
            case R.id.btnpost:
                onPostCmt();
                break;
            // Opens the author's profile with the author's id passed as a string.
            case R.id.txtusername:
                goToProfile("" + selectedstatus.getUser().getID());
                break;
            default:
                break;
        }
    }

    /**
     * Replaces the main content with the profile screen and adds the step to the back stack.
     * Pressing Back recreates this fragment's views, and because the instance is retained, onStart
     * takes the rebind branch.
     */
    private void goToProfile(String userID) {
        FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager()
                .beginTransaction();
        Bundle bndl = new Bundle();
        bndl.putString("UserID", userID);
        UserProfileFragment userProfileFragment = new UserProfileFragment();
        userProfileFragment.setArguments(bndl);
        fragmentTransaction.replace(R.id.content_frame, userProfileFragment, "user_profile_fragment");
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
    }

    /**
     * Sends a new comment and, on success, inserts it locally, updates the count and broadcasts
     * it. Nothing happens when the text is blank.
     */
    public void onPostCmt() {
        // The trim check rejects whitespace-only input, so "   " is not sent.
        if (!edtcomment.getText().toString().isEmpty() && !edtcomment.getText().toString().trim().equals("")) {
            String cmt = edtcomment.getText().toString();
            // The box is cleared as soon as the request is sent, before any reply comes back.
            edtcomment.setText(null);
            RestAdapter restAdapter = getRestAdpater();
            IAddCommentSevice commentSevice = restAdapter.create(IAddCommentSevice.class);
            commentSevice.addComment(new AddCommentRequest(selectedstatus.getFeedCode(), selectedstatus.getID(), cmt), new Callback<WebResponseModel<Comment>>() {
                @Override
                public void success(WebResponseModel<Comment> commentWebResponseModel, Response response) {
                    if (!isRemoving() && !isDetached() && isAdded()) {
                        LogUtils.ShowToast(getActivity(), " status cmt success");
                        try {
                            Comment new_cmt = commentWebResponseModel.Result;
                            // The returned comment goes to index 0, ahead of the comments already
                            // loaded.
                            commentlist.add(0, new_cmt);


                            // getCurrentFocus() can be null here, so the keyboard is hidden only
                            // when a view has focus.
                            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(getActivity().INPUT_METHOD_SERVICE);
                            // Hides the keyboard only when some view has focus.
                            View focused = getActivity().getCurrentFocus();
                            if (focused != null)
                                imm.hideSoftInputFromWindow(focused.getWindowToken(), 0);

                            detialfragmentlistadapter.notifyDataSetChanged();
                            // With the header at position 0, comment index i sits at row i+1, so
                            // size() is the last row. For example, with 4 comments it selects row
                            // 4.
                            lststatus.setSelection(commentlist.size());
                            totalcomments++;
                            // Other screens showing this status can pick up the new total comment
                            // count through the EventBus.
                            EventBus.getDefault().post(new CommentPostedEvent(id, totalcomments, false));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void failure(RetrofitError retrofitError) {
                    if (!isRemoving() && !isDetached() && isAdded()) {
                        LogUtils.ShowToast(getActivity(), " status cmt Failure /2131165414");
                    }
                }
            });
        }
    }

    /**
     * Sets the like button and the likes summary from the count and the viewer's own like.
     * Examples: liked with 3 likes gives "You and 2" plus the others string; not liked with 1 like
     * gives "1" plus the person string.
     */
    public void likeDescription() {
        /*like*/
        if (selectedstatus.getLikes() > 0) {
            if (selectedstatus.getIsLiked()) {
                txtlike.setText(getResources().getString(R.string.Unlike));
                txtlike.setTextColor(getResources().getColor(R.color.green_profile_name));
                txtlike.setCompoundDrawablesWithIntrinsicBounds(unliketick, null, null, null);
                if (selectedstatus.getLikes() == 1) {
                    like_desc = "You";
                } else if (selectedstatus.getLikes() > 1) {
                    like_desc = "You and " + (selectedstatus.getLikes() - 1) + " " + getResources().getString(R.string.others);
                }
            } else {
                txtlike.setText(getResources().getString(R.string.like));
                txtlike.setTextColor(Color.GRAY);
                txtlike.setCompoundDrawablesWithIntrinsicBounds(liketick, null, null, null);
                if (selectedstatus.getLikes() == 1) {
                    like_desc = "1 " + getResources().getString(R.string.person);
                } else if (selectedstatus.getLikes() > 1) {
                    like_desc = selectedstatus.getLikes() + " " + getResources().getString(R.string.people);
                }
            }
            txt_tot_likes.setVisibility(View.VISIBLE);
            // The span colours only like_desc. In "You" followed by the likes-this text, for
            // example, just the first three characters turn green.
            SpannableString ss = new SpannableString(like_desc + " " + getResources().getString(R.string.likes_this));
            ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.green_profile_name)), 0, like_desc.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            txt_tot_likes.setText(ss);
            txt_tot_likes.setOnClickListener(this);
        } else {
            // With zero likes the summary is hidden, and like_desc keeps its previous text.
            txt_tot_likes.setVisibility(View.GONE);
        }
    }

    /**
     * Toggles the like at once, before the server replies, and broadcasts the new count. The
     * request then reports the change, and its callbacks correct the local state if needed.
     */
    public void onStatusLike() {
        if (!selectedstatus.getIsLiked()) {
            txtlike.setTextColor(getActivity().getResources().getColor(R.color.green_profile_name));
            txtlike.setText("Unlike");
            txtlike.setCompoundDrawablesWithIntrinsicBounds(unliketick, null, null, null);
            // Likes go from 4 to 5 here when liking and from 5 to 4 in the else branch.
            // likeDescription then rebuilds the summary from the new value.
            selectedstatus.setLikes(selectedstatus.getLikes() + 1);
            selectedstatus.setIsLiked(true);

            likeDescription();
            EventBus.getDefault().post(new LikeUpdatedEvent(selectedstatus.getLikes(), id, true, false));
        } else {
            txtlike.setTextColor(Color.GRAY);
            txtlike.setText("Like");
            txtlike.setCompoundDrawablesWithIntrinsicBounds(liketick, null, null, null);
            selectedstatus.setLikes(selectedstatus.getLikes() - 1);
            selectedstatus.setIsLiked(false);

            likeDescription();
            EventBus.getDefault().post(new LikeUpdatedEvent(selectedstatus.getLikes(), id, false, false));
        }

        RestAdapter restAdapter = getRestAdpater();
        ILikeService webservice = restAdapter.create(ILikeService.class);
        // The request sends only the status id and like type. The server decides the resulting
        // state, which the success callback reads.
        webservice.setLikeWeb(new LikeRequest(selectedstatus.getID() + "", selectedstatus.getLikeType() + ""), new Callback<WebResponseModel<String>>() {
            @Override
            public void success(WebResponseModel<String> loginUserModelWebResponse, Response response) {
                if (!isRemoving() && !isDetached() && isAdded()) {
                    LogUtils.ShowToast(getActivity(), " like success");
                    // Result is a String here, so the String overload of isResultTrue is chosen.
                    Boolean flagstatus = isResultTrue(loginUserModelWebResponse.Result);
                    // A result of "1" means the server reports the status as liked. If the local
                    // state already matches, nothing changes; otherwise it is flipped and
                    // broadcast. Example: after a tap to like, a reply of "0" reverts to unliked
                    // and drops the count by one.
                    if (flagstatus) {
                        if (!selectedstatus.getIsLiked()) {
                            txtlike.setTextColor(getActivity().getResources().getColor(R.color.green_profile_name));
                            txtlike.setText("Unlike");
                            selectedstatus.setLikes(selectedstatus.getLikes() + 1);
                            selectedstatus.setIsLiked(true);
                            likeDescription();
                            EventBus.getDefault().post(new LikeUpdatedEvent(selectedstatus.getLikes(), id, true, false));
                        }
                    } else {
                        if (selectedstatus.getIsLiked()) {
                            txtlike.setTextColor(Color.GRAY);
                            txtlike.setText("Like");
                            selectedstatus.setLikes(selectedstatus.getLikes() - 1);
                            selectedstatus.setIsLiked(false);
                            likeDescription();
                            EventBus.getDefault().post(new LikeUpdatedEvent(selectedstatus.getLikes(), id, false, false));
                        }
                    }
                }
            }

            @Override
            public void failure(RetrofitError retrofitError) {
                if (!isRemoving() && !isDetached() && isAdded()) {
                    LogUtils.ShowToast(getActivity(), " like Failure /2131165414");
                    // On failure the state is toggled once more, which reverses the optimistic
                    // change made before the request. The icon and the likes summary line are
                    // refreshed to match the reverted state.
                    if (!selectedstatus.getIsLiked()) {
                        txtlike.setTextColor(getActivity().getResources().getColor(R.color.green_profile_name));
                        txtlike.setText("Unlike");
                        txtlike.setCompoundDrawablesWithIntrinsicBounds(unliketick, null, null, null);
                        selectedstatus.setLikes(selectedstatus.getLikes() + 1);
                        selectedstatus.setIsLiked(true);
                        likeDescription();
                        EventBus.getDefault().post(new LikeUpdatedEvent(selectedstatus.getLikes(), id, true, false));
                    } else {
                        txtlike.setTextColor(Color.GRAY);
                        txtlike.setText("Like");
                        txtlike.setCompoundDrawablesWithIntrinsicBounds(liketick, null, null, null);
                        selectedstatus.setLikes(selectedstatus.getLikes() - 1);
                        selectedstatus.setIsLiked(false);
                        likeDescription();
                        EventBus.getDefault().post(new LikeUpdatedEvent(selectedstatus.getLikes(), id, false, false));
                    }
                }
            }
        });
    }

    /**
     * Returns the value unchanged. It allows the same call at sites whose result type is Boolean.
     */
    public Boolean isResultTrue(Boolean result) {
        return result;
    }

    /**
     * Trims and compares case-insensitively, so " 1 " gives true and "0" or "true" give false.
     */
    public Boolean isResultTrue(String result) {
        return result.trim().equalsIgnoreCase("1") ? true : false;
    }

    /**
     * Loads the current page of comments. During a swipe refresh it replaces the list; otherwise
     * it appends, which is how loadMoreDAta adds pages.
     */
    public void loadCommentList() {
        RestAdapter restAdapter = getRestAdpater();
        ICommentContentService getcontent = restAdapter.create(ICommentContentService.class);
        getcontent.getCommentList("" + id, "" + feedcode, "" + page, new Callback<WebResponseModel<ArrayList<Comment>>>() {
            @Override
            public void success(WebResponseModel<ArrayList<Comment>> arrayListWebResponseModel, Response response) {
                if (!isRemoving() && !isDetached() && isAdded()) {
                    // A page of 10 or more items shows the more-comments link. A shorter page is
                    // taken as the last one and hides it.
                    if (arrayListWebResponseModel.Result.size() >= 10)
                        txt_morecmts.setVisibility(View.VISIBLE);
                    else
                        txt_morecmts.setVisibility(View.GONE);

                    // On a refresh the old comments are cleared only now that the new page is in
                    // hand, so the list is never blank while waiting.
                    if (refreshLayout.isRefreshing()) {
                        commentlist.clear();
                        refreshLayout.setRefreshing(false);
                    }

                    progressBar.setVisibility(View.GONE);
                    cmt_add_lay.setVisibility(View.VISIBLE);
                    // Appended after any clear above. Page 1 on refresh replaces the list, while
                    // later pages extend it.
                    commentlist.addAll(arrayListWebResponseModel.Result);
                    emptyText.setText(getText(R.string.no_comments));
                    detialfragmentlistadapter.notifyDataSetChanged();
                    // The header becomes visible here even on a first load, so status and comments
                    // appear together.
                    headerview.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void failure(RetrofitError retrofitError) {
                if (!isRemoving() && !isDetached() && isAdded()) {
                    // The comment box is still shown on failure, so the viewer can post even when
                    // the list failed to load.
                    cmt_add_lay.setVisibility(View.VISIBLE);
                    refreshLayout.setRefreshing(false);
                    progressBar.setVisibility(View.GONE);
                    emptyText.setText(getText(R.string.no_comments));
                }
            }
        });
    }

    /**
     * Advances the page and fetches it. Since no refresh is running, the results are appended to
     * commentlist.
     */
    private void loadMoreDAta() {
        page += 1;
        loadCommentList();
    }

    /**
     * Wires the more-comments link and pull-to-refresh. Both lead to loadCommentList, one with the
     * next page and one through a full reload.
     */
    public void listeners() {
        try {
            txt_morecmts.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    loadMoreDAta();
                }
            });
            refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    refreshLayout.setRefreshing(true);
                    emptyText.setText(getText(R.string.updating_please_wait));
                    // Resetting to page 1 before reloading means the refresh shows the first page.
                    // loadCommentList then clears the old list because refreshing is still true.
                    page = 1;
                    loadStatusList();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Takes the authorized adapter from HomeActivity. It returns null when the host activity is
     * not a HomeActivity.
     */
    private RestAdapter getRestAdpater() {
        RestAdapter restAdapter = null;
        if (getActivity() instanceof HomeActivity) {
            HomeActivity home = ((HomeActivity) getActivity());
            restAdapter = home.CreateAuthorizedAdapter();
        }
        return restAdapter;
    }

    /**
     * Html.ImageGetter that returns an empty placeholder at once and fills it when a background
     * download completes, so fromHtml does not wait on the network.
     */
    public class URLImageParser implements Html.ImageGetter {
        Context context;
        View container;

        /***
         * Construct the URLImageParser which will execute AsyncTask and refresh
         * the container
         *
         * @param t
         * @param c
         */
        public URLImageParser(View t, Context c) {
            this.context = c;
            this.container = t;
        }

        @Override
        public Drawable getDrawable(String source) {
            // Returned immediately with zero bounds, so the image takes no space until the
            // download finishes.
            URLDrawable urlDrawable = new URLDrawable();

            // get the actual source
            ImageGetterAsyncTask asyncTask =
                    new ImageGetterAsyncTask(urlDrawable);

            asyncTask.execute(source);

            // return reference to URLDrawable which will asynchronously
            // load the image specified in the src tag
            return urlDrawable;
        }

        /***
         * Loads an image in the background and hands it to the URLDrawable
         * on the UI thread.
         */
        public class ImageGetterAsyncTask extends AsyncTask<String, Void,
                Drawable> {
            /**
             * The placeholder this task fills. Html.fromHtml has already placed it into the text.
             */
            URLDrawable urlDrawable;

            public ImageGetterAsyncTask(URLDrawable d) {
                this.urlDrawable = d;
            }

            @Override
            protected Drawable doInBackground(String... params) {
                // Only the first source string is used; getDrawable passes exactly one.
                String source = params[0];
                return fetchDrawable(source);
            }

            @Override
            protected void onPostExecute(Drawable result) {

                // set the correct bound according to the result from
                // doInBackground()
                if (result != null) {
                    // The placeholder takes the downloaded image's intrinsic size. Without it the
                    // bounds stay at zero and nothing shows.
                    urlDrawable.setBounds(0, 0, 0 + result.getIntrinsicWidth(), 0 + result.getIntrinsicHeight());
                    // change the reference of the current drawable to the
                    // result from doInBackground()
                    urlDrawable.drawable = result;
                    // Setting the same text again makes the view lay itself out anew using the
                    // placeholder's new bounds.
                    txtstatus.setText(txtstatus.getText()); // to force the textview to re-measure itself
                    container.invalidate();
                }
            }

            /***
             * Get the Drawable from URL
             *
             * @param urlString
             * @return
             */
            public Drawable fetchDrawable(String urlString) {
                try {
                    // Any exception, including a failed download or a stream that cannot be
                    // decoded, ends in the catch below. The method then returns null and
                    // onPostExecute leaves the placeholder empty.
                    Drawable drawable = Drawable.createFromStream(fetch(urlString), "src");
                    drawable.setBounds(0, 0, 0 + drawable.getIntrinsicWidth(), 0 + drawable.getIntrinsicHeight());
                    return drawable;
                } catch (Exception e) {
                    LogUtils.LOGD("htmlimage", "image article " + e.getMessage());
                    return null;
                }
            }

            private InputStream fetch(String urlString) throws
                    MalformedURLException, IOException {
                // Delegates the HTTP request to HttpFetch and passes its exceptions on to
                // fetchDrawable.
                return HttpFetch.fetch(urlString);
            }
        }
    }

    /**
     * Placeholder drawable with no bitmap of its own. It draws nothing until ImageGetterAsyncTask
     * assigns the downloaded drawable.
     */
    public class URLDrawable extends BitmapDrawable {
        // the drawable that you need to set, you could set the initial drawing
        // with the loading image if you need to
        protected Drawable drawable;

        @Override
        public void draw(Canvas canvas) {
            // override the draw to facilitate refresh function later
            if (drawable != null) {
                // Drawing goes to the wrapped drawable, so replacing it and invalidating the
                // container shows the image without rebuilding the text.
                drawable.draw(canvas);
            }
        }
    }
}
