/*
 * Shows one user's profile: a header with name, picture, friend status and links to that user's
 * content, above a paged feed list. A profile request fills the header fields and writes the feeds
 * into a content provider; a CursorLoader then reads that provider back into the list, so the list
 * shows provider rows, not the in-memory FeedList. FeedList mirrors what was fetched and supplies
 * the timestamp for the next page, which is requested when the list is scrolled to its end.
 * EventBus events and an upload broadcast patch provider rows or reload the profile; both
 * subscriptions are opened in onStart and closed in onStop.
 */
package in.ispg.ollco.fragment;

import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.fenrevo.app.R;

import de.greenrobot.event.EventBus;

import in.ispg.events.CommentPostedEvent;
import in.ispg.events.ForumReplyEvent;
import in.ispg.events.FriendRequestEvent;
import in.ispg.events.LikeUpdatedEvent;
import in.ispg.image.ImageLoader;
import in.ispg.models.BasicInfo;
import in.ispg.models.Feeds;
import in.ispg.models.Friends;
import in.ispg.models.ProfileTitbits;
import in.ispg.models.request.FriendsRequest;
import in.ispg.ollco.Adapter.ProfileCursorAdapter;
import in.ispg.ollco.Constants;
import in.ispg.ollco.Enums.FragmentClass;
import in.ispg.ollco.Videos.ViedoListingFragment;
import in.ispg.ollco.activity.HomeActivity;
import in.ispg.ollco.interfaces.webrequest.IFriendsService;
import in.ispg.ollco.interfaces.webrequest.IProfileContentService;
import in.ispg.ollco.interfaces.webrequest.IProfileService;
import in.ispg.retro.WebResponseModel;
import in.ispg.sync.ProfileContentProvider;
import in.ispg.utils.FontTextView;
import in.ispg.utils.LogUtils;
import in.ispg.utils.PathUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Acts as its own loader callback, and its inner receiver and listeners reach the fragment's
 * fields directly. The host activity is cast to HomeActivity throughout, so any other host raises
 * a ClassCastException.
 */
public class UserProfileFragment extends Fragment implements LoaderManager.LoaderCallbacks<Cursor> {

    private LinearLayout llmorescrolls;

    FontTextView txtHeaderUserName;
    ImageView imgHeaderUserpic;
    ArrayList<NameValuePair> postdata;
    BasicInfo ProfileInfoList;
    LayoutInflater inflater;
    /**
     * Argument key holding the profile's user id as a string. It is also used as the key of the
     * name/value pair and of the bundle passed to the friend-circle screen.
     */
    public static final String USERID = "UserID";
    private ArrayList<NameValuePair> UserIDVal;
    View header;
    ProgressBar prbr;
    String accesstoken;
    /**
     * Friend state from the server: 0 add as friend, 1 friend, 2 request sent, 3 respond to
     * request. Any other value hides the friend button.
     */
    int friendstatus;
    /**
     * Logged-in user's id, defaulting to 0. Comparing it with UserID decides whether the profile
     * is the viewer's own.
     */
    int ownerId;
    /**
     * Bundle keys for the conversation screen. One carries the recipient list and the other
     * carries the recipient's display name.
     */
    private static String RECIPIENTS = "recipients";

    String RECIPIENTS_LIST = "Recipients_list";
    SharedPreferences preferences;

    /**
     * Feeds fetched so far, in order. Its last element's titbits date anchors the next page
     * request.
     */
    List<Feeds> FeedList = new ArrayList<Feeds>();


    Boolean headerShown = false;
    int maxScrollX = 0;
    /**
     * Starts true, so scroll paging stays off until a response returns at least 10 feeds. The
     * scroll listener sets it back to true before each page request.
     */
    private boolean isloading = true;
    /**
     * Survives view recreation because the instance is retained. It lets onStart tell a first
     * start apart from a return.
     */
    private boolean startedFlag = false;
    private boolean flagmoreopened = false;

    ListView feedListView;
    private View loading;
    ProfileCursorAdapter adapter;
    String UserID;
    /**
     * Context of calling activity
     */
    public Context context;

    ImageLoader imgLodrObj;

    private FontTextView emptytext;

    private SwipeRefreshLayout refreshLayout;


    private LinearLayout txttextstatusupdate;
    private LinearLayout txtphotostatusupdate;
    private LinearLayout txtpollstatusupdate;
    private LinearLayout txttipsstatusupdate;
    private LinearLayout layoutstatus;

