/*
 * Shows one forum topic and its replies. When the view is created it reads the auth token and
 * profile data from shared preferences and the topic id and feed code from the arguments. It then
 * fetches the topic details, fills the list header, and loads replies page by page into a ListView
 * that has a loading footer. A like tap changes the count on screen first, calls the like service,
 * and toggles back if the call fails. EventBus events, registered in onResume and dropped in
 * onStop, keep reply counts, appended replies and likes in sync, while images in the description's
 * HTML are fetched in the background into placeholder drawables.
 */
package in.ispg.ollco.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Html;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.fenrevo.app.R;

import de.greenrobot.event.EventBus;

import in.ispg.events.CommentPostedEvent;
import in.ispg.events.ForumReplyEvent;
import in.ispg.events.LikeUpdatedEvent;
import in.ispg.http.HttpFetch;
import in.ispg.image.ImageLoader;
import in.ispg.models.Forums;
import in.ispg.models.request.DetailsRequest;
import in.ispg.models.request.LikeRequest;
import in.ispg.ollco.Constants;
import in.ispg.ollco.Enums.FragmentClass;
import in.ispg.ollco.activity.HomeActivity;
import in.ispg.ollco.adapters.ForumDetailFragmentAdapter;
import in.ispg.ollco.interfaces.webrequest.IDetailsService;
import in.ispg.ollco.interfaces.webrequest.IForumsService;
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

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Acts as click listener for the header views; the fields hold views plus the paging and loading
 * state that the network callbacks and scroll listener share.
 */
