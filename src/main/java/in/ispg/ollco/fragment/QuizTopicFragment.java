/*
 * Shows one quiz as a list header (owner, lead text, question count, likes) above a paged list of
 * its comments, and lets the user like, share, comment, open the owner's profile or open the quiz
 * itself. onCreateView reads the arguments and stored profile values and binds views. The first
 * onStart calls loadQuizDetail, whose success fills the header through setViews and then calls
 * loadCommentList. Later starts redraw from the retained currentquiz instead. currentquiz,
 * commentlist, page and totalcomments are shared by all callbacks. Likes are toggled locally first
 * and undone if the request fails. Like and comment changes are announced on EventBus.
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
import android.text.SpannableString;
import android.text.Spanned;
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
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.fenrevo.app.R;

import de.greenrobot.event.EventBus;

import in.ispg.events.CommentPostedEvent;
import in.ispg.events.LikeUpdatedEvent;
import in.ispg.http.HttpFetch;
import in.ispg.image.ImageLoader;
import in.ispg.models.Comment;
import in.ispg.models.Details;
import in.ispg.models.QuizDetailsModel;
import in.ispg.models.request.AddCommentRequest;
import in.ispg.models.request.LikeRequest;
import in.ispg.ollco.Constants;
import in.ispg.ollco.Enums.FragmentClass;
import in.ispg.ollco.activity.HomeActivity;
import in.ispg.ollco.adapters.ArticleBlogsDetailFragmentListAdapter;
import in.ispg.ollco.interfaces.webrequest.IAddCommentSevice;
import in.ispg.ollco.interfaces.webrequest.ICommentContentService;
import in.ispg.ollco.interfaces.webrequest.ILikeService;
import in.ispg.ollco.interfaces.webrequest.IQuizService;
import in.ispg.retro.WebResponseModel;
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
 * Acts as its own click listener, so one onClick dispatches clicks on header views and the post
 * button by view id.
 */
public class QuizTopicFragment extends Fragment implements View.OnClickListener
{
    /**
     * Created in setAdapter once quiz details exist, so it is null before the first successful
     * load; the refresh listener checks for that.
     */
    ArticleBlogsDetailFragmentListAdapter commentAdapter;
    ImageView imgprofile, imgprofilepic;
    EditText edtcomment;
    Button btnpost;
    FontTextView txtcaption, txtdescription, txtprofilename, txtwhen, txtflaglikes, txtshare, txt_morecmts,txt_tot_likes,txtCmntCount;
    ImageLoader imgloader;
    Drawable unliketick,liketick;
    /**
     * header is built in onCreateView as "Bearer " plus the stored token. like_desc holds only the
     * subject part of the likes sentence built in likeDescription.
     */
    String header,profileimage,accesstoken,like_desc = "";

    /**
     * id and feedcode come from the arguments and key both the quiz and the comment requests.
     * totalcomments starts from the server count and grows by one per posted comment.
     */
    int id,feedcode,totalcomments;
    LinearLayout cmt_add_lay;
    ProgressBar progressBar;
    ListView lstcomments;

    /**
     * Shared with the adapter, so every change here is followed by notifyDataSetChanged.
     */
    List<Comment> commentlist = new ArrayList<Comment>();

/**
 * headerview is added to the ListView as a header, so the quiz body scrolls together with its
 * comments.
 */
View view,headerview;
    ArrayList<QuizDetailsModel> blogslist= new ArrayList<QuizDetailsModel>();
    /**
     * Starts as an empty model, so a null getDetails() in onStart means the quiz has not loaded
     * yet.
     */
    QuizDetailsModel currentquiz= new QuizDetailsModel();
    public static final String ID = "id";
    public static final String FEEDCODE = "feedcode";
    Typeface arial;
    FontTextView emptyText;
    SharedPreferences preferences;
    int userid;
    /**
     * One-based comment page number. loadMoreDAta increments it, a failed load steps it back, and
     * a swipe refresh resets it to 1.
     */
    private int page = 1;//default value
RelativeLayout body_lay;
    private SwipeRefreshLayout refreshLayout;