    /**
     * Columns requested from the Profilefeeds provider for the list adapter. Every name must exist
     * in that table, or the loader's query fails.
     */
    private static final String[] PROJECTION = {
            "_id",
            "attachment",
            "datatype",
            "description",
            "feedcode",
            "flags",
            "friendid",
            "leadcontent",
            "liketype",
            "location",
            "ID",
            "DisplayName",
            "FirstName",
            "LastName",
            "DisplayImage",
            "Gender",
            "parentid",
            "sharedfriends",
            "TotalFriendShares",
            "TotalShares",
            "sharetype",
            "titbitsdate",
            "titbitsid",
            "totalcomments",
            "totallikes",
            "typedescription",
            "userid",
            "isliked",
            "actualdate",
            "activityid"};


    /**
     * One receiver instance for the fragment's lifetime. It is registered in onStart and
     * unregistered in onStop.
     */
    UploadBroadcastReceiver uploadBroadcastReceiver = new UploadBroadcastReceiver();


    /**
     * Builds the view, then restores the empty-state text from fields kept on the retained
     * instance. It also hides the poll and tips shortcuts based on ownership and the trainer flag.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // With the instance retained, fields such as FeedList, ProfileInfoList, startedFlag,
        // failed and emptystring survive activity recreation. onStart and the empty-state block
        // below depend on that.
        setRetainInstance(true);
        SharedPreferences pref = getActivity().getSharedPreferences(Constants.SHARED_PREF, Context.MODE_PRIVATE);
        istrainer = pref.getBoolean(Constants.PROFILE_ISTRAINER, false);

        context = getActivity();
        imgLodrObj = new ImageLoader(context);
        // The footer and header are inflated without a parent so they can be added to and removed
        // from the ListView later.
        loading = inflater.inflate(R.layout.loading_footer, null);
        View view;
        view = inflater.inflate(R.layout.user_home_fragment, container, false);

        header = inflater.inflate(R.layout.feed_header_layout, null);
        feedListView = (ListView) view.findViewById(R.id.feedListView1);
        prbr = (ProgressBar) view.findViewById(R.id.progressBar1);
        emptytext = (FontTextView) view.findViewById(android.R.id.empty);

        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_container);
        refreshLayout.setColorScheme(R.color.bg_color,
                R.color.red,
                R.color.blue,
                R.color.green);

        txttextstatusupdate = (LinearLayout) view.findViewById(R.id.imgtextstatusupdate);
        txtphotostatusupdate = (LinearLayout) view.findViewById(R.id.imgphotostatusupdate);
        txtpollstatusupdate = (LinearLayout) view.findViewById(R.id.imgpollstatusupdate);
        txttipsstatusupdate = (LinearLayout) view.findViewById(R.id.imgtipsstatusupdate);
        layoutstatus = (LinearLayout) view.findViewById(R.id.layoutstatus);


        txtaddasafriend = (FontTextView) header.findViewById(R.id.txtaddasafriend);
        txtfriendfriends = (FontTextView) header.findViewById(R.id.txtmessage);
        llmorescrolls = (LinearLayout) header.findViewById(R.id.llmorescrolls);
        emptyview = (FontTextView) header.findViewById(R.id.emptyview);

        // getArguments() must carry USERID, and the value must be numeric, because it is later
        // passed to Integer.parseInt.
        UserID = this.getArguments().getString(USERID);
        preferences = getActivity().getSharedPreferences(Constants.SHARED_PREF, Context.MODE_PRIVATE);
        accesstoken = preferences.getString(Constants.AUTH_TOKEN, "");
        ownerId = preferences.getInt(Constants.PROFILE_ID, 0);

        // After a failed load, the error text goes into the list's empty view. Otherwise a
        // non-empty emptystring, set only when the server returned no feeds, shows the header's
        // empty view instead.
        if (failed) {
            emptytext.setText(emptystring);
            emptyview.setVisibility(View.GONE);
        } else if (!emptystring.isEmpty() || !emptystring.trim().equals("")) {
            emptytext.setText("");
            emptyview.setVisibility(View.VISIBLE);
        }

        // Both branches hide the poll and tips shortcuts. The tips shortcut reappears only when
        // the profile is the viewer's own and the viewer is a trainer.
        if (Integer.parseInt(UserID) != ownerId) {
            txtpollstatusupdate.setVisibility(View.GONE);
            txttipsstatusupdate.setVisibility(View.GONE);
        } else {
            txtpollstatusupdate.setVisibility(View.GONE);
            txttipsstatusupdate.setVisibility(View.GONE);
            if (istrainer) {
                txttipsstatusupdate.setVisibility(View.VISIBLE);
            }
        }

        setRetainInstance(true);
        return view;

    }

    @Override
    public void onStart() {
        super.onStart();

        // Only the first start fetches from the network. Later starts rebuild the header and
        // adapter from the cached ProfileInfoList and the loader's existing rows.
        if (!startedFlag) {
            startedFlag = true;
            failed = false;
            loadProfileContent();

        } else {
            // Removing any leftover footer first means setHeaderAdpater ends up adding exactly
            // one. onLoadFinished removes it again once the cached cursor arrives.
            feedListView.removeFooterView(loading);
            if (ProfileInfoList != null) {
                setHeaderData(ProfileInfoList.getDisplayImage(), ProfileInfoList.getFirstName(),
                        ProfileInfoList.getLastName(), ProfileInfoList.getGender(),
                        ProfileInfoList.getID(),
                        ProfileInfoList.isSendMessage());
                setHeaderAdpater();
            }
        }
        // Click, scroll and refresh listeners are bound on every start, because onCreateView may
        // have created new views.
        listeners();

        // onResume registers as well. EventBus 2 throws if a subscriber registers twice, hence the
        // check.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
        // The action string must match the broadcast sent by the upload service, or no refresh
        // happens. onStop must unregister this receiver before the next start registers it again.
        getActivity().registerReceiver(uploadBroadcastReceiver, new IntentFilter("com.alexbbb.uploadservice.Fenrevo.broadcast.status"));


    }

    @Override
    public void onResume() {
        super.onResume();
        // This guard covers the case where onStop unregistered the fragment and the fragment
        // resumes without going through onStart's branch.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
        ((HomeActivity) getActivity()).unlockSliding();
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
        getActivity().unregisterReceiver(uploadBroadcastReceiver);

    }

    /**
     * Attaches the header once, installs a fresh adapter with no cursor, then starts or reconnects
     * loader 0. This is called after every successful profile load and on every return in onStart.
     */
    private void setHeaderAdpater() {

        // ListView would otherwise stack a second copy of the same header on each call.
        if (feedListView.getHeaderViewsCount() == 0)
            feedListView.addHeaderView(header);

        adapter = new ProfileCursorAdapter(getActivity(), null, true);
        // The footer is added before setAdapter. Older ListView versions accept header and footer
        // views only before an adapter is set.
        feedListView.addFooterView(loading);
        feedListView.setAdapter(adapter);
        // If loader 0 already exists, initLoader reuses it and redelivers its latest cursor to
        // onLoadFinished. That fills the new adapter without a new query.
        getLoaderManager().initLoader(0, null, this);
    }