public class ForumDetailFragment extends Fragment implements View.OnClickListener {
    ListView lstreplies;
    View view, headerview;
    FontTextView txtprofilename, txtwhen, txtcaption, txtdescription, txtLikeCount, txtReplyCount, txt_tot_likes, txtLike,
            txtShare, txtReply, txtshare;
    FrameLayout tot_like_lay, tot_reply_lay, tot_share_lay;
    LinearLayout cmt_add_lay;
    private int gender;
    CircularImageView imgprofile;
    ImageLoader imgloader;
    Typeface arial;
    /**
     * Argument key for the topic id read in onCreateView; the caller must set it along with
     * FEEDCODE before the view is created.
     */
    public static String FORUMID = "forumid";
    public static String FEEDCODE = "feedcode";
    public static String FORUMS = "forums";
    Button btnpost;
    EditText edtcomment;
    ForumDetailFragmentAdapter forumdetialfragmentlistadapter;
    Forums selectedforum;
    ArrayList<Forums> forumreplylist;
    String header;
    SharedPreferences preferences;
    String accesstoken;
    int userid;
    String like_desc = "";
    private View loading;
    /**
     * One-based reply page number: loadMoreDAta raises it, a swipe refresh resets it to 1, and a
     * failed later page lowers it again.
     */
    private int page = 1;
    int id, feedcode;
    String profileimage;
    /**
     * Starts true so scrolling cannot request more pages until a first page of at least 10 replies
     * has arrived; it is set true again before each extra page request.
     */
    Boolean isloading = true;
    Drawable liketick, unliketick;
    private SwipeRefreshLayout refreshLayout;
    ProgressBar progressBar;
    FontTextView emptyText;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Empty placeholder until the details response replaces it, so the id logged below comes
        // from this placeholder, not from the server.
        selectedforum = new Forums();
        arial = Typeface.createFromAsset(getActivity().getAssets(), "arial.ttf");
        view = inflater.inflate(R.layout.forum_reply_list, container, false);
        // Inflated without a parent because it is attached later as the list header in
        // setContentViews.
        headerview = inflater.inflate(R.layout.forum_detail_fragment, null);
        liketick = getActivity().getResources().getDrawable(R.drawable.like);
        unliketick = getActivity().getResources().getDrawable(R.drawable.like_h);
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_container);
        refreshLayout.setColorScheme(R.color.bg_color, R.color.red, R.color.blue, R.color.green);
        preferences = getActivity().getSharedPreferences(Constants.SHARED_PREF, Context.MODE_PRIVATE);
        accesstoken = preferences.getString(Constants.AUTH_TOKEN, "");
        userid = preferences.getInt(Constants.PROFILE_ID, 0);
        header = "Bearer " + accesstoken;

        gender =preferences.getInt(Constants.PROFILE_GENDER,1);
        profileimage = preferences.getString(Constants.PROFILE_DISPLAY_IMAGE, "");
        Bundle bundle = getArguments();
        loading = inflater.inflate(R.layout.loading_footer, null);
        // Both values are sent as strings in the details request, and id is also the topic id used
        // for reply pages.
        id = bundle.getInt(FORUMID);
        feedcode = bundle.getInt(FEEDCODE);

        progressBar=(ProgressBar)view.findViewById(R.id.progressBar1);
        emptyText=(FontTextView)view.findViewById(android.R.id.empty);
        emptyText.setVisibility(View.GONE);

        LogUtils.LOGD("new", " forum detail selected id = " + selectedforum.getID());
        forumreplylist = new ArrayList<Forums>();
        // Binds the header views and then starts the detail request, so every view exists before
        // the response can use it.
        setViews();
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Keeps this fragment instance, with its loaded list and page state, across configuration
        // changes.
        setRetainInstance(true);
    }
    @Override
    public void onResume() {
        super.onResume();
        // The guard skips registering again when onResume runs a second time while registration is
        // still in place.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Pairs with registration in onResume, so events posted while the fragment is stopped are
        // not received here.
        EventBus.getDefault().unregister(this);
    }

    // initializing header views and loading the forum detail
    public void setViews() {
        imgprofile = (CircularImageView) headerview
                .findViewById(R.id.imgUserpic);
        txtprofilename = (FontTextView) headerview
                .findViewById(R.id.txtUsername);
        txtwhen = (FontTextView) headerview.findViewById(R.id.txtWhen);

        txtcaption = (FontTextView) headerview.findViewById(R.id.txtcaption);
        txtdescription = (FontTextView) headerview
                .findViewById(R.id.txtdescription);
        txtLikeCount = (FontTextView) headerview
                .findViewById(R.id.txtLikeCount);
        txtReplyCount = (FontTextView) headerview
                .findViewById(R.id.txtReplyCount);
        txt_tot_likes = (FontTextView) headerview
                .findViewById(R.id.txt_tot_likes);
        txtshare = (FontTextView) headerview.findViewById(R.id.txtshare);

        tot_like_lay = (FrameLayout) headerview.findViewById(R.id.tot_like_lay);
        tot_share_lay = (FrameLayout) headerview
                .findViewById(R.id.tot_share_lay);
        tot_reply_lay = (FrameLayout) headerview
                .findViewById(R.id.tot_reply_lay);
        txtLike = (FontTextView) headerview.findViewById(R.id.txtLike);
        txtShare = (FontTextView) headerview.findViewById(R.id.txtShare);
        txtReply = (FontTextView) headerview.findViewById(R.id.txtReply);

        lstreplies = (ListView) view.findViewById(R.id.lstreplies);

        // Runs last so setContentViews, reached from the response, finds every header view already
        // bound.
        loadForumDetialList();





    }

    /**
     * Runs after each successful detail load, including refreshes: fills the header from
     * selectedforum, attaches header and footer, then requests the current reply page, so replies
     * always load after the details.
     */
    private void setContentViews() {
        imgloader = new ImageLoader(getActivity());

        // The picture path is built from the poster's display image and gender.
        imgloader.DisplayImage(PathUtils.profileImage(selectedforum.getUser().getDisplayImage(),selectedforum.getUser().getGender()), imgprofile);
        txtprofilename.setText(selectedforum.getUser().getFirstName()+" "+selectedforum.getUser().getLastName());
        txtwhen.setText(" Posted " + TimeUtils.findDatesAgo(selectedforum.getPostDate()));
        txtcaption.setText(Html.fromHtml(selectedforum.getTopicTitle()));
        replyReplies(txtReplyCount, selectedforum.getTotalComments());
        likecoment(txtLikeCount, selectedforum.getLikes(), R.string.like);

        // Each img tag in the description gets a placeholder from this parser at once, and the
        // image is fetched in the background.
        URLImageParser p = new URLImageParser(txtdescription, getActivity());

        Spanned htmlSpan = Html.fromHtml(selectedforum.getDescription(), p, null);
        txtdescription.setText(htmlSpan);
        // Makes links inside the description HTML respond to taps.
        txtdescription.setMovementMethod(LinkMovementMethod.getInstance());

        // The count checks stop a refresh from adding the header or footer a second time.
        if (lstreplies.getHeaderViewsCount() == 0)
            lstreplies.addHeaderView(headerview);
        if (lstreplies.getFooterViewsCount() == 0) {

            lstreplies.addFooterView(loading);
        }


        loadForumReplylist();

    }




    /**
     * Flips the liked flag and moves the count by one: 5 likes not yet liked becomes 6 liked, and
     * a second call brings it back to 5. The label is redrawn from selectedforum, which is the
     * item onClick passes in.
     */
    private void toggelelike(Forums item) {
        int intValue = item.getLikes();
        item.setLikes(intValue + (item.getIsLiked() ? -1 : 1));
        item.setIsLiked(!item.getIsLiked());
        likecoment(txtLikeCount, selectedforum.getLikes(), R.string.like);

    }

    /**
     * A liked item shows the Unlike label, an unliked one the Like label.
     */
    private String likestring(boolean like) {
        return getActivity().getString(like ? R.string.Unlike : R.string.like);

    }

    /**
     * Count 0 hides the view, 1 shows for example "1 Like", and any other count adds "s", so 3
     * gives "3 Likes". It also syncs the like button's label and selected state with
     * selectedforum.
     */
    private void likecoment(FontTextView v, int count, int likeOrComment) {
        switch (count) {
            case 0:
                v.setVisibility(View.GONE);
                break;
            case 1:
                v.setVisibility(View.VISIBLE);
                v.setText(count + " " + getActivity().getString(likeOrComment));
                break;

            default:
                v.setVisibility(View.VISIBLE);
                v.setText(count + " " + getActivity().getString(likeOrComment)
                        + "s");
                break;
        }
        txtLike.setText(likestring(selectedforum.getIsLiked()));

        txtLike.setSelected(selectedforum.getIsLiked());

    }

    /**
     * Same visibility rule as likecoment but uses separate singular and plural strings instead of
     * adding "s", and it does not touch the like button.
     */
    private void replyReplies(FontTextView v, int count) {
        switch (count) {
            case 0:
                v.setVisibility(View.GONE);
                break;
            case 1:
                v.setVisibility(View.VISIBLE);
                v.setText(count + " " + getActivity().getString(R.string.reply));
                break;

            default:
                v.setVisibility(View.VISIBLE);
                v.setText(count + " " + getActivity().getString(R.string.replies));
                break;
        }
    }


    /**
     * Sends the item id and like type as strings. The item has already been toggled, so success
     * broadcasts the new count and state, and failure toggles it again to the previous values.
     */
    private void calllikeweb(final Forums item)
    {
        RestAdapter restAdapter=((HomeActivity)getActivity()).CreateAuthorizedAdapter();
        ILikeService webservice=restAdapter.create(ILikeService.class);
        webservice.setLikeWeb(new LikeRequest(""+item.getID(), ""+item.getLikeType()), new Callback<WebResponseModel<String>>() {
            @Override
            public void success(WebResponseModel<String> loginUserModelWebResponse, Response response) {

                // Callbacks can arrive after the fragment has left its activity, when getActivity
                // would be null, so UI work runs only while it is attached.
                if (!isRemoving() && !isDetached()&&isAdded()) {

                    LogUtils.ShowToast(getActivity(), " like success");

                    // This fragment is registered too, so its own onEvent(LikeUpdatedEvent) also
                    // receives this and looks for a reply with the same id.
                    EventBus.getDefault().post(new LikeUpdatedEvent(item.getLikes(),item.getID(),item.getIsLiked(),false));

                }
            }

            @Override
            public void failure(RetrofitError retrofitError) {
                if (!isRemoving() && !isDetached()&&isAdded()) {
                    LogUtils.ShowToast(getActivity(), " like Failure /2131165414");

                    // revert the optimistic like toggle
                    toggelelike(item);

                }
            }
        });
    }


    /**
     * Called after every successful reply page, so the listeners are set again each time, each
     * call replacing the one before.
     */
    public void listeners() {
        try {
            txtprofilename.setOnClickListener(this);
            imgprofile.setOnClickListener(this);
            lstreplies.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {

                }
                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                     int totalItemCount) {
                    // True when the last row is on screen. For example, first visible row 8 with 4
                    // rows visible and 12 in total, counting the header and footer, reaches the
                    // end.
                    if ((firstVisibleItem + visibleItemCount) == totalItemCount && totalItemCount != 0) {

                        // The flag allows only one extra page request at a time and stays true
                        // once a short page has shown there are no more replies.
                        if (!isloading) {

                            isloading = true;
                            loadMoreDAta();
                        }
                    }
                }
            });

            tot_like_lay.setOnClickListener(this);
            tot_reply_lay.setOnClickListener(this);
            tot_share_lay.setOnClickListener(this);

            txtLikeCount.setOnClickListener(this);

            refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    refreshLayout.setRefreshing(true);

                    // Refresh restarts at page 1: the detail reload leads into setContentViews,
                    // and the reply success clears the old list because the refresh spinner is
                    // still showing.
                    page=1;

                    loadForumDetialList();
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Updates the count on screen before the server answers; calllikeweb reverses the
            // change if the request fails.
            case R.id.tot_like_lay:
                toggelelike(selectedforum);
                calllikeweb(selectedforum);

                break;
            case R.id.tot_share_lay:

                ((HomeActivity)getActivity()).showShareFragment(""+selectedforum.getID(),""+selectedforum.getShareType(),PathUtils.profileImage(selectedforum.getUser().getDisplayImage(), selectedforum.getUser().getGender()),selectedforum.getTopicTitle(),selectedforum.getDescription());

                break;

            // No break, so tapping the name or the picture both open the poster's profile.
            case R.id.txtUsername:

            case R.id.imgUserpic:
                goToProfile(""+selectedforum.getUser().getID());
                break;

            // Opens the list of users who liked this topic, keyed by its id and like type.
            case R.id.txtLikeCount:

                Bundle bundle=new Bundle();
                bundle.putInt("feedid",selectedforum.getID());
                bundle.putInt("liketype",selectedforum.getLikeType());
                ((HomeActivity)getActivity()).addFragments(FragmentClass.LIKEFRAGMENT,bundle);
                break;
            // Opens the reply composer for this topic, with create set to false.
            case R.id.tot_reply_lay:

                Bundle bundle_reply=new Bundle();
                bundle_reply.putBoolean("create",false);
                bundle_reply.putSerializable("forum",selectedforum);
                ((HomeActivity)getActivity()).addFragments(FragmentClass.FORUMPOSTFRAGMENT,bundle_reply);

                break;
            default:
                break;
        }

    }

    /**
     * Replaces the main content frame with the profile screen and adds it to the back stack, so
     * Back returns to this topic.
     */
    private void goToProfile(String userID) {
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();

        Bundle bundle = new Bundle();
        bundle.putString("UserID", userID);

        UserProfileFragment dv = new UserProfileFragment();
        dv.setArguments(bundle);

        transaction.replace(R.id.content_frame, dv, "user_profile_fragment");
        transaction.addToBackStack(null);
        transaction.commit();
    }

    /**
     * Shows the progress bar unless the swipe spinner is already showing. Success replaces
     * selectedforum and continues through setContentViews to the replies, and failure clears both
     * spinners and shows the no-result text.
     */
    public void loadForumDetialList() {

        if (!refreshLayout.isRefreshing()&&!progressBar.isShown())
        {
            progressBar.setVisibility(View.VISIBLE);

        }


        RestAdapter restAdapter=((HomeActivity)getActivity()).CreateAuthorizedAdapter();
        IDetailsService webservice=restAdapter.create(IDetailsService.class);

        webservice.getForumDetails(new DetailsRequest("" + id, "" + feedcode, ""), new Callback<WebResponseModel<Forums>>() {
            @Override
            public void success(WebResponseModel<Forums> loginUserModelWebResponse, Response response) {
                if (!isRemoving() && !isDetached()&&isAdded()) {
                    LogUtils.ShowToast(getActivity(), " detail success");

                    // The server copy replaces the placeholder, and later events and clicks act on
                    // this object.
                    selectedforum=loginUserModelWebResponse.Result;
                    setContentViews();
                }
            }

            @Override
            public void failure(RetrofitError retrofitError) {
                if (!isRemoving() && !isDetached()&&isAdded()) {
                    LogUtils.ShowToast(getActivity(), " detail Failure /2131165414");

                    refreshLayout.setRefreshing(false);

                    progressBar.setVisibility(View.GONE);
                    emptyText.setVisibility(View.VISIBLE);
                    emptyText.setText(getText(R.string.no_result_found));

                }
            }
        });
    }

    /**
     * Fetches the current page of replies for the topic id. Page 1 builds a new adapter over
     * forumreplylist and selectedforum, and later pages append to the same list and notify that
     * adapter.
     */
    public void loadForumReplylist() {

        if (!refreshLayout.isRefreshing()&&!progressBar.isShown())
        {
            progressBar.setVisibility(View.VISIBLE);

        }

        RestAdapter restAdapter =((HomeActivity)getActivity()).CreateAuthorizedAdapter();

        IForumsService getcontent=restAdapter.create(IForumsService.class);

        getcontent.getList("" + id, "" + page, new Callback<WebResponseModel<ArrayList<Forums>>>() {
            @Override
            public void success(WebResponseModel<ArrayList<Forums>> arrayListWebResponseModel, Response response) {

                if (!isRemoving() && !isDetached()&&isAdded()) {

                    // a full page means more replies may follow
                    if (arrayListWebResponseModel.Result.size() >= 10)
                        isloading = false;

                    // The old replies are cleared only once the refreshed page has arrived, so the
                    // list is not empty while the request is running.
                    if(refreshLayout.isRefreshing())
                    {
                        forumreplylist.clear();

                        refreshLayout.setRefreshing(false);
                    }

                    progressBar.setVisibility(View.GONE);
                    forumreplylist.addAll(arrayListWebResponseModel.Result);
                    // Later pages depend on the adapter that page 1 created, and a refresh builds
                    // a new adapter because it reloads page 1.
                    if (page == 1) {

                        forumdetialfragmentlistadapter = new ForumDetailFragmentAdapter(getActivity(),
                                R.layout.forum_reply_list, forumreplylist,selectedforum);
                        lstreplies.setAdapter(forumdetialfragmentlistadapter);
                        emptyText.setText(getText(R.string.no_comments));
                    }
                    loading.setVisibility(View.GONE);
                    forumdetialfragmentlistadapter.notifyDataSetChanged();
                    // Scroll paging and header clicks are attached only after replies have loaded,
                    // so they cannot fire before selectedforum and the adapter exist.
                    listeners();
                }
            }

            @Override
            public void failure(RetrofitError retrofitError) {
                if (!isRemoving() && !isDetached()&&isAdded()) {

                    progressBar.setVisibility(View.GONE);
                    emptyText.setText(getText(R.string.no_comments));
                    // a failed next page is requested again on the next scroll
                    if (page > 1) {
                        // For example, if page 3 fails the page goes back to 2, and the next
                        // scroll to the bottom raises it to 3 and tries again.
                        page = page - 1;
                        isloading = false;
                    }
                    loading.setVisibility(View.GONE);

                }
            }
        });
    }

    /**
     * Reached only from the scroll listener, which has already set isloading, so one call makes
     * exactly one page request.
     */
    private void loadMoreDAta() {

        page = page + 1;
        loading.setVisibility(View.VISIBLE);
        loadForumReplylist();
    }
    /**
     * Takes the total reply count from the event and adds the newest reply at the end. The adapter
     * check covers an event that arrives before the first page has loaded.
     */
    public void onEvent(ForumReplyEvent forumevent) {

        LogUtils.LOGD("table", "detail "+" selectedforum.getID() "+selectedforum.getID()+"forumevent.getTopic_id() "+forumevent.getTopic_id());

        selectedforum.setTotalComments(forumevent.getReply_count());
        replyReplies(txtReplyCount, selectedforum.getTotalComments());

        forumreplylist.add(forumevent.getReplylatest());
        if (forumdetialfragmentlistadapter != null)
            forumdetialfragmentlistadapter.notifyDataSetChanged();
    }

    /**
     * Sets the comment count on the first reply whose id equals the event id, using equals because
     * getID returns an object.
     */
    public void onEvent(CommentPostedEvent cmtevent) {

        for (int i=0;i<forumreplylist.size();i++) {
            if (forumreplylist.get(i).getID().equals(cmtevent.getId())) {
                forumreplylist.get(i).setTotalComments(cmtevent.getComentcount());
                forumdetialfragmentlistadapter.notifyDataSetChanged();
                break;
            }
        }
    }

    public void onEvent(LikeUpdatedEvent likeevent) {

        LogUtils.LOGD("log", " onblogsfragment");
        for(int i=0;i<forumreplylist.size();i++)
        {
            // Matches by reference or by equals and stops at the first matching reply; if no reply
            // matches, nothing changes.
            if (forumreplylist.get(i).getID() == likeevent.getid() || forumreplylist.get(i).getID().equals(likeevent.getid()))
            {
                forumreplylist.get(i).setLikes(likeevent.getLikecount());
                forumreplylist.get(i).setIsLiked(likeevent.getIsliked());

                forumdetialfragmentlistadapter.notifyDataSetChanged();
                break;

            }
        }

    }
    /**
     * Supplies images for Html.fromHtml in the description, returning placeholders that background
     * tasks fill in later.
     */
    public class URLImageParser implements Html.ImageGetter {
        Context c;
        View container;

        /***
         * Construct the URLImageParser which will execute AsyncTask and refresh
         * the container
         */
        public URLImageParser(View t, Context c) {
            this.c = c;
            this.container = t;
        }

        /**
         * Called once for each image source, each with its own task. The placeholder has no size
         * and draws nothing until its image arrives.
         */
        public Drawable getDrawable(String source) {
            URLDrawable urlDrawable = new URLDrawable();

            // Create async task to get drawable
            ImageGetterAsyncTask asyncTask = new ImageGetterAsyncTask(urlDrawable);
            asyncTask.execute(source);

            // return placeholder drawable until the image is loaded
            return urlDrawable;
        }

        public class ImageGetterAsyncTask extends
                AsyncTask<String, Void, Drawable> {

            URLDrawable urlDrawable;

            public ImageGetterAsyncTask(URLDrawable d) {
                this.urlDrawable = d;
            }

            @Override
            protected Drawable doInBackground(String... params) {
                String source = params[0];
                return fetchDrawable(source);
            }

            @Override
            protected void onPostExecute(Drawable result) {
                // A failed fetch leaves the placeholder empty and without size, so that image
                // never shows.
                if (result == null) {
                    return;
                }

                // Giving the placeholder the image's own size lets the text layout make room for
                // it.
                urlDrawable.setBounds(0 + 0, 0 + 0,
                        result.getIntrinsicWidth() + 0, result.getIntrinsicHeight() + 0);
                urlDrawable.drawable = result;

                // Setting the same text again forces a new layout that uses the placeholder's new
                // size; invalidate then redraws the container.
                txtdescription.setText(txtdescription.getText());

                URLImageParser.this.container.invalidate();

            }

            /**
             * Any failure, including a failed decode that makes setBounds throw, returns null,
             * which onPostExecute skips.
             */
            public Drawable fetchDrawable(String urlString) {
                try {
                    InputStream is = this.fetch(urlString);
                    Drawable drawable;
                    try {
                        drawable = Drawable.createFromStream(is, "src");
                    } finally {
                        // Closes the stream even when decoding throws.
                        is.close();
                    }
                    drawable.setBounds(0 + 0, 0 + 0,
                            drawable.getIntrinsicWidth() + 0, drawable.getIntrinsicHeight() + 0);
                    return drawable;
                } catch (Exception e) {
                    return null;
                }
            }

            private InputStream fetch(String urlString) throws MalformedURLException, IOException {
                return HttpFetch.fetch(urlString);
            }
        }
    }
    /**
     * The placeholder Html keeps inside the text: onPostExecute sets its size and inner image on
     * the main thread, and draw passes drawing on to that image.
     */
    public class URLDrawable extends BitmapDrawable {
        // the fetched image, drawn in place of this placeholder once loaded
        protected Drawable drawable;

        @Override
        public void draw(Canvas canvas) {
            // draws nothing until the image has loaded
            if (drawable != null) {

                drawable.draw(canvas);

            }
        }
    }
}
