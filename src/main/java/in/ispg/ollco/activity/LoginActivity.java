/*
 * Runs the login screen and acts as the account authenticator activity for the device account.
 * onCreate binds the views and registers with Google Cloud Messaging when no current registration
 * id is cached. onStart then animates the logo and either logs in again on its own, using the
 * stored email and the AccountManager password, or slides the login form up. login posts the
 * credentials through Retrofit; on success it saves the token and profile to shared preferences,
 * and finishLogin adds or updates the device account before returning the result. The islogged
 * flag links the network callbacks to the delayed hiding of the form.
 */
package in.ispg.ollco.activity;

import android.accounts.Account;
import android.accounts.AccountAuthenticatorActivity;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.fenrevo.app.R;

import in.ispg.models.LoginUserModel;
import in.ispg.models.ProfileModel;
import in.ispg.models.request.LoginRequest;
import in.ispg.ollco.Constants;
import in.ispg.ollco.interfaces.webrequest.ILoginService;
import in.ispg.retro.WebResponseModel;
import in.ispg.utils.FontTextView;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicInteger;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class LoginActivity extends AccountAuthenticatorActivity {

	/**
	 * Request code passed to the Play Services error dialog in checkPlayServices.
	 */
	private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;
	/**
	 * Keys in the "GCMID" preference file; the registration id is stored together with the app
	 * versionCode it was obtained under.
	 */
	private static final String PROPERTY_APP_VERSION = "appVersion";
	public static final String PROPERTY_REG_ID = "registration_id";
	/**
	 * Milliseconds: on first start the animation waits 1500 ms, then runs for 500 ms.
	 */
	static int ANIMATION_TIME = 500, ANIMATION_OFFSET_TIME = 1500;
	RelativeLayout loginalayout;
	LinearLayout new_user_llay;
	EditText EdtEmail, EdtPassword;
	Button login;
	GoogleCloudMessaging gcm;
	SharedPreferences prefs, preferences;
	String regid;
	AtomicInteger msgId = new AtomicInteger();
	/**
	 * True only until the first onStart, so later starts skip the delay and the visible animation.
	 */
	boolean launch = true;
	ImageView logo;
	Context context;
	TextView sign_up_txv;
    FontTextView txt_forgotpwd;
	private AccountManager mAccountManager;

	// Authtoken type string.
	private String mAuthTokenType;
	/**
	 * Three states: null while a login request is in flight, true after success, false after
	 * failure; read by the delayed runnable in animateloginDown.
	 */
	Boolean islogged = null;
	ProgressBar progressBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);
		loginalayout = (RelativeLayout) findViewById(R.id.loginLayout);
        new_user_llay = (LinearLayout) findViewById(R.id.new_user_llay);
		logo = (ImageView) findViewById(R.id.imageView1);
		login = (Button) findViewById(R.id.button1);
		progressBar = (ProgressBar) findViewById(R.id.progressBar1);

		EdtEmail = (EditText) findViewById(R.id.editText1);
		EdtPassword = (EditText) findViewById(R.id.editText2);
		sign_up_txv = (TextView) findViewById(R.id.sign_up_txv);
        txt_forgotpwd = (FontTextView) findViewById(R.id.txt_forgotpwd);

		// Two separate files: "GCMID" holds the push registration, Constants.SHARED_PREF holds the
		// session token, email and profile.
		prefs = getSharedPreferences("GCMID", Context.MODE_PRIVATE);
		preferences = getSharedPreferences(Constants.SHARED_PREF, Context.MODE_PRIVATE);
		context = getApplicationContext();

		mAccountManager = AccountManager.get(getBaseContext());
		sign_up_txv.setText(getResources().getString(R.string.sign_up));
		// setGCM may call finish() when Play Services cannot be used on this device.
		setGCM();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// A later start, for example on returning from SignUp, passes 0 and 0, so the same logic
		// runs at once with no visible motion.
		if (launch) {
			animate(ANIMATION_TIME, ANIMATION_OFFSET_TIME);
			launch = false;
		} else {
			animate(0, 0);
		}

		// Called on every start; setOnClickListener replaces the earlier listener, so the
		// listeners do not pile up.
		listner();

	}

	private void listner() {
        txt_forgotpwd.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse(Constants.IMAGESURL + "User/Identify")));
            }
        });

		login.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				String email = EdtEmail.getText().toString();
				String password = EdtPassword.getText().toString();
				// Email is checked first, so an empty password is only reported once the email
				// passes; a password made only of spaces is not empty and is sent.
				if (!isValidEmail(email)) {
					Toast.makeText(context, R.string.please_enter_a_valid_email,
							Toast.LENGTH_LONG).show();
				} else if (password.isEmpty()) {
					Toast.makeText(context, R.string.please_enter_a_valid_password,
							Toast.LENGTH_LONG).show();
				} else {
					login(email, password);
				}
			}
		});

		sign_up_txv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				movetoSignUp();
			}
		});
		
		new_user_llay.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				movetoSignUp();
			}
		});
	}

	/**
	 * Null gives false; otherwise the whole text must match Patterns.EMAIL_ADDRESS, so "user" with
	 * no @ gives false.
	 */
	public boolean isValidEmail(CharSequence target) {
		if (target == null) {
			return false;
		} else {
			return android.util.Patterns.EMAIL_ADDRESS.matcher(target)
					.matches();
		}
	}

	private void movetoSignUp() {
		Intent intent = new Intent(this, SignUp.class);
		startActivity(intent);
	}

	private void animate(final int time, int offset) {
		// The Handler is created on the UI thread, so run() executes there after offset ms.
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				animatelogo(time);
				// A stored auth token marks an earlier successful login, so it logs in again with
				// the saved email and the AccountManager password for the account type given in
				// the launch intent; with no token the form slides up instead.
				if (preferences.getString(Constants.AUTH_TOKEN, null) != null) {
					String em = preferences.getString(Constants.EMAIL, null);
					String pw = mAccountManager.getPassword(new Account(em,
							getIntent().getStringExtra(Constants.ARG_ACCOUNT_TYPE)));
					login(em, pw);
				} else {
					animateloginUp(time);
				}
			}
		}, offset);

	}

	private void animatelogo(int time) {

		AnimationSet setAnim = new AnimationSet(true);

		// Shrinks the logo to 60% about its centre while the translation lifts it by 30% of the
		// parent's height.
		ScaleAnimation ScaleAnim = new ScaleAnimation(1, 0.6f, // Start
																// and end
																// values
																// for
																// the X
																// axis
																// scaling
				1, 0.6f, // Start and end values for the Y axis scaling
					
				Animation.RELATIVE_TO_SELF, 0.5f, // Pivot point of X
													// scaling
				Animation.RELATIVE_TO_SELF, 0.5f); // Pivot point of Y

		TranslateAnimation translateAnim = new TranslateAnimation(
				TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
				TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
				TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
				TranslateAnimation.RELATIVE_TO_PARENT, -.3f);

		setAnim.addAnimation(translateAnim);
		setAnim.addAnimation(ScaleAnim);

		// Both flags are needed for the logo to keep its final scaled and raised position after
		// the animation ends.
		setAnim.setFillAfter(true);
		setAnim.setFillEnabled(true);

		setAnim.setInterpolator(new DecelerateInterpolator());
		setAnim.setDuration(time);
		logo.setAnimation(setAnim);
	}

	private void animateloginUp(int time) {
		// Made visible first, then slides from one parent height below into place.
		loginalayout.setVisibility(LinearLayout.VISIBLE);
		TranslateAnimation translateAnim = new TranslateAnimation(
				TranslateAnimation.ABSOLUTE, 0.0f, TranslateAnimation.ABSOLUTE,
				0.0f, TranslateAnimation.RELATIVE_TO_PARENT, 1.0f,
				TranslateAnimation.RELATIVE_TO_PARENT, 0.0f);
		translateAnim.setDuration(time);
		loginalayout.setAnimation(translateAnim);
	}

	/**
	 * Slides the form down and shows the progress bar while a login request runs.
	 */
	private void animateloginDown() {
		TranslateAnimation translateAnim = new TranslateAnimation(
				TranslateAnimation.ABSOLUTE, 0.0f, TranslateAnimation.ABSOLUTE,
				0.0f, TranslateAnimation.RELATIVE_TO_PARENT, 0.0f,
				TranslateAnimation.RELATIVE_TO_PARENT, 1.0f);
		translateAnim.setDuration(ANIMATION_TIME);
		loginalayout.setAnimation(translateAnim);
		progressBar.setVisibility(ProgressBar.VISIBLE);
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				// The form stays visible only if the login has already failed (islogged false)
				// within ANIMATION_TIME, because the failure path has just slid it back up; null
				// (still waiting) or true hides it.
				if (islogged == null || islogged) {
					loginalayout.setVisibility(RelativeLayout.GONE);
				}
			}
		}, ANIMATION_TIME);

	}

	private void registerInBackground() {
		// gcm.register blocks on the network, so it runs in doInBackground; the returned message
		// is ignored by the empty onPostExecute.
		new AsyncTask<Void, Void, String>() {
			@Override
			protected String doInBackground(Void... params) {
				String msg = "";
				try {
					if (gcm == null) {
						gcm = GoogleCloudMessaging.getInstance(context);
					}
					// On IOException nothing is stored, so the id stays uncached and the next
					// onCreate tries again.
					regid = gcm.register(Constants.GCM_SENDER_ID);
					msg = "Device registered, registration ID=" + regid;

					// Persist the regID - no need to register again.
					storeRegistrationId(context, regid);
				} catch (IOException ex) {
					msg = "Error :" + ex.getMessage();
				}
				return msg;
			}

			@Override
			protected void onPostExecute(String msg) {
			}
		}.execute(null, null, null);
	}

	private void setGCM() {
		// Registration is attempted only when Play Services is available and no id is cached for
		// the current app version.
		if (checkPlayServices()) {
			gcm = GoogleCloudMessaging.getInstance(this);
			regid = getRegistrationId(context);
			Log.d("devtag", "Reg id is =" + regid);
			if (regid.isEmpty()) {
				registerInBackground();
			}
		} else {
			Log.i("Devtag", "No valid Google Play Services APK found.");
		}
	}

	/**
	 * Returns "" when no id is saved or when the saved versionCode differs from the current one;
	 * for example, saved 3 and current 4 gives "", which makes setGCM register again.
	 */
	private String getRegistrationId(Context context) {
		String registrationId = prefs.getString(PROPERTY_REG_ID, "");
		if (registrationId.isEmpty()) {
			return "";
		}
		// Check if app was updated; if so, it must clear the registration ID
		// since the existing regID is not guaranteed to work with the new
		// app version.
		int registeredVersion = prefs.getInt(PROPERTY_APP_VERSION, 0);
		int currentVersion = getAppVersion(context);
		if (registeredVersion != currentVersion) {
			return "";
		}
		return registrationId;
	}

	/**
	 * Uses commit rather than apply; this runs on the AsyncTask's background thread, so the
	 * synchronous write does not block the UI.
	 */
	private void storeRegistrationId(Context context, String regId) {
		final SharedPreferences prefs = LoginActivity.this.prefs;
		int appVersion = getAppVersion(context);
		Log.i("devtag", "Saving regId on app version " + appVersion);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(PROPERTY_REG_ID, regId);
		editor.putInt(PROPERTY_APP_VERSION, appVersion);
		editor.commit();
	}

	/**
	 * Reads this package's versionCode; NameNotFoundException is rethrown unchecked.
	 */
	private static int getAppVersion(Context context) {
		try {
			PackageInfo packageInfo = context.getPackageManager()
					.getPackageInfo(context.getPackageName(), 0);
			return packageInfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			throw new RuntimeException("Could not get package name: " + e);
		}
	}

	/**
	 * A fixable error shows Google's resolution dialog, and any other error finishes the activity;
	 * both return false.
	 */
	private boolean checkPlayServices() {
		int resultCode = GooglePlayServicesUtil
				.isGooglePlayServicesAvailable(this);
		if (resultCode != ConnectionResult.SUCCESS) {
			if (GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {
				GooglePlayServicesUtil.getErrorDialog(resultCode, this,
						PLAY_SERVICES_RESOLUTION_REQUEST).show();
			} else {
				Log.i("devtag", "This device is not supported.");
				finish();
			}
			return false;
		}
		return true;
	}

	private void login(final String email, final String Password) {
		// Reset before animateloginDown so its delayed check treats a request still in flight as
		// "hide the form".
		islogged = null;

		animateloginDown();

		RestAdapter restAdapter = new RestAdapter.Builder().setEndpoint(
				Constants.URL).build();
		ILoginService login = restAdapter.create(ILoginService.class);
		login.getLogin(new LoginRequest(email, Password, true),
				new Callback<WebResponseModel<LoginUserModel>>() {

					@Override
					public void success(
							WebResponseModel<LoginUserModel> loginUserModelWebResponse,
							Response response) {

						// Only a StatusCode of 200 inside the response body counts as success; any
						// other value is reported as wrong credentials even though the HTTP call
						// itself succeeded.
						if (loginUserModelWebResponse.StatusCode == 200) {
							LoginUserModel loginresult = loginUserModelWebResponse.Result;
							String token = loginresult.getToken();
							ProfileModel profile = loginresult.getProfile();
							islogged = true;
							Log.v("Authentication", "Token received");
							SharedPreferences.Editor editor = preferences.edit();
							editor.putString(Constants.AUTH_TOKEN, token);
							editor.putString(Constants.EMAIL, email);
							// Clears any password kept in preferences; the password is passed on
							// only to the AccountManager in finishLogin.
							editor.remove(Constants.PASSWORD);
							editor.putInt(Constants.PROFILE_ID, profile.getID());
							editor.putString(Constants.PROFILE_DISPLAY_NAME,
									profile.getDisplayName());
							editor.putString(Constants.PROFILE_FIRST_NAME,
									profile.getFirstName());
							editor.putString(Constants.PROFILE_LAST_NAME,
									profile.getLastName());
							editor.putString(Constants.PROFILE_DISPLAY_IMAGE,
									profile.getDisplayImage());
							editor.putInt(Constants.PROFILE_GENDER,
									profile.getGender());
							editor.putBoolean(Constants.PROFILE_ISTRAINER, profile.isIsTrainer());
							// apply() is asynchronous, and finishLogin closes the activity
							// straight after it.
							editor.apply();
							finishLogin(profile, token, email, Password);
						} else {
							// Set before animateloginUp so the pending hide in animateloginDown
							// leaves the restored form visible.
							islogged = false;
							progressBar.setVisibility(ProgressBar.INVISIBLE);
							animateloginUp(ANIMATION_TIME);
							Toast.makeText(context, "Wrong username or password",
									Toast.LENGTH_SHORT).show();
						}

					}

					@Override
					public void failure(RetrofitError retrofitError) {
						// Covers network and conversion errors; the form comes back and the
						// Retrofit error message is shown.
						islogged = false;
						animateloginUp(ANIMATION_TIME);
						progressBar.setVisibility(ProgressBar.INVISIBLE);
						Toast.makeText(context, retrofitError.getMessage(),
								Toast.LENGTH_SHORT).show();
					}
				});

	}

	/**
	 * Reads the name, password and type back from the intent built by makeIntent. When the launch
	 * intent has IS_ADDING_ACCOUNT true, it creates the account and stores the token under
	 * "OLLCO_ACCESS_TOKEN"; otherwise it only updates the password of the existing account. The
	 * extras then go back to the AccountManager caller with RESULT_OK.
	 */
	private void finishLogin(ProfileModel profile, String token, String email, String Password) {

		Intent res = makeIntent(profile, token, email, Password);
		String accountName = res
				.getStringExtra(AccountManager.KEY_ACCOUNT_NAME);
		String accountPassword = res.getStringExtra("USER_PASS");
		final Account account = new Account(accountName,
				res.getStringExtra(AccountManager.KEY_ACCOUNT_TYPE));
		if (getIntent().getBooleanExtra("IS_ADDING_ACCOUNT", false)) {
			String authtoken = res
					.getStringExtra(AccountManager.KEY_AUTHTOKEN);
			String authtokenType = "OLLCO_ACCESS_TOKEN";
			// Creating the account on the device and setting the auth token we
			// got
			mAccountManager.addAccountExplicitly(account, accountPassword,
					null);
			mAccountManager.setAuthToken(account, authtokenType, authtoken);
		} else {
			mAccountManager.setPassword(account, accountPassword);
		}
		setAccountAuthenticatorResult(res.getExtras());
		setResult(RESULT_OK, res);
		finish();

	}

	/**
	 * The account name is the email, and the account type comes from the launch intent's
	 * "ACCOUNT_TYPE" extra; finishLogin reads the password back under the "USER_PASS" key.
	 */
	private Intent makeIntent(ProfileModel profile, String token, String email, String Password) {

		Intent res = new Intent();
        Bundle ex = new Bundle();
		ex.putString(AccountManager.KEY_ACCOUNT_NAME, email);
		ex.putString(AccountManager.KEY_ACCOUNT_TYPE,
				getIntent().getStringExtra("ACCOUNT_TYPE"));
		ex.putString(AccountManager.KEY_AUTHTOKEN, token);
		ex.putString("USER_PASS", Password);

		res.putExtras(ex);
		return res;
	}

}