    /**
     * Returns the activity's authorized adapter, or null when context is not a HomeActivity.
     */
    private RestAdapter getRestAdpater() {
        RestAdapter restAdapter = null;
        if (context instanceof HomeActivity) {
            restAdapter = ((HomeActivity) context).CreateAuthorizedAdapter();
        }
        return restAdapter;
    }

    boolean failed = false;
    boolean isrefreshinginbackground = false;

    /**
     * Fetches the basic profile, friend status and first feed page for UserID. On success it
     * rewrites the provider rows, header and adapter; on failure it records the failure for the
     * empty-state text.
     */
    public void loadProfileContent() {

        // The central spinner is shown only for a plain load. A swipe refresh already shows its
        // own indicator, and a background refresh shows none.
        if (!refreshLayout.isRefreshing() && !isrefreshinginbackground) {
            prbr.setVisibility(View.VISIBLE);
        }
        RestAdapter restAdapter = getRestAdpater();
        IProfileService profileContent =
                restAdapter.create(IProfileService.class);

        profileContent.getList("" + UserID, new Callback<WebResponseModel<ProfileTitbits>>() {
            @Override
            public void success(WebResponseModel<ProfileTitbits> webResponse, Response response) {

                // Retrofit may deliver the callback after the fragment has left; getActivity() and
                // the views would then be unusable.
                if (isRemoving() || isDetached() || !isAdded()) {
                    // Fragment is not currently added to its Activity
                    return;
                }

                if (prbr.isShown())
                    prbr.setVisibility(View.GONE);
                // Only refreshes clear the in-memory list here. A swipe refresh also clears it
                // before calling, while a background refresh relies on this step. This is also the
                // only place that resets the background flag.
                if (refreshLayout.isRefreshing() || isrefreshinginbackground) {

                    FeedList.clear();
                    isrefreshinginbackground = false;
                }
                ProfileInfoList = webResponse.Result.getBasicInfo();
                friendstatus = webResponse.Result.getFriendStatus();

                // A full first page, for example 12 feeds, re-enables paging. A page of 9 or fewer
                // leaves isloading true, so scrolling never asks for more.
                if (webResponse.Result.getFeeds().size() >= 10) {
                    isloading = false;
                }

                // With no feeds, one placeholder feed marked empty, with feed code 999, is stored
                // in place of real rows, so the cursor still has a row to render.
                if (webResponse.Result.getFeeds().size() == 0) {
                    FeedList.clear();
                    Feeds emptyfeed = new Feeds();
                    emptyfeed.setIsemptyfeed(true);
                    emptyfeed.setFeedCode(999);
                    FeedList.add(emptyfeed);
                    try {
                        ProfileContentProvider.insertData(getActivity(), FeedList, false);
                    } catch (Exception e) {
                        LogUtils.LOGD("ninad", e.getMessage());
                    }
                    failed = false;
                    emptyview.setVisibility(View.VISIBLE);
                    emptytext.setText("");
                    // Stored so onCreateView can restore the empty view after recreation.
                    emptystring = getActivity().getResources().getString(R.string.no_feed_available);

                } else {
                    try {
                        ProfileContentProvider.insertData(getActivity(), webResponse.Result.getFeeds(), false);
                    } catch (Exception e) {
                        LogUtils.LOGD("ninad", e.getMessage());
                    }
                    failed = false;
                    // Appending keeps the newest fetched item last, which loadProfileTitbits uses
                    // as its paging anchor.
                    FeedList.addAll(webResponse.Result.getFeeds());
                    emptyview.setVisibility(View.GONE);
                    emptytext.setVisibility(View.GONE);
                    emptystring = "";
                }
                setHeaderData(ProfileInfoList.getDisplayImage(), ProfileInfoList.getFirstName(),
                        ProfileInfoList.getLastName(), ProfileInfoList.getGender(),
                        ProfileInfoList.getID(),
                        ProfileInfoList.isSendMessage());
                LogUtils.LOGD("ninad", "setHeaderAdpater");
                // setHeaderAdpater adds the loading footer again. The next lines remove it and
                // stop the refresh indicator, because the data has already been stored.
                setHeaderAdpater();
                refreshLayout.setRefreshing(false);
                feedListView.removeFooterView(loading);
            }


            @Override
            public void failure(RetrofitError retrofitError) {
                if (isRemoving() || isDetached() || !isAdded()) {
                    // Fragment is not currently added to its Activity
                    return;
                }
                Toast.makeText(getActivity(), "Network Failure", Toast.LENGTH_SHORT).show();
                LogUtils.ShowToast(getActivity(), " loadProfileContent Failure /2131165414");
                prbr.setVisibility(View.GONE);
                refreshLayout.setRefreshing(false);
                // failed and emptystring together let onCreateView show the failure text again
                // after the view is rebuilt.
                failed = true;
                emptyview.setVisibility(View.GONE);
                emptytext.setText(getText(R.string.no_feed_available));
                emptystring = emptytext.getText().toString().trim();
            }
        });
        // These lines run right after the request is queued, before any response arrives.
        UserIDVal = new ArrayList<>();
        UserIDVal.add(new BasicNameValuePair(USERID, UserID));
        preferences = getActivity().getSharedPreferences(Constants.SHARED_PREF, Context.MODE_PRIVATE);
        accesstoken = preferences.getString(Constants.AUTH_TOKEN, "");
        ownerId = preferences.getInt(Constants.PROFILE_ID, 0);
    }

