/*
 * Runs the app's main screen: a sliding side menu beside a content frame whose fragments are
 * swapped in and out, under a custom top bar with message, friend-request and notification
 * counters. Navigation from the menu, the top bar buttons and the fragments ends in loadfragemt,
 * addFragments or the show*Fragment helpers, which push onto the fragment back stack that
 * onBackPressed unwinds. Server calls go through adapters from CreateAuthorizedAdapter, which read
 * the shared accesstoken field on each request and log the user out on a 401. Profile data,
 * privacy circles and the activity list are cached in shared preferences for the fragments to
 * read. Results from pickers and the photo viewer are routed back to whichever fragment is
 * showing.
 */
package in.ispg.ollco.activity;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AccountManagerCallback;
import android.accounts.AccountManagerFuture;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.res.Configuration;
import android.database.Cursor;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.webkit.ValueCallback;
import android.widget.ImageButton;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationServices;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu.OnOpenListener;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;
import com.fenrevo.app.R;

import in.ispg.models.BasicInfo;
import in.ispg.models.LoginUserModel;
import in.ispg.models.NotoficationCountsModel;
import in.ispg.models.PrivacyTypeModel;
import in.ispg.models.ProfileModel;
import in.ispg.models.ProfileTitbits;
import in.ispg.models.TipsActivity;
import in.ispg.models.request.LoginRequest;
import in.ispg.models.request.SendLocation;
import in.ispg.ollco.Constants;
import in.ispg.ollco.Enums.FragmentClass;
import in.ispg.ollco.ObjectSerializer;
import in.ispg.ollco.SetActionBarOnBackPress;
import in.ispg.ollco.fragment.AlbumAddFragment;
import in.ispg.ollco.fragment.ArticleAddFragment;
import in.ispg.ollco.fragment.ArticlesFragment;
import in.ispg.ollco.fragment.BlogAddFragment;
import in.ispg.ollco.fragment.BlogsFragment;
import in.ispg.ollco.fragment.BulletinAddFragment;
import in.ispg.ollco.fragment.BulletinFragment;
import in.ispg.ollco.fragment.CommentFragment;
import in.ispg.ollco.fragment.CreateEventFragment;
import in.ispg.ollco.fragment.CustomPrivacyFragment;
import in.ispg.ollco.fragment.FindFriendsListing;
import in.ispg.ollco.fragment.ForumPostFragment;
import in.ispg.ollco.fragment.FriendRquestListing;
import in.ispg.ollco.fragment.LikeFragment;
import in.ispg.ollco.fragment.MenuFragment;
import in.ispg.ollco.fragment.PhotoAddFragment;
import in.ispg.ollco.fragment.PollAddFragment;
import in.ispg.ollco.fragment.ProfilePhotoFragment;
import in.ispg.ollco.fragment.ShareFragment;
import in.ispg.ollco.fragment.StatusFragment;
import in.ispg.ollco.fragment.TitbitsMainFragment;
import in.ispg.ollco.fragment.UserEventsFragment;
import in.ispg.ollco.fragment.UserProfileFragment;
import in.ispg.ollco.interfaces.MenuButtonClicked;
import in.ispg.ollco.interfaces.MenuFragmentOnclickListner;
import in.ispg.ollco.interfaces.RearmListner;
import in.ispg.ollco.interfaces.webrequest.ILoginService;
import in.ispg.ollco.interfaces.webrequest.INotificationCountersService;
import in.ispg.ollco.interfaces.webrequest.IPrivacyCirclesService;
import in.ispg.ollco.interfaces.webrequest.IProfileContentService;
import in.ispg.ollco.interfaces.webrequest.IProfileService;
import in.ispg.ollco.interfaces.webrequest.ITipsActivityService;
import in.ispg.ollco.interfaces.webrequest.Ilocationservice;
import in.ispg.retro.WebResponseModel;
import in.ispg.utils.FontTextView;
import in.ispg.utils.LogUtils;
import in.ispg.utils.PathUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import retrofit.ErrorHandler;
import retrofit.RequestInterceptor;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Implements the callbacks that the side menu and the fragments call into, plus the Play services
 * connection and location callbacks, which are used only to report the last known location each
 * time the activity resumes.
 */