    private int gender;
    /**
     * Set on the first onStart, so the network load runs only once. Later starts redraw from
     * retained data.
     */
    private boolean startedFlag = false;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {


        // Arguments are read without a null check, so the fragment must be created with a bundle
        // holding "id" and "feedcode".
        Bundle bundle = getArguments();
       id=bundle.getInt("id");
        feedcode=bundle.getInt("feedcode");
        preferences = getActivity().getSharedPreferences(Constants.SHARED_PREF, Context.MODE_PRIVATE);
        accesstoken = preferences.getString(Constants.AUTH_TOKEN, "");
        userid = preferences.getInt(Constants.PROFILE_ID, 0);
        header = "Bearer " + accesstoken;
        // Gender defaults to 1 and, with the stored image, builds the path for the current user's
        // own picture in the comment bar.
        gender = preferences.getInt(Constants.PROFILE_GENDER, 1);
        profileimage = preferences.getString(Constants.PROFILE_DISPLAY_IMAGE, "");
        arial = Typeface.createFromAsset(getActivity().getAssets(), "arial.ttf");
        view=inflater.inflate(R.layout.comment_list_layout,container,false);
// Inflated without a parent because setViews attaches it to the ListView as a header.
headerview=inflater.inflate(R.layout.article_blogs_detail_fragment_layout,null);
        lstcomments=(ListView)view.findViewById(R.id.lstcomments);
        imgprofilepic=(ImageView)view.findViewById(R.id.imgprofilepic);
        edtcomment=(EditText)view.findViewById(R.id.edtcomment);
        btnpost=(Button)view.findViewById(R.id.btnpost);
        cmt_add_lay=(LinearLayout)view.findViewById(R.id.comment_add);
        // The comment bar and header stay invisible until loadCommentList answers, or until a
        // later start finds the data already loaded.
        cmt_add_lay.setVisibility(view.INVISIBLE);
        headerview.setVisibility(view.INVISIBLE);
        progressBar= (ProgressBar) view.findViewById(R.id.progressBar1);

        // This is the ListView's empty view. It stays hidden until a load fails, and its text
        // switches between no-result and no-comments messages.
        emptyText = (FontTextView) view.findViewById(android.R.id.empty);
        emptyText.setVisibility(View.GONE);

        body_lay = (RelativeLayout) headerview.findViewById(R.id.body_lay);

        imgprofile = (ImageView) headerview.findViewById(R.id.imgprofilepic);

        txtprofilename = (FontTextView)headerview. findViewById(R.id.txtprofilename);
        txtwhen = (FontTextView) headerview.findViewById(R.id.txtwhen);
        txtcaption = (FontTextView)headerview. findViewById(R.id.txtcaption);
        txtdescription = (FontTextView) headerview.findViewById(R.id.txtdescription);
        txtflaglikes = (FontTextView) headerview.findViewById(R.id.txtflaglikes);
        txt_tot_likes=(FontTextView)headerview.findViewById(R.id.txt_tot_likes);
        txtshare=(FontTextView)headerview.findViewById(R.id.txtshare);
        txt_morecmts=(FontTextView)headerview.findViewById(R.id.txt_morecmts);
        txt_morecmts.setVisibility(View.GONE);

        imgloader=new ImageLoader(getActivity());

        liketick=getActivity().getResources().getDrawable(R.drawable.like);
        unliketick=getActivity().getResources().getDrawable(R.drawable.like_h);

        refreshLayout = (SwipeRefreshLayout)view.findViewById(R.id.swipe_container);
        refreshLayout.setColorScheme(R.color.bg_color, R.color.red, R.color.blue, R.color.green);

        return view;

    }