    /**
     * Requests the next feed page older than the last fetched item and stores it through the
     * provider. Only loadMoreDAta calls it, after checking that FeedList is not empty, so the
     * last-index lookup has an element.
     */
    public void loadProfileTitbits() {
        String timestamppair = FeedList.get(FeedList.size() - 1).getTitbitsDate();

        RestAdapter restAdapter = getRestAdpater();
        IProfileContentService profileContent =
                restAdapter.create(IProfileContentService.class);
        // The feed type is passed as the fixed value "profile-feed", with the last item's date as
        // the paging anchor.
        profileContent.getProfileFeedList("" + UserID, "profile-feed", timestamppair, new Callback<WebResponseModel<ArrayList<Feeds>>>() {
            @Override
            public void success(WebResponseModel<ArrayList<Feeds>> webResponse, Response response) {
                if (isRemoving() || isDetached() || !isAdded()) {
                    // Fragment is not currently added to its Activity
                    return;
                }
                if (prbr.isShown())
                    prbr.setVisibility(View.GONE);

                // The same 10-item rule as the first page: a shorter page ends paging.
                if (webResponse.Result.size() >= 10) {
                    isloading = false;
                }

                try {
                    // The last argument is true here and false for the first page; the provider
                    // defines what the flag means. Any exception from the insert is silently
                    // ignored.
                    ProfileContentProvider.insertData(getActivity(), webResponse.Result, true);
                } catch (Exception e) {
                }
                FeedList.addAll(webResponse.Result);
                feedListView.removeFooterView(loading);
            }


            // As in success, nothing is done once the fragment has left its activity. isloading
            // stays true.
            // Scrolling will not request again until a full reload returns a page of 10 or more
            // items.
            @Override
            public void failure(RetrofitError retrofitError) {
                if (isRemoving() || isDetached() || !isAdded()) {
                    // Fragment is not currently added to its Activity
                    return;
                }
                Toast.makeText(getActivity(), "Loading Failed", Toast.LENGTH_SHORT).show();

                if (prbr.isShown())
                    prbr.setVisibility(View.GONE);
                feedListView.removeFooterView(loading);

            }
        });
    }