public class HomeActivity extends SlidingFragmentActivity implements
		MenuButtonClicked, MenuFragmentOnclickListner,
		GoogleApiClient.ConnectionCallbacks,
		GoogleApiClient.OnConnectionFailedListener, LocationListener {
	Context context;
	/**
	 * Set by the first back press on the home feed and cleared by a timer 5 seconds later; a
	 * second press while it is true finishes the activity.
	 */
	boolean onceBackpressed = false;
	/**
	 * The fragment most recently created for the content frame. It is restored from saved state
	 * under the key mContent and checked after the privacy list loads, so that a status fragment
	 * can refresh its spinner.
	 */
	private Fragment mContent;
	ImageButton actionMenu, actionMessage, actionFrendReq, actionNotification;
	FontTextView messageCount, FreendreqCount, NotificationCount;
	/**
	 * Value sent in the Authorization header by every adapter from CreateAuthorizedAdapter. It is
	 * read at request time, so reassigning it after a token refresh also affects adapters already
	 * built.
	 */
	String accesstoken;
	boolean notshowactionbar = false;
	/**
	 * These extra keys match the literals read from the photo viewer's result in onActivityResult.
	 */
	public static final String FEED_ID = "feedid";
	public static final String FEED_TYPE = "feedtype";
	public static final String LIKES = "likes";
	public static final String COMMENTS = "comments";
	public static final String ISLIKED = "isliked";

	/**
	 * Request code for the photo viewer; its result carries the like and comment state of one feed
	 * item.
	 */
	public static final int PHOTO_VIEW_REQUESTCODE = 10;
	SharedPreferences preferences;
	String key = "";
	/**
	 * Each flag is set once its request finishes, whether it succeeds or fails. The progress
	 * dialog from loadPrivacyCirclesAndActivity is dismissed by whichever callback finds the other
	 * flag already set.
	 */
	boolean flagprivacyloaded = false;
	boolean flagtitbitcategoryloaded = false;
	/**
	 * Tracks the current orientation; set in initialCalc and kept up to date by
	 * onConfigurationChanged.
	 */
	boolean portaitmode = true;
	/**
	 * True when isTablet judged the device a tablet; isTabletLandScape relies on it, and it stays
	 * false until initialCalc runs.
	 */
	boolean tab = false;
	boolean flagactivitylistloaded = false;

	private GoogleApiClient mGoogleApiClient;

	/**
	 * Profile values copied from preferences in loadPrivacyCirclesAndActivity, defaulting to 0 or
	 * an empty string when nothing is stored.
	 */
	Integer ID;
	String DisplayName;
	String FirstName;
	String LastName;
	String DisplayImage;
	Integer Gender;

	/**
	 * Forwards a broadcast's id and msg extras to the status fragment when it is the content
	 * frame's current fragment. Other fragments ignore the broadcast, and a missing id arrives as
	 * 0.
	 */
	private BroadcastReceiver myReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			Fragment f = getSupportFragmentManager().findFragmentById(
					R.id.content_frame);
			if (f instanceof StatusFragment) {
				((StatusFragment) f).showNotification(
						intent.getIntExtra("id", 0),
						intent.getStringExtra("msg"));
			}

		}
	};

	@Override
	public void onResume() {
		super.onResume();

		// Registered here and unregistered in onPause, so these broadcasts reach the activity only
		// while it is in the foreground.
		registerReceiver(myReceiver, new IntentFilter(
				"in.ispg.ollco.HomeActivity.notification"));

		// Builds and connects a fresh Play services client on each resume; onConnected then
		// reports the last known location.
		setupLocation();

	}

	@Override
	public void onPause() {
		super.onPause();
		unregisterReceiver(myReceiver);

		// The client is null when Play services were unavailable at resume time.
		if (mGoogleApiClient != null) {
			mGoogleApiClient.disconnect();
		}
	}

	@SuppressLint("NewApi")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home);
		preferences = getSharedPreferences(Constants.SHARED_PREF,
				Context.MODE_PRIVATE);
		// Prefixes the stored token for the Authorization header; with no stored token the value
		// is the prefix alone.
		accesstoken = "Bearer "
				+ preferences.getString(Constants.AUTH_TOKEN, "");

		context = this;

		AdView mAdView = (AdView) findViewById(R.id.adView);

		// The layout may omit the ad view, in which case no ad is requested.
		if (mAdView != null) {
			AdRequest adRequest = new AdRequest.Builder().build();
			mAdView.loadAd(adRequest);
		}

		// Must run before loadfragments, which hides actionMenu on layouts that show the menu
		// inline. At this point tab is still false, so isTabletLandScape reports false inside
		// setupActionBar.
		setupActionBar();

		initialCalc();

		loadfragments(savedInstanceState);
		intentHasExtra();
		new PathUtils(this);

	}

	/**
	 * Opens a LikeFragment on top of the home feed when the launching intent carries a bundle
	 * under profile; that bundle becomes the fragment's arguments.
	 */
	public void intentHasExtra() {

		if (getIntent().hasExtra("profile")) {

			Bundle mybundle = getIntent().getBundleExtra("profile");
			addFragments(FragmentClass.LIKEFRAGMENT, mybundle);

		}

	}

	@Override
	protected void onStart() {
		super.onStart();
		// Refreshes the counters each time the activity becomes visible, in addition to the
		// request made while the top bar is set up.
		loadnotifications();

	}

	/**
	 * Inflates the custom top bar, binds its buttons and counter views, and wires their listeners.
	 * onBackPressed calls it again for fragments annotated to restore the bar, which rebinds the
	 * views and requests the counters again.
	 */
	public void setupActionBar() {
		ActionBar actionbar = getSupportActionBar();
		actionbar.setDisplayShowHomeEnabled(false);
		actionbar.setDisplayShowCustomEnabled(true);
		actionbar.setDisplayShowTitleEnabled(false);
		actionbar.setDisplayShowCustomEnabled(true);
		LayoutInflater li = getLayoutInflater();

		View topbar = li.inflate(R.layout.topbar_layout, null);

		actionbar.setCustomView(topbar);

		// The custom view's parent is the support toolbar; zeroing its insets lets the bar span
		// the full width.
		Toolbar parent = (Toolbar) topbar.getParent();
		parent.setContentInsetsAbsolute(0, 0);

		actionMenu = (ImageButton) actionbar.getCustomView().findViewById(
				R.id.button1);
		actionMessage = (ImageButton) actionbar.getCustomView().findViewById(
				R.id.message);

		actionFrendReq = (ImageButton) actionbar.getCustomView().findViewById(
				R.id.friendreq);
		actionNotification = (ImageButton) actionbar.getCustomView()
				.findViewById(R.id.notification);

		messageCount = (FontTextView) actionbar.getCustomView().findViewById(
				R.id.FontTextView2);

		FreendreqCount = (FontTextView) actionbar.getCustomView().findViewById(
				R.id.FontTextView1);

		NotificationCount = (FontTextView) actionbar.getCustomView()
				.findViewById(R.id.FontTextView);

		// In tablet landscape the menu is not slid, so the toggle button is hidden.
		if (isTabletLandScape()) {
			actionMenu.setVisibility(View.GONE);
		} else {
			actionMenu.setVisibility(View.VISIBLE);
		}

		unlockSliding();
		loadnotifications();

		listner();
	}

	void initialCalc() {

		int orientationtype = getResources().getConfiguration().orientation;

		// ORIENTATION_LANDSCAPE is a static constant reached here through an instance.
		if (orientationtype == getResources().getConfiguration().ORIENTATION_LANDSCAPE) {
			portaitmode = false;
		} else {
			portaitmode = true;
		}

		// Computed once here, so a later rotation does not change whether the device counts as a
		// tablet.
		tab = isTablet(context);
	}

	/**
	 * Saves whichever non-menu fragment is visible, so that onRestoreInstanceState and
	 * loadfragments can restore mContent from it.
	 */
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		LogUtils.LOGD("saved fragment", "orientation changed");
		getSupportFragmentManager().putFragment(outState, "mContent",
				getVisibleFragment());
	}

	/**
	 * Restores mContent from the saved bundle; with a null bundle mContent keeps its current
	 * value.
	 */
	private void instantiateFragments(Bundle inState) {
		FragmentManager fm = getSupportFragmentManager();
		fm.beginTransaction();

		LogUtils.LOGD("jithish", "instantiateFragments ");

		if (inState != null) {
			mContent = fm.getFragment(inState, "mContent");
		}
	}

	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		LogUtils.LOGD("jithish", "onRestoreInstanceState ");

		instantiateFragments(savedInstanceState);
	}

	/**
	 * Counts a device as a tablet when its screen size class is large or extra large and its
	 * density is tv, high, default, medium or extra high; any other density returns false. For
	 * example, a large screen at 240 dpi (high) passes, while the same screen at 480 dpi does not.
	 */
	Boolean isTablet(Context context) {
		// Size classes compare as small 1, normal 2, large 3 and xlarge 4, so this is true for
		// both large and xlarge.
		boolean xlarge = ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= 3);
		boolean large = ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE);
		if (xlarge || large) {
			DisplayMetrics dm = new DisplayMetrics();
			((Activity) context).getWindowManager().getDefaultDisplay()
					.getMetrics(dm);

			if (dm.densityDpi == DisplayMetrics.DENSITY_TV
					|| dm.densityDpi == DisplayMetrics.DENSITY_HIGH
					|| dm.densityDpi == DisplayMetrics.DENSITY_DEFAULT
					|| dm.densityDpi == DisplayMetrics.DENSITY_MEDIUM
					|| dm.densityDpi == DisplayMetrics.DENSITY_XHIGH) {

				return true;
			} else {
				return false;

			}

		} else
			return false;
	}

	/**
	 * True only on a device counted as a tablet that is currently in landscape; phones and
	 * portrait tablets use the sliding menu.
	 */
	public Boolean isTabletLandScape() {

		Configuration config = getResources().getConfiguration();

		if (tab) {
			return (config.orientation == Configuration.ORIENTATION_LANDSCAPE) ? true
					: false;
		} else {
			return false;
		}

	}

	/**
	 * Only portaitmode is refreshed here; tab keeps the value initialCalc gave it.
	 */
	public void onConfigurationChanged(Configuration conf) {
		super.onConfigurationChanged(conf);

		if (conf.orientation == getResources().getConfiguration().ORIENTATION_LANDSCAPE) {
			portaitmode = false;
		} else {
			portaitmode = true;
		}

	}

	@Override
	public void onMenuButtonClicked() {

		if (!isTabletLandScape()) {
			if (getSlidingMenu().isMenuShowing()) {
				getSlidingMenu().showContent();

			} else {
				getSlidingMenu().showMenu();
			}
		}
	}

	@Override
	public void onMenuItemClicked(FragmentClass classname, Bundle bundle) {

		if (!isTabletLandScape()) {
			if (getSlidingMenu().isMenuShowing()) {
				getSlidingMenu().showContent();

			} else {
				getSlidingMenu().showMenu();
			}

		}

		if (!classname.toString().equalsIgnoreCase("logout")) {
			loadfragemt(classname, bundle);
		} else {
			logout();
		}

	}

	/**
	 * Re-enables sliding only when the bar was actually hidden, so calling this while the bar is
	 * showing changes nothing.
	 */
	public void showActionBar() {
		if (!getSupportActionBar().isShowing()) {
			getSupportActionBar().show();

			if (!isTabletLandScape()) {
				getSlidingMenu().setSlidingEnabled(true);
			}
		}

	}

	/**
	 * Sliding stays under loadfragments' control in tablet landscape, so both locking and
	 * unlocking do nothing there.
	 */
	public void lockSliding() {
		if (!isTabletLandScape()) {
			getSlidingMenu().setSlidingEnabled(false);
		}
	}

	public void unlockSliding() {
		if (!isTabletLandScape()) {
			getSlidingMenu().setSlidingEnabled(true);
		}

	}

	/**
	 * Fetches the three counters and shows them in the top bar; on failure the previous values
	 * stay.
	 */
	public void loadnotifications() {
		RestAdapter restadapter = CreateAuthorizedAdapter();
		INotificationCountersService getcontent = restadapter
				.create(INotificationCountersService.class);
		getcontent
				.getList(new retrofit.Callback<WebResponseModel<NotoficationCountsModel>>() {

					@Override
					public void success(
							WebResponseModel<NotoficationCountsModel> arrayListWebResponseModel,
							Response response) {

						UpdateNotification(arrayListWebResponseModel.Result);
					}

					@Override
					public void failure(RetrofitError retrofitError) {

					}
				});

	}

	/**
	 * Waits 10 seconds before requesting the basic profile. It then copies each field, including
	 * the trainer flag, into preferences and asks the menu to redraw the user info.
	 */
	public void loadProfile() {

		// A Handler created this way binds to the calling thread's looper, so this method must be
		// called from a thread that has one, normally the main thread.
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				RestAdapter restadapter = CreateAuthorizedAdapter();
				IProfileContentService getcontent = restadapter
						.create(IProfileContentService.class);
				getcontent
						.getProfileBasicInfo(
								"profile-basicinfo",
								new retrofit.Callback<WebResponseModel<ProfileModel>>() {

									@Override
									public void success(
											WebResponseModel<ProfileModel> webResponse,
											Response response) {
										ProfileModel result = webResponse.Result;
										Editor editor = preferences.edit();
										editor.putInt(Constants.PROFILE_ID,
												result.getID());
										editor.putString(
												Constants.PROFILE_DISPLAY_NAME,
												result.getDisplayName());
										editor.putString(
												Constants.PROFILE_FIRST_NAME,
												result.getFirstName());
										editor.putString(
												Constants.PROFILE_LAST_NAME,
												result.getLastName());
										editor.putString(
												Constants.PROFILE_DISPLAY_IMAGE,
												result.getDisplayImage());
										editor.putInt(
												Constants.PROFILE_GENDER,
												result.getGender());
										editor.putBoolean(
												Constants.PROFILE_ISTRAINER,
												result.isIsTrainer());
										// apply writes to disk later, but the in-memory values
										// change at once, so any read of these preferences right
										// after this sees the new values.
										editor.apply();
										MenuFragment menufragment = getMenuFragment();
										if (menufragment != null) {
											menufragment.loadUserInfo();
										}
									}

									@Override
									public void failure(
											RetrofitError retrofitError) {

									}
								});

			}
		}, 10000);

	}

	/**
	 * Scans every fragment the manager holds and returns the first MenuFragment, or null when none
	 * is attached.
	 */
	public MenuFragment getMenuFragment() {
		FragmentManager fm = getSupportFragmentManager();
		List<Fragment> fragmentList = fm.getFragments();
		for (Fragment fragment : fragmentList) {
			if (fragment instanceof MenuFragment) {
				return (MenuFragment) fragment;
			}
		}
		return null;
	}

	/**
	 * Each counter shows its number capped at 9+ and is hidden entirely when the count is zero or
	 * negative.
	 */
	private void UpdateNotification(NotoficationCountsModel notificationmodel) {
		messageCount.setText(makeNotificationCount(notificationmodel.Messages));
		FreendreqCount.setText(makeNotificationCount(notificationmodel.FriendRequests));
		NotificationCount.setText(makeNotificationCount(notificationmodel.ActivityNotifications));
		messageCount.setVisibility(getVisblity(notificationmodel.Messages));
		FreendreqCount
				.setVisibility(getVisblity(notificationmodel.FriendRequests));
		NotificationCount
				.setVisibility(getVisblity(notificationmodel.ActivityNotifications));

	}

	private int getVisblity(int count) {
		return count > 0 ? View.VISIBLE : View.GONE;
	}

	/**
	 * Example: 12 gives 9+ and 7 gives 7; 0 gives 0, but getVisblity hides it.
	 */
	private String makeNotificationCount(int count) {
		return count > 9 ? "9+" : count + "";
	}

	private void FriendNotification(String string) {

	}

	/**
	 * Wires the top bar buttons. Unlike onMenuButtonClicked, the menu button toggles without a
	 * tablet landscape check, because the button is hidden in that mode.
	 */
	private void listner() {
		actionMenu.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {

				if (getSlidingMenu().isMenuShowing()) {
					getSlidingMenu().showContent();

				} else {
					getSlidingMenu().showMenu();
				}
			}
		});

		actionMessage.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// Each counter button opens its screen with a fresh bundle through loadfragemt, so
				// the screen replaces the current content and back returns to it.
				Bundle bnd = new Bundle();
				loadfragemt(FragmentClass.MESSAGESFRAGMENT, bnd);

			}
		});

		actionFrendReq.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Bundle bnd = new Bundle();
				// Asks the listing to show incoming requests rather than its other list types.
				bnd.putString(FriendRquestListing.LISTTYPE,
						FriendRquestListing.REQUESTS);

				loadfragemt(FragmentClass.FRIENDRQUESTLISTING, bnd);

			}
		});

		actionNotification.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Bundle bnd = new Bundle();

				loadfragemt(FragmentClass.NOTIFICATIONFRAGMENT, bnd);

			}
		});

		// Every opening of the menu fetches the profile again, so the menu shows the latest name
		// and picture.
		getSlidingMenu().setOnOpenListener(new OnOpenListener() {
			public void onOpen() {
				updateuserMenuDetails();
			}
		});

	}

	/**
	 * Requests the profile for the stored user id, or 0 when none is stored. It copies the basic
	 * info fields into preferences before the menu fragment in menu_frame redraws; unlike
	 * loadProfile, it stores neither the id nor the trainer flag.
	 */
	public void updateuserMenuDetails() {
		int userid = preferences.getInt(Constants.PROFILE_ID, 0);

		RestAdapter restadapter = CreateAuthorizedAdapter();
		IProfileService profileservice = restadapter
				.create(IProfileService.class);
		profileservice.getList("" + userid,
				new retrofit.Callback<WebResponseModel<ProfileTitbits>>() {

					@Override
					public void failure(RetrofitError arg0) {
					}

					@Override
					public void success(
							WebResponseModel<ProfileTitbits> profiletitbitswebresponse,
							Response arg1) {
						BasicInfo profilemodel = profiletitbitswebresponse.Result
								.getBasicInfo();
						Editor editor = preferences.edit();
						editor.putString(Constants.PROFILE_DISPLAY_NAME,
								profilemodel.getDisplayName());
						editor.putString(Constants.PROFILE_FIRST_NAME,
								profilemodel.getFirstName());
						editor.putString(Constants.PROFILE_LAST_NAME,
								profilemodel.getLastName());
						editor.putString(Constants.PROFILE_DISPLAY_IMAGE,
								profilemodel.getDisplayImage());
						editor.putInt(Constants.PROFILE_GENDER,
								profilemodel.getGender());

						editor.apply();
						MenuFragment menufragment = (MenuFragment) getSupportFragmentManager()
								.findFragmentById(R.id.menu_frame);
						if (menufragment != null) {
							menufragment.loadUserInfo();
						}
					}

				});

	}

	public void hideActionBar() {
		getSupportActionBar().hide();
	}

	/**
	 * Chooses between two layouts: without an inline menu_frame the menu lives behind the sliding
	 * content, and with one the sliding part gets an empty view and is disabled. It then restores
	 * or creates the home content, and only a fresh start loads the privacy circles and the
	 * activity list.
	 */
	private void loadfragments(Bundle savedInstanceState) {
		key = getIntent().getStringExtra("key");
		// A null result means the activity layout has no menu container, so the menu layout
		// becomes the sliding menu's behind view.
		if (findViewById(R.id.menu_frame) == null) {
			setBehindContentView(R.layout.menu_frame);

			getSlidingMenu().setSlidingEnabled(true);
			getSlidingMenu().setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
		} else {
			// add a dummy view
			View v = new View(this);
			setBehindContentView(v);
			getSlidingMenu().setSlidingEnabled(false);
			getSlidingMenu().setTouchModeAbove(
					SlidingMenu.TOUCHMODE_NONE);

			// Relies on setupActionBar having bound actionMenu earlier in onCreate.
			actionMenu.setVisibility(View.GONE);
		}

		if (savedInstanceState != null) {
			mContent = getSupportFragmentManager().getFragment(
					savedInstanceState, "mContent");
		}

		// Only a fresh start with nothing restored installs the home feed and the menu; after a
		// restore the fragment manager brings back the previous fragments itself.
		if (mContent == null) {
			mContent = new TitbitsMainFragment();
			loadPrivacyCirclesAndActivity();

			// The tag lets onActivityResult find the feed later with findFragmentByTag.
			getSupportFragmentManager()
					.beginTransaction()
					.replace(R.id.content_frame, mContent,
							FragmentClass.TITBITSMAINFRAGMENT.toString())
					.commit();

			getSupportFragmentManager().beginTransaction()
					.replace(R.id.menu_frame, new MenuFragment()).commit();

		}

		// customize the SlidingMenu
		SlidingMenu sm = getSlidingMenu();
		// Applied in both layouts; the touch mode set below replaces the one chosen in either
		// branch above.
		sm.setBehindOffsetRes(R.dimen.slidingmenu_offset);
		sm.setShadowWidthRes(R.dimen.shadow_width);
		sm.setShadowDrawable(R.drawable.shadow);
		sm.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
		sm.setBehindScrollScale(0.25f);
		sm.setFadeDegree(0.25f);
	}

	/**
	 * Reloads the token and profile fields from preferences. Unless the stored token is the
	 * literal string null, it then shows a blocking progress dialog and fetches the privacy
	 * circles and the activity list in parallel, caching each in serialized form in preferences.
	 */
	private void loadPrivacyCirclesAndActivity() {
		preferences = getSharedPreferences(Constants.SHARED_PREF,
				Context.MODE_PRIVATE);

		accesstoken = preferences.getString(Constants.AUTH_TOKEN, "");

		ID = preferences.getInt(Constants.PROFILE_ID, 0);
		DisplayName = preferences.getString(Constants.PROFILE_DISPLAY_NAME, "");
		FirstName = preferences.getString(Constants.PROFILE_FIRST_NAME, "");
		LastName = preferences.getString(Constants.PROFILE_LAST_NAME, "");
		DisplayImage = preferences
				.getString(Constants.PROFILE_DISPLAY_IMAGE, "");
		Gender = preferences.getInt(Constants.PROFILE_GENDER, 0);

		// With the literal null, no request is made and no dialog is shown.
		if (!accesstoken.equals("null")) {

			// Adds the prefix again because accesstoken was just overwritten with the raw stored
			// value.
			accesstoken = "Bearer " + accesstoken;
			final ProgressDialog prgsdialog = new ProgressDialog(this);
			prgsdialog.setIndeterminate(true);
			// The dialog is not cancelable, so it blocks the screen until both callbacks have set
			// their flags.
			prgsdialog.setCancelable(false);
			prgsdialog.setMessage("Loading..");
			prgsdialog.show();

			RestAdapter restadapter = CreateAuthorizedAdapter();
			IPrivacyCirclesService getcontent = restadapter
					.create(IPrivacyCirclesService.class);
			getcontent
					.getList(new retrofit.Callback<WebResponseModel<ArrayList<PrivacyTypeModel>>>() {

						@Override
						public void success(
								WebResponseModel<ArrayList<PrivacyTypeModel>> arrayListWebResponseModel,
								Response response) {

							ArrayList<PrivacyTypeModel> privacylist = arrayListWebResponseModel.Result;

							Editor editor = preferences.edit();
							editor.putString(
									Constants.PRIVACY_SHARE_PREFERENCE,
									ObjectSerializer.serialize(privacylist));
							// commit writes synchronously, so the spinner refresh below reads the
							// saved list.
							editor.commit();
							Log.v("privacy list", "saved");

							flagprivacyloaded = true;

							// If the status screen is already the content, it reloads its spinner
							// from the new list.
							if (mContent instanceof StatusFragment) {
								((StatusFragment) mContent).loadSpinner();
							}

							// Whichever of the two requests finishes second dismisses the dialog.
							// Failures set the flag too, so the dialog never waits on a failed
							// call.
							if (flagactivitylistloaded) {
								prgsdialog.dismiss();
							}

						}

						@Override
						public void failure(RetrofitError retrofitError) {
							flagprivacyloaded = true;
							if (flagactivitylistloaded) {
								prgsdialog.dismiss();
							}
							Log.v("privacy list", "NOT saved");

						}
					});

			ITipsActivityService getactivitycontent = restadapter
					.create(ITipsActivityService.class);
			getactivitycontent
					.getList(new retrofit.Callback<WebResponseModel<ArrayList<TipsActivity>>>() {

						@Override
						public void success(
								WebResponseModel<ArrayList<TipsActivity>> arrayListWebResponseModel,
								Response response) {

							ArrayList<TipsActivity> activitylist = arrayListWebResponseModel.Result;

							Editor editor = preferences.edit();
							editor.putString(Constants.ACTIVITY_LIST,
									ObjectSerializer.serialize(activitylist));
							editor.commit();
							flagactivitylistloaded = true;
							if (flagprivacyloaded) {
								prgsdialog.dismiss();
							}

						}

						@Override
						public void failure(RetrofitError retrofitError) {
							flagactivitylistloaded = true;
							if (flagprivacyloaded) {
								prgsdialog.dismiss();
							}
							Log.v("activity list", "NOT saved");

						}
					});

		}

	}

	/**
	 * Posts the location as longitude then latitude, both as decimal strings; the outcome is
	 * ignored.
	 */
	private void sendLocation(Location loc) {

		SendLocation sendLocation = new SendLocation(loc.getLongitude() + "",
				loc.getLatitude() + "");

		RestAdapter restadapter = CreateAuthorizedAdapter();
		Ilocationservice locationservice = restadapter
				.create(Ilocationservice.class);
		locationservice.postLocation(sendLocation,
				new retrofit.Callback<WebResponseModel<String>>() {
					@Override
					public void success(WebResponseModel<String> webResponse,
							Response arg1) {

					}

					@Override
					public void failure(RetrofitError retrofitError) {

					}
				});

	}

	/**
	 * Returns the first fragment in the manager's list that is visible and is not the menu, or
	 * null. When several added fragments are visible, the order of that list decides which one is
	 * returned.
	 */
	public Fragment getVisibleFragment() {
		FragmentManager fragmentManager = HomeActivity.this
				.getSupportFragmentManager();
		List<Fragment> fragments = fragmentManager.getFragments();
		for (Fragment fragment : fragments) {
			if (fragment != null && fragment.isVisible()
					&& !(fragment instanceof MenuFragment)) {
				LogUtils.LOGD("saved fragment", fragment.toString());
				return fragment;
			}

		}
		return null;
	}

	/**
	 * On the home feed, the first press shows a hint and opens a 5 second window in which a second
	 * press finishes the activity. On the friend finder with its advanced search open, back only
	 * closes that view. Otherwise the top back stack entry is popped, and the top bar and sliding
	 * state are reset for whichever fragment is now showing.
	 */
	@Override
	public void onBackPressed() {
		Fragment fragment = getSupportFragmentManager().findFragmentById(
				R.id.content_frame);
		if (fragment instanceof TitbitsMainFragment) {
			if (!onceBackpressed) {
				Toast.makeText(this, R.string.press_back_again_to_exit,
						Toast.LENGTH_SHORT).show();

				onceBackpressed = true;
				Handler handler = new Handler();
				// Closes the exit window after 5 seconds, so two presses further apart only show
				// the hint again.
				handler.postDelayed(new Runnable() {

					@Override
					public void run() {
						onceBackpressed = false;
					}
				}, 5000);
			} else {
				finish();
			}

		} else if (fragment instanceof FindFriendsListing
				&& ((FindFriendsListing) fragment).isAdvancedSearchViewShowned()) {
			((FindFriendsListing) fragment).closeAdvanceSearchView();
		} else {
			SetActionBarOnBackPress SetActionBar;

			// A fragment can carry the SetActionBarOnBackPress annotation to have the top bar
			// rebuilt before it is popped.
			SetActionBar = fragment == null ? null : fragment.getClass().getAnnotation(
					SetActionBarOnBackPress.class);

			if (SetActionBar != null && SetActionBar.setupActionBarOnBackpress()) {
				setupActionBar();
			}

			// Pops synchronously, so the lookup on the next line sees the fragment that is now on
			// top.
			getSupportFragmentManager().popBackStackImmediate();

			fragment = getSupportFragmentManager().findFragmentById(
					R.id.content_frame);

			// Form fragments rebuild their own bar. The like and comment screens hide it and lock
			// sliding when their notshowactionbar is set. Any other fragment gets the standard bar
			// back.
			if (fragment instanceof StatusFragment) {
				((StatusFragment) fragment).setUpActionBar();

			} else if (fragment instanceof PhotoAddFragment) {
				((PhotoAddFragment) fragment).setUpActionBar();

			} else if (fragment instanceof PollAddFragment) {
				((PollAddFragment) fragment).setUpActionBar();

			} else if (fragment instanceof ForumPostFragment) {
				((ForumPostFragment) fragment).setUpActionBar();

			} else if (fragment instanceof ArticleAddFragment) {
				((ArticleAddFragment) fragment).setUpActionBar();

			} else if (fragment instanceof BlogAddFragment) {
				((BlogAddFragment) fragment).setUpActionBar();

			} else if (fragment instanceof BulletinAddFragment) {
				((BulletinAddFragment) fragment).setUpActionBar();

			} else if (fragment instanceof AlbumAddFragment) {
				((AlbumAddFragment) fragment).setUpActionBar();

			} else if (fragment instanceof PhotosViewActivity) {
				hideActionBar();
				lockSliding();
			} else if (fragment instanceof LikeFragment) {

				if (((LikeFragment) fragment).notshowactionbar) {
					hideActionBar();
					lockSliding();

				} else {
					showActionBar();
				}
			} else if (fragment instanceof CommentFragment) {
				if (((CommentFragment) fragment).notshowactionbar) {
					hideActionBar();
					lockSliding();

				} else {
					showActionBar();
				}
			} else if (fragment instanceof CreateEventFragment) {
				((CreateEventFragment) fragment).setUpActionBar();

			} else {
				LogUtils.LOGD("jithish", "on back else " + notshowactionbar);

				showActionBar();

			}

		}

	}

	/**
	 * Creates the fragment by reflection from the package prefix plus the enum's string form, and
	 * shows the top bar or leaves it by type. It then replaces the content frame with the fragment
	 * on the back stack, tagged with the same string. Any failure, such as a class that cannot be
	 * found or instantiated, is printed and the current screen stays.
	 */
	public void loadfragemt(FragmentClass classname, Bundle bundle) {

		try {

			Class<?> myclass;
			myclass = Class.forName(Constants.PACKAGE_NAME + classname);
			mContent = (Fragment) myclass.newInstance();

			// The like and comment screens decide the bar themselves, so they are left alone; the
			// photo viewer hides the bar and every other fragment shows it.
			if (mContent instanceof PhotosViewActivity) {
				hideActionBar();
			} else if (mContent instanceof LikeFragment
					|| mContent instanceof CommentFragment) {

			} else {

				showActionBar();

			}
			if (bundle != null) {
				mContent.setArguments(bundle);

			}
			final FragmentTransaction frmnttransaction = getSupportFragmentManager()
					.beginTransaction();
			frmnttransaction.setCustomAnimations(R.anim.slide_in_hor,
					R.anim.slide_out_hor, R.anim.slide_in_hor,
					R.anim.slide_out_hor);

			frmnttransaction.replace(R.id.content_frame, mContent,
					classname.toString());
			// Adding to the back stack lets onBackPressed return to the replaced fragment.
			frmnttransaction.addToBackStack(null);
			frmnttransaction.commit();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Same as loadfragemt, except that the new fragment is added over the current one instead of
	 * replacing it, so the one below stays attached and keeps its state.
	 */
	public void addFragments(FragmentClass classname, Bundle bundle) {// add

		try {

			Class<?> myclass;
			myclass = Class.forName(Constants.PACKAGE_NAME + classname);
			mContent = (Fragment) myclass.newInstance();

			if (mContent instanceof PhotosViewActivity) {
				hideActionBar();
			} else if (mContent instanceof LikeFragment
					|| mContent instanceof CommentFragment) {

			} else {

				showActionBar();

			}
			if (bundle != null) {
				mContent.setArguments(bundle);

			}
			final FragmentTransaction frmnttransaction = getSupportFragmentManager()
					.beginTransaction();
			frmnttransaction.setCustomAnimations(R.anim.slide_in_hor,
					R.anim.slide_out_hor, R.anim.slide_in_hor,
					R.anim.slide_out_hor);

			frmnttransaction.add(R.id.content_frame, mContent,
					classname.toString());

			frmnttransaction.addToBackStack(null);
			frmnttransaction.commit();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static final int SELECT_VIDEO = 1001;
	public static final int SELECT_IMAGE = 1002;
	/**
	 * Callback waiting on the file chooser result; it is answered once and then cleared.
	 */
	ValueCallback<Uri> mUploadMessage;
	final static int FILECHOOSER_RESULTCODE = 1000;

	/**
	 * Handles three kinds of result: a file chooser reply for mUploadMessage, an image or video
	 * picked from the gallery, and the photo viewer's like and comment state.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		if (requestCode == FILECHOOSER_RESULTCODE) {

			if (null == mUploadMessage)
				return;

			// A cancelled pick or a missing intent passes null to the callback.
			Uri result = data == null || resultCode != RESULT_OK ? null : data
					.getData();
			mUploadMessage.onReceiveValue(result);
			mUploadMessage = null;

		}

		if (resultCode == Activity.RESULT_OK) {
			String tempPath;
			if (requestCode == SELECT_VIDEO) {

				Uri selectedVideoUri = data.getData();

				// MEDIA GALLERY
				tempPath = getPath(selectedVideoUri);

				// When the path cannot be resolved nothing is forwarded; a video goes only to the
				// status screen.
				Fragment f = tempPath == null ? null : getSupportFragmentManager().findFragmentById(
						R.id.content_frame);

				if (f instanceof StatusFragment) {

					((StatusFragment) f).getUploadPath(tempPath, "video");
				}

			} else if (requestCode == SELECT_IMAGE) {

				Uri selectedVideoUri = data.getData();

				// MEDIA GALLERY
				tempPath = getPath(selectedVideoUri);

				// An image goes to whichever of these form screens is the current content; other
				// fragments ignore it.
				Fragment f = tempPath == null ? null : getSupportFragmentManager().findFragmentById(
						R.id.content_frame);

				if (f instanceof StatusFragment) {

					((StatusFragment) f).getUploadPath(tempPath, "photo");
				} else if (f instanceof PhotoAddFragment) {
					((PhotoAddFragment) f).getUploadPath(tempPath);
				} else if (f instanceof AlbumAddFragment) {
					((AlbumAddFragment) f).getUploadPath(tempPath);
				} else if (f instanceof ProfilePhotoFragment) {
					((ProfilePhotoFragment) f).getUploadPath(tempPath);
				} else if (f instanceof CreateEventFragment) {
					((CreateEventFragment) f).getUploadPath(tempPath);
				}

			}
		}

		// photo view result: pass the like and comment state back to the feeds
		if (requestCode == PHOTO_VIEW_REQUESTCODE) {

			if (resultCode == Activity.RESULT_OK) {

				// Missing extras fall back to 0 or false.
				int feedid = data.getIntExtra("feedid", 0);
				int feedcode = data.getIntExtra("feedtype", 0);

				int likes = data.getIntExtra("likes", 0);
				int comments = data.getIntExtra("comments", 0);

				boolean isliked = data.getBooleanExtra("isliked", false);

				// The profile and the home feed may both hold the same item, so each one is
				// updated when it is present under its tag.
				Fragment userprofilefragment = this
						.getSupportFragmentManager().findFragmentByTag(
								FragmentClass.USERPROFILEFRAGMENT.toString());

				if (userprofilefragment instanceof UserProfileFragment) {
					((UserProfileFragment) userprofilefragment)
							.setLikeComment(feedid, feedcode, isliked, likes,
									comments);
				}

				Fragment titbitsfragment = this
						.getSupportFragmentManager()
						.findFragmentByTag(
								FragmentClass.TITBITSMAINFRAGMENT.toString());

				if (titbitsfragment instanceof TitbitsMainFragment) {
					((TitbitsMainFragment) titbitsfragment).setLikeComment(
							feedid, feedcode, isliked, likes, comments);
				}

			}

		}
	}

	/**
	 * Resolves a content URI to a file path through the media store's data column, and returns
	 * null when the query yields no row or has no such column.
	 */
	private String getPath(Uri uri) {
		String[] projection = { MediaStore.MediaColumns.DATA,
				MediaStore.MediaColumns.SIZE };
		Cursor cursor = managedQuery(uri, projection, null, null, null);
		if (cursor == null || !cursor.moveToFirst()) {
			return null;
		}
		int column = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
		String filePath = column < 0 ? null : cursor.getString(column);
		return filePath;
	}

	/**
	 * Asks for confirmation first; only Yes proceeds to logoutaccount, and setCancelable(false)
	 * stops back from closing the dialog.
	 */
	void logout() {
		AlertDialog.Builder alert = new AlertDialog.Builder(this);

		alert.setTitle("Confirmation");
		alert.setMessage("Are you sure to logout?");

		alert.setCancelable(false);
		alert.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				logoutaccount();
			}
		});

		alert.setNegativeButton("No", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}
		});
		AlertDialog myalert = alert.create();
		myalert.show();

	}

	/**
	 * Removes the first stored account of the app's type and invalidates the stored token. It then
	 * wipes all preferences and four cached content tables, and restarts at the splash screen in a
	 * fresh task.
	 */
	private void logoutaccount() {

		String accountType = "com.fenrevo.app";

		AccountManager manager = AccountManager.get(this);
		Account[] accounts = manager.getAccountsByType(accountType);

		if (accounts.length != 0) {
			/* Grab the first account */
			Account account = accounts[0];
			// Removal runs asynchronously and its result is ignored.
			manager.removeAccount(account, new AccountManagerCallback<Boolean>() {
				@Override
				public void run(AccountManagerFuture<Boolean> arg0) {

				}
			}, null);
			/* Clear the credential */
			manager.invalidateAuthToken("com.fenrevo.app",
					preferences.getString(Constants.AUTH_TOKEN, ""));
		}

		// Clearing comes after the token was read for invalidation above; in the reverse order,
		// the token would already be gone.
		Editor editor = preferences.edit();
		editor.clear();
		editor.commit();
		ContentResolver cr = this.getContentResolver();
		cr.delete(Constants.Feed.CONTENT_URI, null, null);
		cr.delete(Constants.SharedFeed.CONTENT_URI, null, null);
		cr.delete(Constants.Profilefeeds.CONTENT_URI, null, null);
		cr.delete(Constants.ProfileShare.CONTENT_URI, null, null);
		// NEW_TASK together with CLEAR_TASK finishes every activity in the task, this one
		// included, before the splash screen starts.
		Intent loginintent = new Intent(this, SplashScreen.class);
		loginintent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_CLEAR_TASK);
		startActivity(loginintent);

	}

	/**
	 * Adds the comment screen over the current content with the feed's like and comment state as
	 * arguments, under a named back stack entry.
	 */
	public void showCommentFragment(int feedid, boolean isliked,
			int totallikes, int liketype, int feedtype, int totalcomments) {

		Fragment fragment = new CommentFragment();

		Bundle bnd = new Bundle();
		bnd.putInt("feedid", feedid);
		bnd.putBoolean("isliked", isliked);
		bnd.putInt("totallikes", totallikes);

		bnd.putInt("liketype", liketype);
		bnd.putInt("feedtype", feedtype);
		bnd.putInt("totalcomments", totalcomments);

		fragment.setArguments(bnd);
		final FragmentTransaction frmnttransaction = getSupportFragmentManager()
				.beginTransaction();
		frmnttransaction.setCustomAnimations(R.anim.slide_in_hor,
				R.anim.slide_out_hor, R.anim.slide_in_hor, R.anim.slide_out_hor);
		frmnttransaction.add(R.id.content_frame, fragment, "comment_fragment");
		frmnttransaction.addToBackStack("comment_fragment");
		frmnttransaction.commit();

	}

	/**
	 * Adds the like list over the current content under a named back stack entry, so back removes
	 * only this screen.
	 */
	public void showLikeDetailFragment(int feedid, int liketype) {
		Fragment fragment = new LikeFragment();

		Bundle bnd = new Bundle();
		bnd.putInt("feedid", feedid);
		bnd.putInt("liketype", liketype);

		fragment.setArguments(bnd);
		final FragmentTransaction frmnttransaction = getSupportFragmentManager()
				.beginTransaction();
		frmnttransaction.setCustomAnimations(R.anim.slide_in_hor,
				R.anim.slide_out_hor, R.anim.slide_in_hor, R.anim.slide_out_hor);
		frmnttransaction.add(R.id.content_frame, fragment, "like_fragment");
		frmnttransaction.addToBackStack("like_fragment");
		frmnttransaction.commit();

	}

	public void showShareFragment(String feedid, String feedtype,
			String imageurl, String title, String description) {

		// The argument order differs here: newInstance takes feedtype before feedid.
		Fragment fragment = ShareFragment.newInstance(feedtype, feedid,
				imageurl, title, description);

		final FragmentTransaction frmnttransaction = getSupportFragmentManager()
				.beginTransaction();
		frmnttransaction.setCustomAnimations(R.anim.slide_in_hor,
				R.anim.slide_out_hor, R.anim.slide_in_hor, R.anim.slide_out_hor);
		frmnttransaction.add(R.id.content_frame, fragment, "share_fragment");
		frmnttransaction.addToBackStack("share_fragment");
		frmnttransaction.commit();

	}

	/**
	 * Reads the checked entries from a custom privacy fragment and hands the result to the form
	 * named by parentfragment. Checked circles are counted and collected, while the first checked
	 * non-circle entry is taken by name and ends the scan. With circles, the text becomes the
	 * count: two checked circles give 2 circles selected and both ids. With nothing checked, the
	 * form is not updated.
	 */
	public void setPrivacyInFragment(Fragment fragment, String parentfragment) {

		String selection = "";
		int selectioncount = 0;
		boolean flagiscircleselection = false;

		ArrayList<PrivacyTypeModel> privacylist = ((CustomPrivacyFragment) fragment)
				.getPrivacyList();

		Fragment homefragment = null;

		// These lookups succeed only when the form was shown with a tag equal to the literal given
		// here.
		if (parentfragment.equals("status_fragment")) {
			homefragment = getSupportFragmentManager().findFragmentByTag(
					"fragment.StatusFragment");
		} else if (parentfragment.equals("photo_add_fragment")) {
			homefragment = getSupportFragmentManager().findFragmentByTag(
					"fragment.PhotoAddFragment");
		} else if (parentfragment.equals("poll_add_fragment")) {
			homefragment = getSupportFragmentManager().findFragmentByTag(
					"fragment.PollAddFragment");
		} else if (parentfragment.equals("forum_post_fragment")) {
			homefragment = getSupportFragmentManager().findFragmentByTag(
					"fragment.ForumPostFragment");
		} else if (parentfragment.equals("article_add_fragment")) {
			homefragment = getSupportFragmentManager().findFragmentByTag(
					"fragment.ArticleAddFragment");
		} else if (parentfragment.equals("blog_add_fragment")) {
			homefragment = getSupportFragmentManager().findFragmentByTag(
					"fragment.BlogAddFragment");
		} else if (parentfragment.equals("bulletin_add_fragment")) {
			homefragment = getSupportFragmentManager().findFragmentByTag(
					"fragment.BulletinAddFragment");
		} else if (parentfragment.equals("album_add_fragment")) {
			homefragment = getSupportFragmentManager().findFragmentByTag(
					"fragment.AlbumAddFragment");
		} else if (parentfragment.equals("event_add_fragment")) {
			homefragment = getSupportFragmentManager().findFragmentByTag(
					"fragment.CreateEventFragment");
		}

		Iterator<PrivacyTypeModel> itrprivacy = privacylist.iterator();

		ArrayList<Integer> selectedids = new ArrayList<Integer>();

		while (itrprivacy.hasNext()) {

			PrivacyTypeModel privacy = itrprivacy.next();

			if (privacy.isIschecked()) {

				if (privacy.getIsFriendsCircle()) {

					flagiscircleselection = true;
					selectioncount += 1;

					if (selectioncount > 1) {
						selectedids.add(privacy.getID());
					} else {
						selectedids.add(privacy.getID());
					}

				} else {
					// A non-circle choice wins: the flag is reset so its name is shown, and the
					// loop stops, so any circles counted earlier stay in the id list.
					flagiscircleselection = false;

					selection = privacy.getName();
					selectedids.add(privacy.getID());
					break;
				}

			}
		}
		// An unmatched parentfragment leaves homefragment null, but none of the branches below
		// match it either.
		if (selectedids.size() >= 1) {
			if (parentfragment.equals("status_fragment")) {
				if (!flagiscircleselection) {
					((StatusFragment) homefragment).setPrivacyText(selection,
							selectedids);

				} else {

					selection = selectioncount + " circles selected";
					((StatusFragment) homefragment).setPrivacyText(selection,
							selectedids);

				}
				((StatusFragment) homefragment)
						.setSelectedPrivacyIdList(selectedids);
			} else if (parentfragment.equals("photo_add_fragment")) {

				if (!flagiscircleselection) {
					((PhotoAddFragment) homefragment).setPrivacyText(selection,
							selectedids);
				} else {

					selection = selectioncount + " circles selected";
					((PhotoAddFragment) homefragment).setPrivacyText(selection,
							selectedids);
				}

				((PhotoAddFragment) homefragment)
						.setSelectedPrivacyIdList(selectedids);
			} else if (parentfragment.equals("poll_add_fragment")) {
				if (!flagiscircleselection) {
					((PollAddFragment) homefragment).setPrivacyText(selection,
							selectedids);
				} else {

					selection = selectioncount + " circles selected";
					((PollAddFragment) homefragment).setPrivacyText(selection,
							selectedids);
				}

				((PollAddFragment) homefragment)
						.setSelectedPrivacyIdList(selectedids);
			} else if (parentfragment.equals("forum_post_fragment")) {

				if (!flagiscircleselection) {
					((ForumPostFragment) homefragment).setPrivacyText(
							selection, selectedids);
				} else {

					selection = selectioncount + " circles selected";
					((ForumPostFragment) homefragment).setPrivacyText(
							selection, selectedids);
				}

				((ForumPostFragment) homefragment)
						.setSelectedPrivacyIdList(selectedids);
			} else if (parentfragment.equals("article_add_fragment")) {

				if (!flagiscircleselection) {
					((ArticleAddFragment) homefragment).setPrivacyText(
							selection, selectedids);
				} else {

					selection = selectioncount + " circles selected";
					((ArticleAddFragment) homefragment).setPrivacyText(
							selection, selectedids);
				}

				((ArticleAddFragment) homefragment)
						.setSelectedPrivacyIdList(selectedids);
			} else if (parentfragment.equals("blog_add_fragment")) {

				if (!flagiscircleselection) {
					((BlogAddFragment) homefragment).setPrivacyText(selection,
							selectedids);
				} else {

					selection = selectioncount + " circles selected";
					((BlogAddFragment) homefragment).setPrivacyText(selection,
							selectedids);
				}

				((BlogAddFragment) homefragment)
						.setSelectedPrivacyIdList(selectedids);
			} else if (parentfragment.equals("bulletin_add_fragment")) {

				if (!flagiscircleselection) {
					((BulletinAddFragment) homefragment).setPrivacyText(
							selection, selectedids);
				} else {

					selection = selectioncount + " circles selected";
					((BulletinAddFragment) homefragment).setPrivacyText(
							selection, selectedids);
				}
				((BulletinAddFragment) homefragment)
						.setSelectedPrivacyIdList(selectedids);
			} else if (parentfragment.equals("album_add_fragment")) {

				if (!flagiscircleselection) {
					((AlbumAddFragment) homefragment).setPrivacyText(selection,
							selectedids);
				} else {

					selection = selectioncount + " circles selected";
					((AlbumAddFragment) homefragment).setPrivacyText(selection,
							selectedids);
				}

				((AlbumAddFragment) homefragment)
						.setSelectedPrivacyIdList(selectedids);
			} else if (parentfragment.equals("event_add_fragment")) {

				if (!flagiscircleselection) {
					((CreateEventFragment) homefragment).setPrivacyText(
							selection, selectedids);
				} else {

					selection = selectioncount + " circles selected";
					((CreateEventFragment) homefragment).setPrivacyText(
							selection, selectedids);
				}

				((CreateEventFragment) homefragment)
						.setSelectedPrivacyIdList(selectedids);
			}
		}

	}

	/**
	 * Logs in again with the stored email and the password held by the account manager. On failure
	 * the user is logged out. On success the new token and profile go to the account manager and
	 * preferences, accesstoken is updated, and the listener is told to retry.
	 */
	public void requestAccessTokenWhenExpired(final RearmListner listner) {
		String email = preferences.getString(Constants.EMAIL, "");
		String Password = AccountManager.get(this).getPassword(
				new Account(email, "com.fenrevo.app"));

		// The plain adapter sends no Authorization header and has no 401 handler, so a 401 during
		// the refresh itself does not trigger logoutaccount.
		RestAdapter restadapter = CreateAdapter();
		ILoginService login = restadapter.create(ILoginService.class);
		login.getLogin(new LoginRequest(email, Password, true),
				new retrofit.Callback<WebResponseModel<LoginUserModel>>() {

					@Override
					public void failure(RetrofitError retrofitError) {
						LogUtils.ShowToast(HomeActivity.this, "on failure");
						logoutaccount();

					}

					@Override
					public void success(
							WebResponseModel<LoginUserModel> loginUserModelWebResponse,
							Response response) {
						LogUtils.ShowToast(HomeActivity.this, "on success");

						LoginUserModel loginresult = loginUserModelWebResponse.Result;
						String authtoken = loginresult.getToken();
						ProfileModel profilemodel = loginresult.getProfile();

						AccountManager mAccountManager = AccountManager
								.get(getBaseContext());
						String accountname = preferences.getString(
								Constants.EMAIL, "");
						String authtokenType = "OLLCO_ACCESS_TOKEN";
						Account account = new Account(accountname,
								"com.fenrevo.app");
						mAccountManager.setAuthToken(account, authtokenType,
								authtoken);

						Editor editor = preferences.edit();
						editor.putString(Constants.AUTH_TOKEN, authtoken);
						editor.putInt(Constants.PROFILE_ID,
								profilemodel.getID());
						editor.putString(Constants.PROFILE_DISPLAY_NAME,
								profilemodel.getDisplayName());
						editor.putString(Constants.PROFILE_FIRST_NAME,
								profilemodel.getFirstName());
						editor.putString(Constants.PROFILE_LAST_NAME,
								profilemodel.getLastName());
						editor.putString(Constants.PROFILE_DISPLAY_IMAGE,
								profilemodel.getDisplayImage());
						editor.putInt(Constants.PROFILE_GENDER,
								profilemodel.getGender());
						editor.commit();
						// Adapters built earlier pick this up on their next request, because the
						// interceptor reads the field each time.
						accesstoken = "Bearer " + authtoken;

						listner.onCompleted();

					}
				});

	}

	/**
	 * Adapter for calls that need no authorization.
	 */
	public RestAdapter CreateAdapter() {
		RestAdapter restadapter = new RestAdapter.Builder().setEndpoint(
				Constants.URL).build();
		return restadapter;
	}

	public RestAdapter CreateAuthorizedAdapter() {

		RestAdapter restadapter = new RestAdapter.Builder()
				.setEndpoint(Constants.URL)
				.setRequestInterceptor(new RequestInterceptor() {
					@Override
					public void intercept(RequestFacade request) {
						request.addHeader("Authorization", accesstoken);

					}
				})

				.setErrorHandler(new ErrorHandler() {
					@Override
					public Throwable handleError(RetrofitError cause) {
						Response r = cause.getResponse();
						// unauthorized: the session is no longer valid
						if (r != null && r.getStatus() == 401) {
							logoutaccount();
						}
						return cause;

					}
				}).build();
		return restadapter;

	}

	public void hidevirtualkeyboard() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
	}

	/**
	 * Finds the article list by its tag and asks it to reload.
	 */
	public void refreshArticleFragment() {
		ArticlesFragment articlefragment = (ArticlesFragment) getSupportFragmentManager()
				.findFragmentByTag("fragment.ArticlesFragment");

		articlefragment.refreshArticleFragment();
	}

	public void refreshBlogFragment() {
		BlogsFragment blogfragment = (BlogsFragment) getSupportFragmentManager()
				.findFragmentByTag("fragment.BlogsFragment");

		blogfragment.refreshBlogFragment();
	}

	public void refreshBulletinFragment() {
		BulletinFragment bulletinfragment = (BulletinFragment) getSupportFragmentManager()
				.findFragmentByTag("fragment.BulletinFragment");

		bulletinfragment.refreshBulletinFragment();
	}

	/**
	 * Connects only when Play services report success; otherwise mGoogleApiClient keeps its
	 * previous value.
	 */
	private void setupLocation() {
		int resp = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
		if (resp == ConnectionResult.SUCCESS) {
			mGoogleApiClient = mGoogleApiClient = new GoogleApiClient.Builder(
					this).addApi(LocationServices.API)
					.addConnectionCallbacks(this)
					.addOnConnectionFailedListener(this).build();
			mGoogleApiClient.connect();
		}

	}

	@Override
	public void onLocationChanged(Location location) {

	}

	@Override
	public void onConnectionFailed(ConnectionResult result) {

	}

	@Override
	public void onConnected(Bundle connectionHint) {
		// The fused provider's last known fix can be null, for example before any fix exists, and
		// then nothing is sent.
		Location loc = LocationServices.FusedLocationApi
				.getLastLocation(mGoogleApiClient);
		if (loc != null) {
			sendLocation(loc);
		}

	}

	@Override
	public void onConnectionSuspended(int cause) {

	}

	/**
	 * Reloads the events list in the background if it is attached under its enum tag; otherwise
	 * does nothing.
	 */
	public void refreshFragment() {
		Fragment userevent = getSupportFragmentManager().findFragmentByTag(
				FragmentClass.USEREVENTSFRAGMENT.toString());

		if (userevent instanceof UserEventsFragment) {
			((UserEventsFragment) userevent).refreshInBackground();
		}
	}

	public void refreshUserProfile()
	{
		// Reloads the profile in the background if it is attached under its enum tag; otherwise
		// does nothing.
		Fragment userprofile = getSupportFragmentManager().findFragmentByTag(
				FragmentClass.USERPROFILEFRAGMENT.toString());

		if (userprofile instanceof UserProfileFragment) {
			((UserProfileFragment) userprofile).refresUserProfileInBackground();
		}
	}

}