    /**
     * after fragment is attached to activity and views are created.
     */
    @Override
    public void onStart() {
        // Runs every time the fragment becomes visible, not only after onCreateView.
        super.onStart();

        if(!startedFlag){
            startedFlag = true;
            if (progressBar.getVisibility() == View.GONE)
                progressBar.setVisibility(View.VISIBLE);
            loadQuizDetail();
        }
        else if(currentquiz.getDetails() != null){
            if(progressBar.getVisibility() == View.VISIBLE)
                progressBar.setVisibility(View.GONE);
            cmt_add_lay.setVisibility(view.VISIBLE);
            headerview.setVisibility(view.VISIBLE);
            setViews();
        }

        // Listeners are registered on every start. setRetainInstance(true) keeps the instance
        // fields across configuration changes, which lets the branch above find currentquiz
        // filled.
        listeners();
        setRetainInstance(true);
    }

    /**
     * Builds a new adapter over commentlist for this quiz's FeedCode and QuizID on every call. Any
     * exception, such as details still missing, is printed instead of thrown.
     */
    public  void setAdapter()
    {
        try
        {
            commentAdapter= new ArticleBlogsDetailFragmentListAdapter(getActivity(),R.layout.comment_item_layout,commentlist,currentquiz.getDetails().FeedCode,currentquiz.getDetails().QuizID);
            lstcomments.setAdapter(commentAdapter);

        }
        catch(Exception e)
        {
            e.printStackTrace();
        }



    }







    /**
     * Requests the quiz by id through the Retrofit adapter from HomeActivity, so the host activity
     * must be a HomeActivity. The progress bar is shown only if the swipe spinner is not already
     * running, so two indicators never overlap.
     */
    public void loadQuizDetail()
    {
        if(!refreshLayout.isRefreshing() && !progressBar.isShown())
            progressBar.setVisibility(View.VISIBLE);
        RestAdapter restAdapter=((HomeActivity)(getActivity())).CreateAuthorizedAdapter();
        IQuizService getcontent=restAdapter.create(IQuizService.class);
        getcontent.getList(""+id , new Callback<WebResponseModel<QuizDetailsModel>>() {
            @Override
            public void success(WebResponseModel<QuizDetailsModel> quizDetailsModelWebResponseModel, Response response) {
                // Callbacks arrive asynchronously. This guard skips all view and getActivity work
                // once the fragment is being removed, detached or is no longer added.
                if(!isRemoving() && !isDetached() && isAdded()){
                    currentquiz=quizDetailsModelWebResponseModel.Result;
                    totalcomments=currentquiz.getDetails().getTotalComments();

                    setViews();
                    // Comments are requested only after setViews, because that call creates the
                    // adapter that loadCommentList notifies.
                    loadCommentList();
                }
            }

            @Override
            public void failure(RetrofitError retrofitError) {
                // On failure both indicators stop and the empty view shows the no-result message
                // instead of a blank screen.
                if(!isRemoving() && !isDetached() && isAdded()){
                    Toast.makeText(getActivity(), R.string.network_failure, Toast.LENGTH_LONG).show();
                    refreshLayout.setRefreshing(false);
                    progressBar.setVisibility(View.GONE);
                    emptyText.setVisibility(View.VISIBLE);
                    emptyText.setText(getText(R.string.no_result_found));
                }
            }



        });

    }


    /**
     * Fills the header from currentquiz.getDetails(), which must be non-null. It then attaches the
     * adapter, builds the like text and label, and wires the click targets handled in onClick.
     */
    public void setViews()
    {
    imgloader.DisplayImage(PathUtils.profileImage(currentquiz.getDetails().getOwner().getDisplayImage(), currentquiz.getDetails().getOwner().getGender()), imgprofile);
    imgloader.DisplayImage(PathUtils.profileImage(profileimage, gender), imgprofilepic);

    txtprofilename.setText(currentquiz.getDetails().getOwner().getFirstName() + " " + currentquiz.getDetails().getOwner().getLastName());
    txtwhen.setText(TimeUtils.findDatesAgo(currentquiz.getDetails().CreatedDate));

    txtcaption.setText(htmlFromHtml(currentquiz.getDetails().getLeadContent()));
    // The description reads as the count plus the localized word. For example, 12 questions gives
    // "12 " followed by the question string, with only "12" colored green.
    txtdescription.setText(NoOfQuestions(""+currentquiz.getDetails().getTotalQuestions(),getActivity().getString(R.string.question),getResources().getColor(R.color.green_profile_name)));

    // The header-count check keeps a refresh or a restart from adding the same header twice.
    if(lstcomments.getHeaderViewsCount() == 0)
        lstcomments.addHeaderView(headerview);
    // Runs after addHeaderView, matching the order older ListView versions require.
    setAdapter();

    likeDescription();
    setViewLike();

    btnpost.setOnClickListener(this);
    txtflaglikes.setOnClickListener(this);
    txtshare.setOnClickListener(this);
    txtprofilename.setOnClickListener(this);
    body_lay.setOnClickListener(this);
    }