    /**
     * Shows the loading footer and requests the next page. It does nothing when no feed has been
     * fetched yet, because loadProfileTitbits needs a last item.
     */
    private void loadMoreDAta() {
        if (FeedList.isEmpty())
            return;
        feedListView.addFooterView(loading);
        loadProfileTitbits();
    }

    /***********
     * HEADER MATTERS
     *********************************/

    FontTextView txtfriendfriends;
    FontTextView txtaddasafriend;
    private FontTextView emptyview;

    /**
     * Fills the header from the profile values and rebinds every header click listener, each
     * replacing the previous one. ID comes from the server's BasicInfo and is passed as the owner
     * id to the content screens, while the about-me and friends links use the UserID argument.
     */
    private void setHeaderData(String userImg, String userFirstName, String userLastName, int gender, final int ID, final boolean cansendmessage) {

        txtHeaderUserName = (FontTextView) header.findViewById(R.id.txtHeaderUsername);
        imgHeaderUserpic = (ImageView) header.findViewById(R.id.imgHeaderUserpic);

        imgLodrObj.DisplayImage(PathUtils.profileImage(userImg, gender), imgHeaderUserpic);
        // The click handler reads the profile back from this tag rather than from the field.
        imgHeaderUserpic.setTag(ProfileInfoList);
        txtHeaderUserName.setText(userFirstName + " " + userLastName);
        headerShown = true;

        FontTextView txtaboutme = (FontTextView) header.findViewById(R.id.txtaboutme);
        imgHeaderUserpic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Only the viewer's own picture opens the photo screen. Taps on other users'
                // pictures do nothing.
                if (Integer.parseInt(UserID) == ownerId) {
                    BasicInfo profileinfo = (BasicInfo) v.getTag();
                    Bundle bundle = new Bundle();
                    bundle.putString("profile_image_url", PathUtils.profileImage(profileinfo.getDisplayImage(), profileinfo.getGender()));
                    ((HomeActivity) getActivity()).
                            addFragments(FragmentClass.PROFILEPHOTOFRAGMENT, bundle);
                }
            }
        });

        txtaboutme.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // The friends list receives the owner id as a string, while the about-me screen
                // also receives it as an int under "userid".
                bundle.putString("ListType", "Freinds");
                bundle.putString("ownerid", UserID);
                bundle.putInt("userid", Integer.parseInt(UserID));
                ((HomeActivity) getActivity()).
                        addFragments(FragmentClass.ABOUTME, bundle);
            }
        });


        FontTextView txtfriends = (FontTextView) header.findViewById(R.id.txtfriends);
        txtfriends.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("ListType", "Freinds");
                bundle.putString("ownerid", UserID);
                ((HomeActivity) getActivity()).
                        addFragments(FragmentClass.FRIENDSLISTING, bundle);
            }
        });


        FontTextView txtAlbums = (FontTextView) header.findViewById(R.id.txtAlbums);
        txtAlbums.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putInt(PhotosFragment.OWNERID, ID);
                ((HomeActivity) getActivity()).
                        addFragments(FragmentClass.PHOTOSFRAGMENT, bundle);
            }
        });

        FontTextView txtEvents = (FontTextView) header.findViewById(R.id.txtEvents);
        txtEvents.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putInt(UserEventsFragment.OWNERID, ID);
                ((HomeActivity) getActivity()).
                        addFragments(FragmentClass.USEREVENTSFRAGMENT, bundle);
            }
        });

        FontTextView txtmore = (FontTextView) header.findViewById(R.id.txtmore);
        txtmore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles the extra-links row. The flag lives on the retained instance while the
                // row belongs to the current header view.
                if (flagmoreopened) {
                    llmorescrolls.setVisibility(View.GONE);
                    flagmoreopened = false;
                } else {
                    llmorescrolls.setVisibility(View.VISIBLE);
                    flagmoreopened = true;
                }

            }
        });

        FontTextView txtBlog = (FontTextView) header.findViewById(R.id.txtBlog);
        txtBlog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putInt(BlogsFragment.OWNERID, ID);
                ((HomeActivity) getActivity()).
                        addFragments(FragmentClass.BLOGSFRAGMENT, bundle);
            }
        });

        FontTextView txtBulletin = (FontTextView) header.findViewById(R.id.txtBulletin);
        txtBulletin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putInt(BulletinFragment.OWNERID, ID);
                ((HomeActivity) getActivity()).
                        addFragments(FragmentClass.BULLETINFRAGMENT, bundle);
            }
        });

        FontTextView txtArticles = (FontTextView) header.findViewById(R.id.txtArticles);
        txtArticles.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putInt(ArticlesFragment.OWNERID, ID);
                ((HomeActivity) getActivity()).
                        addFragments(FragmentClass.ARTICLESFRAGMENT, bundle);
            }
        });

        FontTextView txtVideos = (FontTextView) header.findViewById(R.id.txtVideos);
        txtVideos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // The video screen takes its owner id as a string, unlike the other content
                // screens, which take an int.
                bundle.putString(ViedoListingFragment.OWNERID, "" + ID);
                ((HomeActivity) getActivity()).
                        addFragments(FragmentClass.VIEDOLISTINGFRAGMENT, bundle);
            }
        });

        FontTextView txtPolls = (FontTextView) header.findViewById(R.id.txtPolls);
        txtPolls.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putInt(PollFragment.OWNERID, ID);
                ((HomeActivity) getActivity()).
                        addFragments(FragmentClass.POLLFRAGMENT, bundle);
            }
        });
        // The friend button depends on friendstatus, so it must be set before this call. The
        // success callback sets it just before calling setHeaderData.
        setFriendStatus();

    }

    /**
     * Maps friendstatus to the friend button's label. For example, status 2 on someone else's
     * profile shows "request sent". An unknown status, or the viewer's own profile, leaves the
     * label empty and hides the button.
     */
    private void setFriendStatus() {
        String strfriend = "";
        switch (friendstatus) {
            case 0:
                strfriend = getActivity().getResources().getString(R.string.profile_add_as_friend);
                break;
            case 1:
                strfriend = getActivity().getResources().getString(R.string.profile_friend);
                break;
            case 2:
                strfriend = getActivity().getResources().getString(R.string.profile_request_sent);
                break;
            case 3:
                strfriend = getActivity().getResources().getString(R.string.profile_respond_to_request);
                break;
            default:
                break;


        }
        if (Integer.parseInt(UserID) == ownerId) {
            strfriend = "";
        }
        if (strfriend.equals("")) {
            txtaddasafriend.setVisibility(View.GONE);
        } else {
            txtaddasafriend.setVisibility(View.VISIBLE);
            txtaddasafriend.setText(strfriend);
            // The message button is updated only when the friend button is shown. On the viewer's
            // own profile its visibility stays as the layout set it.
            if (ProfileInfoList.isSendMessage()) {
                txtfriendfriends.setVisibility(View.VISIBLE);
            } else {
                txtfriendfriends.setVisibility(View.GONE);
            }
        }
    }


    boolean istrainer = false;
    String emptystring = "";


    /**
     * Binds the friend, message, status-shortcut, scroll-paging and pull-to-refresh handlers.
     * Several of them read ProfileInfoList, friendstatus and UserID at click time rather than at
     * bind time.
     */
    public void listeners() {
        txtaddasafriend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Status 0 sends a friend request in place. Any other status opens the
                // friend-circle screen, which receives the current status and profile.
                if (friendstatus == 0) {

                    RestAdapter restAdapter = ((HomeActivity) getActivity()).CreateAuthorizedAdapter();
                    IFriendsService webservice = restAdapter.create(IFriendsService.class);
                    webservice.friendRequest(new FriendsRequest("" + UserID, 0),
                            new Callback<WebResponseModel<Integer>>() {
                                @Override
                                public void success(WebResponseModel<Integer> webResponse, Response response) {
                                    if (UserProfileFragment.this.isRemoving() || UserProfileFragment.this.isDetached() || !UserProfileFragment.this.isAdded()) {
                                        // Fragment is not currently added to its Activity
                                        return;
                                    }
                                    LogUtils.ShowToast(getActivity(), "Friend Request success");
                                    // Updated locally so the next tap opens the friend-circle
                                    // screen instead of sending a second request.
                                    friendstatus = 2;
                                    txtaddasafriend.setText(getActivity().getResources().getString(R.string.profile_request_sent));
                                }


                                @Override
                                public void failure(RetrofitError retrofitError) {
                                    if (UserProfileFragment.this.isRemoving() || UserProfileFragment.this.isDetached() || !UserProfileFragment.this.isAdded()) {
                                        // Fragment is not currently added to its Activity
                                        return;
                                    }
                                    LogUtils.ShowToast(getActivity(), " Friend Request Failure /2131165414");
                                }
                            });
                } else {

                    Bundle bundle = new Bundle();
                    bundle.putString(USERID, UserID);
                    bundle.putInt("FriendStatus", friendstatus);
                    bundle.putSerializable("ProfileInfoList", ProfileInfoList);
                    ((HomeActivity) getActivity()).addFragments(FragmentClass.FRIENDCIRCLEFRAGMENT, bundle);
                }
            }
        });

        txtfriendfriends.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                Friends friends = new Friends();
                // The conversation is opened with a one-element recipient list containing only
                // this profile's user id, plus the user's full name for display.
                friends.ID = Integer.parseInt(UserID);
                List<Friends> friendslist = new ArrayList<>();
                friendslist.add(friends);
                bundle.putSerializable(RECIPIENTS_LIST, (Serializable) friendslist);
                bundle.putString(RECIPIENTS, ProfileInfoList.getFirstName() + " " + ProfileInfoList.getLastName());
                ((HomeActivity) getActivity()).addFragments(FragmentClass.CONVERSATIONFRAGMENT, bundle);
            }
        });


        txttextstatusupdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On the viewer's own profile the status screen gets a null bundle. On anyone
                // else's profile it receives the target user id, so the post is aimed at that
                // user.
                Bundle bundle = null;
                if (Integer.parseInt(UserID) != ownerId) {
                    bundle = new Bundle();
                    bundle.putString(Constants.STATUS_TARGET_ID, UserID);
                }
                ((HomeActivity) getActivity()).addFragments(FragmentClass.STATUSFRAGMENT,
                        bundle);
            }
        });


        txtphotostatusupdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // The bundle is always created here because the photo mode key must be set even on
                // the viewer's own profile.
                if (Integer.parseInt(UserID) != ownerId) {
                    bundle.putString(Constants.STATUS_TARGET_ID, UserID);
                }
                bundle.putString(StatusFragment.opened_for, StatusFragment.photo_status);

                ((HomeActivity) getActivity()).addFragments(FragmentClass.STATUSFRAGMENT,
                        bundle);
            }
        });

        txtpollstatusupdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString(Constants.OPENED_FROM, "profile");
                ((HomeActivity) getActivity()).addFragments(FragmentClass.POLLADDFRAGMENT,
                        bundle);

            }
        });

        txttipsstatusupdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString(StatusFragment.opened_for, StatusFragment.tips_status);
                ((HomeActivity) getActivity()).addFragments(FragmentClass.STATUSFRAGMENT,
                        bundle);

            }
        });

        // Starts the next page when the list's last row, which counts header and footer, becomes
        // visible. No refresh or page load may already be running.
        feedListView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Load the next page once the end of the list is reached
                if (firstVisibleItem + visibleItemCount == totalItemCount && totalItemCount != 0)
                    if (!refreshLayout.isRefreshing() && !isloading) {
                        // Set before the friendship check, so a non-friend viewing someone else's
                        // profile turns paging off until a full reload resets it.
                        isloading = true;
                        // Paging is allowed only on the viewer's own profile or when friendstatus
                        // is not 0. In those cases the first page is all that is fetched.
                        if (friendstatus != 0 || ownerId == Integer.parseInt(UserID)) {
                            loadMoreDAta();
                        }
                    }
            }
        });

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The list is cleared before the reload, and the refreshing state hides the
                // central spinner. The success callback clears the list again.
                refreshLayout.setRefreshing(true);
                FeedList.clear();
                loadProfileContent();
            }
        });
    }

    /**
     * EventBus 2 delivers posted events to public methods named onEvent by their parameter type. A
     * status other than 0 or 1 only updates the field, leaving the button text as it was.
     */
    public void onEvent(FriendRequestEvent friendevent) {

        friendstatus = friendevent.getFriendstatus();
        switch (friendstatus) {
            case 0:
                txtaddasafriend.setText(getActivity().getResources().getString(R.string.profile_add_as_friend));
                // Dropping back to non-friend also empties the in-memory list. The provider rows
                // shown by the adapter are not touched here.
                FeedList.clear();


                break;
            case 1:
                txtaddasafriend.setText(getActivity().getResources().getString(R.string.profile_friend));
                break;

        }
    }

    /**
     * Writes a like change into the provider row. Shared items go to the share table keyed by _id,
     * other items to the feeds table keyed by titbitsid. A null shared flag counts as not shared.
     */
    public void onEvent(LikeUpdatedEvent likeevent) {
        ContentValues values = new ContentValues();
        if (likeevent.getShared() != null && likeevent.getShared()) {
            values.put("shared_TotalLikes", likeevent.getLikecount());
            values.put("shared_IsLiked", likeevent.getIsliked());
            getActivity().getContentResolver().update(Constants.ProfileShare.CONTENT_URI, values, "_id=" + likeevent.getid(), null);

        } else {
            values.put("totallikes", likeevent.getLikecount());
            values.put("isliked", likeevent.getIsliked());
            getActivity().getContentResolver().update(Constants.Profilefeeds.CONTENT_URI, values, "titbitsid=" + likeevent.getid(), null);

        }

        // adapter must already exist, which holds once a load has succeeded or onStart has rebuilt
        // it from cached data.
        adapter.notifyDataSetChanged();

    }

    /**
     * Writes a new comment count using the same table and key choice as likes. Only the
     * shared-table update is wrapped so that its exceptions are logged instead of thrown.
     */
    public void onEvent(CommentPostedEvent cmtevent) {
        ContentValues values = new ContentValues();
        if (cmtevent.getShare() != null && cmtevent.getShare()) {
            values.put("shared_TotalComments", cmtevent.getComentcount());
            try {
                getActivity().getContentResolver().update(Constants.ProfileShare.CONTENT_URI, values, "_id=" + cmtevent.getId(), null);
            } catch (Exception e) {
                LogUtils.LOGD("share", " cmtevent  exception " + e.toString());
            }

        } else {
            values.put("totalcomments", cmtevent.getComentcount());
            getActivity().getContentResolver().update(Constants.Profilefeeds.CONTENT_URI, values, "titbitsid=" + cmtevent.getId(), null);
        }
        adapter.notifyDataSetChanged();

    }

    /**
     * Stores a forum reply count as the feed row's comment total, matching the topic id against
     * titbitsid.
     */
    public void onEvent(ForumReplyEvent forumevent) {
        ContentValues values = new ContentValues();

        values.put("totalcomments", forumevent.getReply_count());
        getActivity().getContentResolver().update(Constants.Profilefeeds.CONTENT_URI, values, "titbitsid=" + forumevent.getTopic_id(), null);
        adapter.notifyDataSetChanged();

    }

    /**
     * Updates only the first FeedList entry whose titbits id equals feedid. It changes the
     * in-memory list, not the provider rows that back the adapter.
     */
    public void setLikeComment(int feedid, int feedcode, boolean isliked, int likes, int comments) {

        for (int i = 0; i < FeedList.size(); i++) {
            if (FeedList.get(i).getTitbitsId().equals(feedid)) {
                FeedList.get(i).setTotalComments(comments);
                FeedList.get(i).setTotalLikes(likes);
                FeedList.get(i).setIsLiked(isliked);
                break;
            }
        }
    }


    /**
     * Queries every row of the profile feeds table, with no filter or sort, so the list shows
     * whatever the provider currently holds.
     */
    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle bundle) {
        LogUtils.LOGD("ninad", "create loader");
        return new CursorLoader(getActivity(),
                Constants.Profilefeeds.CONTENT_URI,
                PROJECTION,
                null,
                null,
                null);

    }

    @Override
    public void onLoadFinished(Loader<Cursor> cursorLoader, Cursor cursor) {
        // changeCursor closes the previous cursor. The adapter therefore owns each cursor the
        // loader delivers.
        adapter.changeCursor(cursor);
        LogUtils.LOGD("ninad", "loadFinished");
        // Only the loading view is ever added as a footer, so any footer present is that view.
        if (feedListView.getFooterViewsCount() > 0)
            feedListView.removeFooterView(loading);
        refreshLayout.setRefreshing(false);

    }

    @Override
    public void onLoaderReset(Loader<Cursor> cursorLoader) {
        // Releases the cursor before the loader discards it, so the adapter does not read a closed
        // cursor.
        adapter.changeCursor(null);
    }


    /**
     * Reloads the profile without the central spinner. The success callback clears FeedList and
     * resets the flag; on failure the flag stays set.
     */
    public void refresUserProfileInBackground() {
        isrefreshinginbackground = true;
        loadProfileContent();
    }

    /**
     * Non-static inner class, so it reaches the fragment's state directly. It lives only as long
     * as the fragment's registration between onStart and onStop.
     */
    class UploadBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            int status = intent.getIntExtra("status", 0);
            // A missing status extra reads as 0 and is ignored. Only status 2 triggers a
            // background reload of the profile.
            if (status == 2) {
                refresUserProfileInBackground();
            }
        }
    }
}
