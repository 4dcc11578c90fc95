/*
 * Shows one feed item's comment thread under a like bar, and lets the signed-in user post
 * comments, like or unlike the item and delete their own comments. Comments are fetched page by
 * page through Retrofit services built on HomeActivity's authorized RestAdapter. Each page is
 * reversed and inserted at the top of commentlist, so older pages stack above what is shown and
 * new posts go to the bottom. Like taps update the view at once and are flipped back if the
 * request fails. Successful posts, deletes and likes are broadcast on EventBus, keyed by
 * sharetable_id for shares and by feedid otherwise.
 */
package in.ispg.ollco.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.fenrevo.app.R;

import de.greenrobot.event.EventBus;

import in.ispg.events.CommentPostedEvent;
import in.ispg.events.LikeUpdatedEvent;
import in.ispg.image.ImageLoader;
import in.ispg.models.Comment;
import in.ispg.models.request.AddCommentRequest;
import in.ispg.models.request.DeleteCommentRequest;
import in.ispg.models.request.LikeRequest;
import in.ispg.ollco.Constants;
import in.ispg.ollco.activity.HomeActivity;
import in.ispg.ollco.adapters.CommentListAdapter;
import in.ispg.ollco.interfaces.webrequest.IAddCommentSevice;
import in.ispg.ollco.interfaces.webrequest.ICommentContentService;
import in.ispg.ollco.interfaces.webrequest.IDeleteCommentService;
import in.ispg.ollco.interfaces.webrequest.ILikeService;
import in.ispg.retro.WebResponseModel;
import in.ispg.utils.FontTextView;
import in.ispg.utils.LogUtils;
import in.ispg.utils.PathUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class CommentFragment extends Fragment {

    private String accesstoken;
    /**
     * Signed-in user's id from preferences, 0 if absent; compared with each comment's author to
     * decide whether the delete menu is offered.
     */
    private int userid;
    /**
     * Read from the arguments bundle on first creation only; totalcomments is then kept in step
     * with posts and deletes and sent out in CommentPostedEvent.
     */
    private int feedid, liketype, feedtype, totalcomments;
    /**
     * Local like state, flipped as soon as the like icon is tapped and flipped back if the like
     * request fails.
     */
    private boolean isliked;
    private int totallikes;
    /**
     * like_desc is the leading part of the like caption, the only part coloured green.
     */
    private String profileimageurl, like_desc;
    private RelativeLayout commentlayout;
    private FontTextView txtlikecount;
    private ImageView imglikepost;
    private SpannableString spanablestring;
    private ImageLoader imgloader;
    private Button btnsend;
    private EditText edtcomment;
    private ListView lstcomments;
    private SharedPreferences preferences;
    /**
     * Passed to the adapter and also read and written directly in this class, so the code treats
     * it and the adapter's items as one list, oldest at index 0 and newest at the end.
     */
    private List<Comment> commentlist = new ArrayList<Comment>();
    private FontTextView emptytext;
    private CommentListAdapter commentlistadapter;
    private ProgressBar progressBar;
    /**
     * Blocks scroll-triggered loads; it starts true, and only a page of 10 or more results clears
     * it, so a shorter page or a failed request stops further paging.
     */
    private boolean isloading = true;
    /**
     * Taken from the "photos" argument; onResume hides the host's action bar when it is true.
     */
    public boolean notshowactionbar = false;
    /**
     * One-based page number sent with each request; loadMoreDAta increments it before asking for
     * the next page.
     */
    private int page = 1;
    /**
     * Taken from the "sharedfriends" argument when the feed is a share, and used instead of feedid
     * as the id in posted events.
     */
    private int sharetable_id;
    Boolean sharedfriends = false;
    int gender;
    /**
     * Counts successful page loads; the first load scrolls to the newest comment, and later loads
     * keep the view on the comment that was at the top before them.
     */
    private int loadingcnntr = 0;
    /**
     * Footer layout used as the list header; it is shown while an older page is loading.
     */
    private View loading;
    /**
     * Set on the first onStart; with setRetainInstance(true) the same instance survives view
     * recreation, and this flag stops the arguments being reread and page 1 being fetched again.
     */
    private boolean startedFlag = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // User id, gender and picture come from the private shared preferences; gender defaults to
        // 1 and the id to 0.
        preferences = getActivity().getSharedPreferences(Constants.SHARED_PREF, Context.MODE_PRIVATE);
        accesstoken = preferences.getString(Constants.AUTH_TOKEN, "");
        userid = preferences.getInt(Constants.PROFILE_ID, 0);
        gender = preferences.getInt(Constants.PROFILE_GENDER, 1);
        profileimageurl = preferences.getString(Constants.PROFILE_DISPLAY_IMAGE, "");

        View view = inflater.inflate(R.layout.common_comment_layout,
                container, false);
        loading = inflater.inflate(R.layout.loading_footer, null);

        imgloader = new ImageLoader(getActivity());
        commentlayout = (RelativeLayout) view.findViewById(R.id.comment_layout);

        Bundle bundle = this.getArguments();
        if (!startedFlag) {
            feedid = bundle.getInt("feedid");
            isliked = bundle.getBoolean("isliked");
            totallikes = bundle.getInt("totallikes");
            liketype = bundle.getInt("liketype");
            feedtype = bundle.getInt("feedtype");
            totalcomments = bundle.getInt("totalcomments");
        }

        try {

            // getBoolean with a default gives false when the key is missing.
            notshowactionbar = bundle.getBoolean("photos", false);

        } catch (Exception e) {

        }

        LogUtils.ShowToast(getActivity(),feedtype+"");
        // Feed type 99999 marks a share by friends
        if (feedtype== Constants.shared_feedcode) {
            sharetable_id = bundle.getInt("sharedfriends");
            LogUtils.LOGD("log", " cmt fragment  " + sharetable_id);
            sharedfriends = true;
        }

        txtlikecount = (FontTextView) view.findViewById(R.id.txtlikecount);
        imglikepost = (ImageView) view.findViewById(R.id.imglikepost);

        // Caption rules, for example: 1 like that is yours gives "You like this"; 3 likes
        // including yours give "You and 2 others like this"; 2 likes not including yours give "2
        // people like this".
        if (totallikes > 0) {

            if (totallikes == 1) {

                if (isliked) {

                    like_desc = "You";

                } else {

                    like_desc = "1 person";

                }
            } else {
                if (isliked) {

                    like_desc = "You and " + (totallikes - 1);
                    if (totallikes == 2) {

                        like_desc = like_desc + " other";

                    } else {

                        like_desc = like_desc + " others";

                    }

                } else {

                    like_desc = totallikes + " people";

                }

            }

            spanablestring = new SpannableString(like_desc + " like this");
            // The span runs from 0 to like_desc.length(), so only the names or count are coloured
            // and " like this" keeps the default colour.
            spanablestring.setSpan(new ForegroundColorSpan(getResources()
                            .getColor(R.color.green_profile_name)), 0, like_desc.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            txtlikecount.setVisibility(View.VISIBLE);
            txtlikecount.setText(spanablestring);

        } else {

            txtlikecount.setVisibility(View.VISIBLE);
            txtlikecount.setText(getResources().getString(
                    R.string.be_the_first_to_like_this));

        }

        if (isliked) {
            imglikepost.setImageResource(R.drawable.first_like_h);
        } else {
            imglikepost.setImageResource(R.drawable.first_like);
        }

        ImageView imgprofilepic = (ImageView) view
                .findViewById(R.id.imgprofilepic);
        // Shows the signed-in user's own picture; tapping it opens their profile.
        imgloader.DisplayImage(PathUtils.profileImage(profileimageurl, gender),
                imgprofilepic);
        imgprofilepic.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                goToProfile(userid+"");
            }
        });
        btnsend = (Button) view.findViewById(R.id.btnsend);
        edtcomment = (EditText) view.findViewById(R.id.edtcomment);
        lstcomments = (ListView) view.findViewById(R.id.lstcomments);
        // The adapter also receives the arguments bundle.
        commentlistadapter = new CommentListAdapter(getActivity(),
                R.layout.common_comment_item_layout, commentlist, bundle);

        emptytext = (FontTextView) view.findViewById(android.R.id.empty);
        progressBar = (ProgressBar) view.findViewById(R.id.progressBar1);

        // The header is added before setAdapter, which older platform versions require; because of
        // it, list positions are one higher than adapter positions.
        lstcomments.addHeaderView(loading);
        lstcomments.setAdapter(commentlistadapter);
        lstcomments.setEmptyView(emptytext);

        edtcomment.setSelection(0);

        // listeners() runs again from onStart; each setOn...Listener call replaces the earlier
        // listener rather than adding a second one.
        listeners();

        // Long-pressing a row opens the menu built in onCreateContextMenu.
        registerForContextMenu(lstcomments);



        return view;
    }

    /**
     * Replaces content_frame with a UserProfileFragment that gets the id as a string under
     * "UserID"; the transaction goes on the back stack, so Back returns to this thread.
     */
    private void goToProfile(String userID) {

        FragmentManager fm = getActivity().getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();

        Bundle bundle = new Bundle();
        bundle.putString("UserID", userID);

        UserProfileFragment profileFragment = new UserProfileFragment();
        profileFragment.setArguments(bundle);

        transaction
                .replace(R.id.content_frame, profileFragment,
                        "user_profile_fragment");
        transaction.addToBackStack(null);

        transaction.commit();

    }

    @Override
    public void onResume() {
        super.onResume();

        // The casts assume the host is HomeActivity.
        if (notshowactionbar) {
            ((HomeActivity) getActivity()).hideActionBar();
        } else {
            ((HomeActivity) getActivity()).showActionBar();
        }

    }

    /**
     * On the first start it shows the progress bar, hides the header and loads page 1; on later
     * starts it only hides the header, because the retained commentlist already holds the loaded
     * comments.
     */
    @Override
    public void onStart() {
        super.onStart();
        if(!startedFlag){
            startedFlag = true;
            lstcomments.setEmptyView(emptytext);
            if (progressBar.getVisibility() == View.GONE) {
                progressBar.setVisibility(View.VISIBLE);
            }
            loading.setVisibility(View.GONE);
            loadCommentList();

        }else{
            loading.setVisibility(View.GONE);
        }
        listeners();
       setRetainInstance(true);
    }

    /**
     * Returns null unless the host is HomeActivity; every caller in this class calls create on the
     * result, so they rely on that host.
     */
    private RestAdapter getRestAdpater() {
        RestAdapter radapter = null;
        if (getActivity() instanceof HomeActivity) {
            radapter = ((HomeActivity) getActivity()).CreateAuthorizedAdapter();
        }
        return radapter;
    }

    /**
     * Requests page `page` of comments for feedid and feedtype, with all three sent as strings;
     * the spinner is shown only for the first page.
     */
    public void loadCommentList() {

        if(page==1){
            progressBar.setVisibility(View.VISIBLE);
        }
        RestAdapter adapter = getRestAdpater();
        ICommentContentService getcontent = adapter.create(ICommentContentService.class);
        getcontent.getCommentList("" + feedid, ""+feedtype, "" + page,
                new Callback<WebResponseModel<ArrayList<Comment>>>() {

                    @Override
                    public void success(WebResponseModel<ArrayList<Comment>> result,
                                        Response arg1) {
                        // The callback arrives after the request finishes, so it does nothing once
                        // the fragment is being removed, is detached or is no longer added.
                        if (!isRemoving() && !isDetached() && isAdded()) {

                            LogUtils.ShowToast(getActivity(), "cmt load success ");

                            Comment currentcomment = null;
                            if (progressBar.isShown()) {
                                progressBar.setVisibility(View.GONE);
                            }

                            if (result.Result.size() >= 10) {

                                isloading = false;

                            }

                            // From the second load on, the current first comment is saved before
                            // the insert, so the list can stay positioned on it afterwards.
                            loadingcnntr++;
                            if (loadingcnntr > 1) {
                                currentcomment = commentlist.get(0);
                            }

                            // Reversing and inserting at index 0 places the page above everything
                            // already listed: a page [A, B, C] added to a list [D, E] gives [C, B,
                            // A, D, E].
                            Collections.reverse(result.Result);
                            commentlist.addAll(0, result.Result);
                            commentlistadapter.notifyDataSetChanged();

                            loading.setVisibility(View.GONE);
                            emptytext.setText(getText(R.string.no_comments));

                            // The first load jumps to the end of the list, where the newest
                            // comments are.
                            if (loadingcnntr == 1) {
                                lstcomments.setSelection(commentlistadapter
                                        .getCount() - 1);
                            } else {

                                // Later loads select the saved comment's adapter index plus one
                                // for the header: after 10 comments are added above it, it sits at
                                // adapter index 10 and is selected at list position 11.
                                if (result.Result.size() > 0) {
                                    lstcomments
                                            .setSelection(commentlistadapter
                                                    .getPosition(currentcomment) + 1);
                                }

                            }
                        }

                    }

                    @Override
                    public void failure(RetrofitError arg0) {
                        // On failure isloading stays true, so scrolling to the top does not retry;
                        // the spinner and header are hidden.
                        if (!isRemoving() && !isDetached() && isAdded()) {
                            if (progressBar.isShown()) {
                                progressBar.setVisibility(View.GONE);
                            }
                            LogUtils.ShowToast(getActivity(), " cmt load   /2131165414");
                            loading.setVisibility(View.GONE);
                            emptytext.setText(getText(R.string.no_comments));
                        }
                    }
                });

    }

    /**
     * The header becomes visible before the request and is hidden again in both callbacks.
     */
    private void loadMoreDAta() {

        page = page + 1;
        loading.setVisibility(View.VISIBLE);
        loadCommentList();

    }

    public void listeners() {

        btnsend.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                // The text is trimmed, and the field is cleared before the request is sent,
                // whatever the outcome.
                String commenttext = edtcomment.getText().toString().trim();
                edtcomment.setText("");

                // Blank input only shows a toast and sends nothing.
                if ((!commenttext.equals("")) && (!commenttext.equals(null))) {

                    RestAdapter adapter = getRestAdpater();
                    IAddCommentSevice commentSevice = adapter.create(IAddCommentSevice.class);
                    commentSevice.addComment(new AddCommentRequest(feedtype, feedid, commenttext), new Callback<WebResponseModel<Comment>>() {


                        @Override
                        public void success(WebResponseModel<Comment> result,
                                            Response arg1) {
                            if (!isRemoving() && !isDetached() && isAdded()) {

                                // The server's returned comment is added at the end, where the
                                // newest comments are, and the list scrolls to it.
                                commentlistadapter.add(result.Result);
                                commentlistadapter.notifyDataSetChanged();
                                lstcomments.setSelection(commentlistadapter
                                        .getCount() - 1);
                                totalcomments = totalcomments + 1;

                                // Shares are reported under sharetable_id and other feeds under
                                // feedid, along with the new total.
                                if (sharedfriends) {
                                    EventBus.getDefault().post(
                                            new CommentPostedEvent(
                                                    sharetable_id,
                                                    totalcomments,
                                                    sharedfriends));
                                } else {
                                    EventBus.getDefault().post(
                                            new CommentPostedEvent(
                                                    feedid,
                                                    totalcomments,
                                                    sharedfriends));
                                }

                            }

                        }

                        @Override
                        public void failure(RetrofitError arg0) {
                            if (!isRemoving() && !isDetached() && isAdded()) {
                                Toast.makeText(getActivity(),
                                        "Comment not Added",
                                        Toast.LENGTH_LONG).show();
                            }
                        }
                    });

                } else {

                    Toast.makeText(getActivity(), "Type your comment",
                            Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Setting a listener makes the layout clickable, so taps on it are consumed here instead
        // of reaching views behind it.
        commentlayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

            }
        });

        txtlikecount.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The like list opens only inside HomeActivity and only when there is at least one
                // like.
                if (getActivity() instanceof HomeActivity) {
                    if(totallikes>0) {
                        ((HomeActivity)getActivity()).showLikeDetailFragment(feedid, liketype);
                    }
                }

            }
        });

        lstcomments.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {

                // Reaching the top loads the next (older) page
                if ((firstVisibleItem == 0) && (totalItemCount != 0)
                        && (isloading == false)) {

                    // isloading is set before the request, so repeated onScroll callbacks at the
                    // top start only one load; the next page's result decides whether paging may
                    // continue.
                    isloading = true;
                    loadMoreDAta();
                }

            }
        });

        imglikepost.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                // The toggle is applied locally before the server answers.
                if (!isliked) {

                    imglikepost.setImageResource(R.drawable.first_like_h);
                    isliked = true;
                    totallikes = totallikes + 1;

                } else {

                    imglikepost.setImageResource(R.drawable.first_like);
                    isliked = false;
                    totallikes = totallikes - 1;

                }

                // Same caption rules as in onCreateView, applied to the updated count.
                if (totallikes > 0) {

                    if (totallikes == 1) {

                        if (isliked) {

                            like_desc = "You";

                        } else {

                            like_desc = "1 person";

                        }
                    } else {
                        if (isliked) {

                            like_desc = "You and " + (totallikes - 1);
                            if (totallikes == 2) {

                                like_desc = like_desc + " other";

                            } else {

                                like_desc = like_desc + " others";

                            }

                        } else {

                            like_desc = totallikes + " people";

                        }

                    }

                    spanablestring = new SpannableString(like_desc
                            + " like this");
                    spanablestring.setSpan(new ForegroundColorSpan(
                                    getResources().getColor(
                                            R.color.green_profile_name)), 0,
                            like_desc.length(),
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    txtlikecount.setVisibility(View.VISIBLE);
                    txtlikecount.setText(spanablestring);

                } else {

                    txtlikecount.setVisibility(View.VISIBLE);
                    txtlikecount.setText(getResources().getString(
                            R.string.be_the_first_to_like_this));

                }

                RestAdapter adapter = getRestAdpater();
                ILikeService webservice = adapter.create(ILikeService.class);
                // The request carries only the id and like type; the same call is made for both
                // like and unlike.
                webservice.setLikeWeb(
                        new LikeRequest("" + feedid, "" + liketype),
                        new Callback<WebResponseModel<String>>() {

                            @Override
                            public void failure(RetrofitError error) {
                                if (!isRemoving() && !isDetached()
                                        && isAdded()) {
                                    LogUtils.ShowToast(getActivity(), " like Failure /2131165414");
                                    // Something went wrong, so reverse the
                                    // operation
                                    if (isliked) {
                                        isliked = false;
                                        totallikes = totallikes - 1;
                                        imglikepost
                                                .setImageResource(R.drawable.first_like);
                                    } else {
                                        imglikepost
                                                .setImageResource(R.drawable.first_like_h);
                                        isliked = true;
                                        totallikes = totallikes + 1;

                                    }

                                    if (totallikes > 0) {

                                        if (totallikes == 1) {

                                            if (isliked) {

                                                like_desc = "You";

                                            } else {

                                                like_desc = "1 person";

                                            }
                                        } else {
                                            if (isliked) {

                                                like_desc = "You and "
                                                        + (totallikes - 1);
                                                if (totallikes == 2) {

                                                    like_desc = like_desc
                                                            + " other";

                                                } else {

                                                    like_desc = like_desc
                                                            + " others";

                                                }

                                            } else {

                                                like_desc = totallikes
                                                        + " people";

                                            }

                                        }

                                        spanablestring = new SpannableString(
                                                like_desc + " like this");
                                        spanablestring
                                                .setSpan(
                                                        new ForegroundColorSpan(
                                                                getResources()
                                                                        .getColor(
                                                                                R.color.green_profile_name)),
                                                        0,
                                                        like_desc.length(),
                                                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                        txtlikecount.setVisibility(View.VISIBLE);
                                        txtlikecount.setText(spanablestring);

                                    } else {

                                        txtlikecount.setVisibility(View.VISIBLE);
                                        txtlikecount.setText(getResources()
                                                .getString(
                                                        R.string.be_the_first_to_like_this));

                                    }
                                }
                            }

                            @Override
                            public void success(WebResponseModel<String> result,
                                                Response arg1) {
                                if (!isRemoving() && !isDetached()
                                        && isAdded()) {
                                    LogUtils.ShowToast(getActivity(), " like success");

                                    // The event carries the confirmed count and state; its last
                                    // argument is true for shares, whose id is sharetable_id.
                                    if (sharedfriends) {
                                        EventBus.getDefault().post(
                                                new LikeUpdatedEvent(
                                                        totallikes,
                                                        sharetable_id,
                                                        isliked, true));

                                    } else {

                                        EventBus.getDefault().post(
                                                new LikeUpdatedEvent(
                                                        totallikes,
                                                        feedid,
                                                        isliked, false));

                                    }
                                }
                            }
                        });

            }
        });

    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v,
                                    ContextMenu.ContextMenuInfo menuInfo) {

        // The menu info position counts the header row, so comment index is position minus 1.
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;

        int position = info.position;

        // Position 0 is the loading header
        Comment currentcomment = commentlist.get(position - 1);

        // Only the signed-in user's own comments get the menu; for anyone else's comment nothing
        // is inflated, so no menu appears.
        if (currentcomment.getUser().getID().intValue() == userid) {

            MenuInflater inflater = getActivity().getMenuInflater();
            inflater.inflate(R.menu.comment_context_menu, menu);

        }
    }

    /**
     * Delete removes the comment from the list at once and then asks the server; cancel does
     * nothing and returns true.
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item
                .getMenuInfo();
        Comment currentcomment;

        boolean result = true;
        switch (item.getItemId()) {

            case R.id.optndelete:

                // Minus one skips the header row at list position 0.
                currentcomment = commentlistadapter.getItem(info.position - 1);
                commentlistadapter.remove(currentcomment);
                commentlistadapter.notifyDataSetChanged();

                deleteComment(currentcomment, info.position - 1);

                break;

            case R.id.optncancel:

                break;

            default:
                result = super.onContextItemSelected(item);
        }

        return result;
    }

    /**
     * On success the comment total is decremented and broadcast like a post; on failure the
     * removed comment is put back at its old index.
     */
    public void deleteComment(final Comment currentcomment, final int position) {


        RestAdapter adapter = getRestAdpater();
        IDeleteCommentService deleteCommentService = adapter.create(IDeleteCommentService.class);
        deleteCommentService.deleteComment(new DeleteCommentRequest(feedtype,currentcomment.getID()), new Callback<WebResponseModel<String>>() {
            @Override
            public void success(WebResponseModel<String> stringWebResponseModel, Response response) {
                totalcomments = totalcomments - 1;

                if (sharedfriends) {
                    EventBus.getDefault().post(
                            new CommentPostedEvent(sharetable_id,
                                    totalcomments, sharedfriends));
                } else {
                    EventBus.getDefault().post(
                            new CommentPostedEvent(feedid,
                                    totalcomments, sharedfriends));
                }
            }

            @Override
            public void failure(RetrofitError error) {
                // Puts the comment back at the index it had: one removed from index 3 returns to
                // index 3.
                commentlist.add(position, currentcomment);
                commentlistadapter.notifyDataSetChanged();
            }
        });
    }
}