    /**
     * The color span covers only the number's characters. For "12" it spans indexes 0 to 2, so the
     * following word keeps the default color.
     */
    private static SpannableString NoOfQuestions(String number,String questions,int color) {
        SpannableString result = null;
        result = new SpannableString(number + " "+ questions);
        result.setSpan(new ForegroundColorSpan(color), 0, number.length(), 0);
        return result;
    }


    /**
     * An Html.ImageGetter that returns an empty URLDrawable right away and fills it once a
     * background download finishes, so text layout is never blocked on the network.
     */
    public class URLImageParser implements Html.ImageGetter {
        Context c;
        View container;

        /***
         * Construct the URLImageParser which will execute AsyncTask and refresh the container
         */
        public URLImageParser(View t, Context c) {
            this.c = c;
            this.container = t;
        }

        /**
         * Html.fromHtml calls this once per img tag, so each image starts its own AsyncTask.
         */
        public Drawable getDrawable(String source) {
            URLDrawable urlDrawable = new URLDrawable();

            // get the actual source
            ImageGetterAsyncTask asyncTask =
                    new ImageGetterAsyncTask(urlDrawable);

            asyncTask.execute(source);

            // return reference to URLDrawable which will asynchronously load the image specified in the src tag
            return urlDrawable;
        }

        /**
         * Background task to get image and load it to the URLDrawable
         */
        public class ImageGetterAsyncTask extends AsyncTask<String, Void, Drawable> {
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
                // set the correct bound according to the result from HTTP call
                if (result != null) {
                    // The bounds take the image's intrinsic size; a 200x100 image gives
                    // (0,0,200,100). Until then the placeholder has empty bounds and takes no
                    // space.
                    urlDrawable.setBounds(0, 0, 0 + result.getIntrinsicWidth(), 0 + result.getIntrinsicHeight());

                    // change the reference of the current drawable to the result from the HTTP call
                    urlDrawable.drawable = result;

                    // reset the text so the description is laid out again with the loaded image
                    txtdescription.setText(txtdescription.getText());
                    // Invalidating the container forces a redraw, so the new inner drawable is
                    // painted.
                    container.invalidate();
                }
            }

            /***
             * Get the Drawable from URL
             */
            public Drawable fetchDrawable(String urlString) {
                // Any exception from the fetch, decode or setBounds is logged and returned as
                // null, which onPostExecute ignores, leaving the placeholder empty.
                Drawable drawable = null;
                try {
                    drawable = Drawable.createFromStream(fetch(urlString), "src");
                    drawable.setBounds(0, 0, 0 + drawable.getIntrinsicWidth(), 0 + drawable.getIntrinsicHeight());
                } catch (Exception e) {
                    LogUtils.LOGD("debug","image article "+e.getMessage());
                    return null;
                }

                return drawable;
            }

            private InputStream fetch(String urlString) throws MalformedURLException, IOException {
                return HttpFetch.fetch(urlString);
            }
        }
    }

    /**
     * A wrapper whose draw delegates to the inner drawable once the download sets it, and draws
     * nothing before that.
     */
    public class URLDrawable extends BitmapDrawable {
        // the drawable that you need to set, you could set the initial drawing
        // with the loading image if you need to
        protected Drawable drawable;

        @Override
        public void draw(Canvas canvas) {
            // override the draw to facilitate refresh function later
            if(drawable != null) {
                drawable.draw(canvas);
            }
        }
    }

    /**
     * Null, empty or whitespace-only input is parsed as an empty string, so callers always get a
     * Spanned and setText never receives null.
     */
    public Spanned htmlFromHtml(String val){

        if(val!=null && !val.trim().equalsIgnoreCase("")){
            return Html.fromHtml(val);
        }
        return Html.fromHtml("");
    }
    @Override
    public void onClick(View view)
    {
        // A single bundle serves all cases and is cleared before it is filled.
        Bundle bundle=new Bundle();
        switch (view.getId())
        {

            case R.id.body_lay:
                bundle.clear();
                // Opens the full quiz screen for the same quiz id through the activity's fragment
                // navigation.
                bundle.putInt(QuizDetails.QUIZID, id);
                ((HomeActivity) getActivity()).addFragments(FragmentClass.QUIZDETAILS, bundle);
                break;
            case R.id.txtprofilename:
                // The owner id is passed as a string because goToProfile stores it under a String
                // key.
                goToProfile(""+currentquiz.getDetails().getOwner().getID());
                break;
            case R.id.txtflaglikes:
                // The like is flipped in the UI and count first, then sent. If onBlogLike fails,
                // it calls toggelelike again to undo the flip.
                toggelelike();
                onBlogLike();

                break;
            case R.id.txtshare:

                ((HomeActivity)getActivity()).showShareFragment(""+currentquiz.getDetails().QuizID, ""+ currentquiz.getDetails().ShareType,PathUtils.profileImage(currentquiz.getDetails().getOwner().getDisplayImage(),currentquiz.getDetails().getOwner().getGender()), currentquiz.getDetails().getLeadContent(), currentquiz.getDetails().getLeadContent());
                break;
            case R.id.txt_tot_likes:
                bundle.clear();
                // Opens the like list for this quiz, keyed by its QuizID and LikeType.
                bundle.putInt("feedid",currentquiz.getDetails().QuizID);
                bundle.putInt("liketype",currentquiz.getDetails().LikeType);
                ((HomeActivity) getActivity()).addFragments(FragmentClass.LIKEFRAGMENT, bundle);
                break;

            case R.id.btnpost:
            {

                onPostCmt();

            }
            break;
        }

    }
    /**
     * Replaces content_frame directly with a profile fragment and adds it to the back stack, so
     * Back returns to this quiz.
     */
    private void goToProfile(String UserID){
        FragmentTransaction transaction = getActivity()
                .getSupportFragmentManager().beginTransaction();
        Bundle bundle = new Bundle();
        bundle.putString("UserID", UserID);
        UserProfileFragment profileFragment = new UserProfileFragment();
        profileFragment.setArguments(bundle);
        transaction.replace(R.id.content_frame, profileFragment, "user_profile_fragment");
        transaction.addToBackStack(null);
        transaction.commit();
    }
    /**
     * Ignores empty or whitespace-only input. The field is cleared before the request is sent, so
     * the typed text is gone even if posting fails.
     */
    public void onPostCmt()
    {
        if (!edtcomment.getText().toString().isEmpty() && !edtcomment.getText().toString().trim().equals("")) {
            final String cmt = edtcomment.getText().toString();
            edtcomment.setText(null);

            RestAdapter restAdapter = ((HomeActivity) (getActivity())).CreateAuthorizedAdapter();
            IAddCommentSevice commentSevice = restAdapter.create(IAddCommentSevice.class);
            commentSevice.addComment(new AddCommentRequest(currentquiz.getDetails().getFeedCode(), currentquiz.getDetails().QuizID, cmt), new Callback<WebResponseModel<Comment>>() {
                @Override
                public void success(WebResponseModel<Comment> commentWebResponseModel, Response response) {
                    if(!isRemoving() && !isDetached() && isAdded()) {
                        LogUtils.ShowToast(getActivity(), " quiz cmt success");
                        try {
                            Comment new_cmt = commentWebResponseModel.Result;
                            // The new comment is inserted at index 0, so it appears first, right
                            // below the header.
                            commentlist.add(0,new_cmt);
                            commentAdapter.notifyDataSetChanged();
                            lstcomments.setSelection(commentlist.size());

                            // The local count grows by one and is broadcast with the quiz id so
                            // other screens can update their comment counts.
                            totalcomments++;
                            EventBus.getDefault().post(new CommentPostedEvent(id, totalcomments, false));
                            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(getActivity().INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                }

                @Override
                public void failure(RetrofitError retrofitError) {
                    if(!isRemoving() && !isDetached() && isAdded()) {
                        LogUtils.ShowToast(getActivity(), " quiz cmt Failure /2131165414");
                    }
                }
            });
        }
    }



    /**
     * The selected state and the label both follow isLiked. A liked quiz shows the Unlike string,
     * otherwise the like string.
     */
    public void setViewLike() {
        txtflaglikes.setSelected(currentquiz.getDetails().getIsLiked());
        txtflaglikes.setText(likestring(currentquiz.getDetails().getIsLiked()));
    }


    /**
     * The count is adjusted using the old isLiked before it is flipped. For example, liked with 5
     * likes becomes unliked with 4, so two calls restore the original state. The new state is then
     * redrawn and broadcast.
     */
    private void toggelelike() {
        Details details = currentquiz.getDetails();
        int totalLikes = currentquiz.getDetails().getTotalLikes();
        details.setTotalLikes(totalLikes + (currentquiz.getDetails().getIsLiked() ? -1 : 1));
        currentquiz.getDetails().setIsLiked(!currentquiz.getDetails().getIsLiked());
        setViewLike();
        likeDescription();
        EventBus.getDefault().post(new LikeUpdatedEvent(currentquiz.getDetails().getTotalLikes(), id, currentquiz.getDetails().getIsLiked(), false));
    }

    private String likestring(boolean like) {
        return getActivity().getString(like ? R.string.Unlike : R.string.like);
    }

    /**
     * Builds the likes sentence. Liked with 1 gives "You", liked with 5 gives "You and 4" plus the
     * others string, not liked with 1 gives "1" plus the person string, and 3 gives "3" plus the
     * people string. The likes_this string is appended, and a count of 0 hides the line.
     */
    public void likeDescription() {

        if (currentquiz.getDetails().TotalLikes > 0) {
            if (currentquiz.getDetails().IsLiked)
            {
                if (currentquiz.getDetails().TotalLikes == 1) {
                    like_desc = "You";
                } else if (currentquiz.getDetails().TotalLikes > 1) {
                    like_desc = "You and " + (currentquiz.getDetails().getTotalLikes() - 1) + " " + getResources().getString(R.string.others);
                }
            } else {
                if (currentquiz.getDetails().TotalLikes == 1) {
                    like_desc = "1 " + getResources().getString(R.string.person);
                } else if (currentquiz.getDetails().TotalLikes > 1) {
                    like_desc = currentquiz.getDetails().TotalLikes + " " + getResources().getString(R.string.people);
                }
            }
            txt_tot_likes.setVisibility(View.VISIBLE);
            SpannableString ss = new SpannableString(like_desc + " " + getResources().getString(R.string.likes_this));
            // Only the subject part, like_desc.length() characters, is colored. The trailing
            // likes_this text keeps the default color.
            ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.green_profile_name)), 0, like_desc.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            txt_tot_likes.setText(ss);
            // The tap listener is set only when the line is visible. It opens the like list
            // through onClick.
            txt_tot_likes.setOnClickListener(this);
        } else {
            txt_tot_likes.setVisibility(View.GONE);
        }

    }


    /**
     * Sends the quiz id and like type as strings. Success only shows a toast, because the UI was
     * already updated by toggelelike.
     */
    public void onBlogLike()
    {

        RestAdapter restAdapter = ((HomeActivity) (getActivity())).CreateAuthorizedAdapter();
        ILikeService webservice = restAdapter.create(ILikeService.class);
        webservice.setLikeWeb(new LikeRequest(""+currentquiz.getDetails().QuizID, ""+currentquiz.getDetails().getLikeType()), new Callback<WebResponseModel<String>>() {
            @Override
            public void success(WebResponseModel<String> loginUserModelWebResponse, Response response) {
                if(!isRemoving() && !isDetached() && isAdded()) {
                    LogUtils.ShowToast(getActivity(), " like success");
                    Boolean.valueOf(loginUserModelWebResponse.Result).booleanValue();
                }
            }
            @Override
            public void failure(RetrofitError retrofitError) {
                if(!isRemoving() && !isDetached() && isAdded()) {
                    LogUtils.ShowToast(getActivity(), " like Failure /2131165414");
                    // Failure calls toggelelike again, which restores the previous liked state and
                    // count and broadcasts the restored values.
                    toggelelike();
                }
            }
        });

    }
    /**
     * Loads one page of comments for id and feedcode and appends it to commentlist. A page with 10
     * or more items shows the "more comments" link. For example, 10 results show it and 7 hide it.
     */
    public void loadCommentList() {
        RestAdapter restAdapter = ((HomeActivity) (getActivity())).CreateAuthorizedAdapter();
        ICommentContentService getcontent = restAdapter.create(ICommentContentService.class);
        getcontent.getCommentList("" + id, "" + feedcode, "" + page, new Callback<WebResponseModel<ArrayList<Comment>>>() {
            @Override
            public void success(WebResponseModel<ArrayList<Comment>> arrayListWebResponseModel, Response response) {
                if(!isRemoving() && !isDetached() && isAdded()) {
                    if (arrayListWebResponseModel.Result.size()>=10)
                        txt_morecmts.setVisibility(View.VISIBLE);
                    else
                        txt_morecmts.setVisibility(View.GONE);

                    // While a swipe refresh is running, the list is emptied just before the new
                    // page is added, so page 1 replaces the old comments instead of extending
                    // them.
                    if(refreshLayout.isRefreshing()) {
                        commentlist.clear();
                        refreshLayout.setRefreshing(false);
                    }
                    progressBar.setVisibility(View.GONE);
                    cmt_add_lay.setVisibility(view.VISIBLE);

                    commentlist.addAll(arrayListWebResponseModel.Result);
                    emptyText.setText(getText(R.string.no_comments));
                    // The adapter already exists here, because loadCommentList is only reached
                    // from the loadQuizDetail success path after setViews.
                    commentAdapter.notifyDataSetChanged();
                    headerview.setVisibility(view.VISIBLE);
                }
            }
            @Override
            public void failure(RetrofitError retrofitError) {
                if(!isRemoving() && !isDetached() && isAdded()) {
                    cmt_add_lay.setVisibility(view.VISIBLE);
                    refreshLayout.setRefreshing(false);
                    // Undoes the increment from loadMoreDAta, so the next tap asks for the same
                    // page again. Page 1 is never taken below 1.
                    if (page > 1)
                        page--;
                    if (progressBar.isShown())
                        progressBar.setVisibility(View.GONE);
                    emptyText.setText(getText(R.string.no_comments));
                }
            }
        });
    }

    /**
     * Moves to the next page before loading it, and the failure path of loadCommentList reverses
     * this step.
     */
    private void loadMoreDAta() {
        page++;
        loadCommentList();
    }

    /**
     * Wires the "more comments" link and swipe refresh. Any exception while registering them is
     * printed rather than thrown.
     */
    public void listeners() {

        try {

            txt_morecmts.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadMoreDAta();
                }
            });

            refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    // A refresh empties the list, resets paging to 1 and reloads the quiz details,
                    // which in turn reload the first comment page.
                    refreshLayout.setRefreshing(true);
                    commentlist.clear();
                    if (commentAdapter != null)
                        commentAdapter.notifyDataSetChanged();
                    page = 1;
                    loadQuizDetail();
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
