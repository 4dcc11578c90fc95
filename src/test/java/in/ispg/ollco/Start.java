package in.ispg.ollco;

import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AccountManagerCallback;
import android.accounts.AccountManagerFuture;
import android.accounts.IAccountAuthenticator;
import android.accounts.IAccountAuthenticatorResponse;
import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.ISyncAdapter;
import android.content.ISyncContext;
import android.content.Intent;
import android.content.SyncResult;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Process;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.fenrevo.app.R;
import com.google.gson.Gson;

import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;
import org.robolectric.shadows.ShadowAccountManager;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBinder;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;

import in.ispg.models.request.UsersRequest;
import in.ispg.ollco.activity.HomeActivity;
import in.ispg.ollco.activity.IntroActivity;
import in.ispg.ollco.activity.LoginActivity;
import in.ispg.ollco.activity.SplashScreen;

/**
 * The host's part. On a device Android hosts the app; here Robolectric does, and this class does
 * what Robolectric leaves to the host: it starts the stand-in server, launches the launcher
 * activity, starts each activity the app asks for, has the account manager call the app's
 * authenticator (AccountManagerHost, set for every run in robolectric.properties), and shows each
 * screen: its visible text printed, a PNG saved under target/screens/. Given -Demail and
 * -Dpassword it signs in on the sign-in screen as a user would.
 *
 *     mvn -B test -Dtest=Start [-Demail=you@example.com -Dpassword=secret]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class Start {
	private static int screens;

	@Test
	public void start() throws Exception {
		TestApp.server();
		String email = System.getProperty("email");
		if (email != null) {
			register(email, System.getProperty("password"));
		}
		Activity activity = Robolectric.buildActivity(SplashScreen.class).setup().get();
		while (activity != null) {
			show(activity);
			if (activity instanceof IntroActivity) {
				while (startedNothing()) {
					activity.findViewById(R.id.btnnext).performClick();
				}
			} else if (activity instanceof LoginActivity && email != null) {
				signIn(activity, email, System.getProperty("password"));
				email = null;
			} else if (activity instanceof HomeActivity) {
				runRequestedSyncs();
				show(activity);
				activity.findViewById(R.id.button1).performClick();
				show(activity);
			}
			activity = next();
		}
	}

	/** Types the e-mail and password into the sign-in screen and presses its button. */
	public static void signIn(Activity login, String email, String password) throws Exception {
		TestApp.waitFor(() -> login.findViewById(R.id.loginLayout).isShown());
		((EditText) login.findViewById(R.id.editText1)).setText(email);
		((EditText) login.findViewById(R.id.editText2)).setText(password);
		int toasts = ShadowToast.shownToastCount();
		login.findViewById(R.id.button1).performClick();
		TestApp.waitFor(() -> login.isFinishing() || ShadowToast.shownToastCount() > toasts);
		if (!login.isFinishing()) {
			System.out.println("== toast: " + ShadowToast.getTextOfLatestToast());
		}
	}

	/** Signs the user up with the stand-in server (as the app's sign-up does), so it knows them. */
	public static void register(String email, String password) throws Exception {
		HttpURLConnection put = (HttpURLConnection) new URL(Constants.URL + "users").openConnection();
		put.setRequestMethod("PUT");
		put.setDoOutput(true);
		put.setRequestProperty("Content-Type", "application/json");
		String name = email.substring(0, email.indexOf('@'));
		put.getOutputStream().write(new Gson().toJson(new UsersRequest(email, name, "", password,
				"01-Jan-1990", "1")).getBytes("UTF-8"));
		System.out.println("== registered " + email + " with the stand-in server: HTTP " + put.getResponseCode());
	}

	private static boolean startedNothing() {
		return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() == null;
	}

	/** Starts the next activity the app asked for, as Android would; null when there is none. */
	public static Activity next() throws Exception {
		shadowOf(Looper.getMainLooper()).idle();
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		if (intent == null) {
			return null;
		}
		if (intent.getComponent() == null) {
			System.out.println("== the app asks Android to open " + intent.getAction() + " " + intent.getData());
			return null;
		}
		Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/**
	 * What Android's sync manager does with the syncs the app requested: binds the app's sync
	 * service and runs it with each request's account and extras.
	 */
	public static void runRequestedSyncs() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		for (Account account : AccountManager.get(app).getAccounts()) {
			ShadowContentResolver.Status status = ShadowContentResolver.getStatus(account, Constants.CONTENT_AUTHORITY);
			if (status == null || status.syncRequests == 0) {
				continue;
			}
			status.syncRequests = 0;
			IBinder adapter = bindDeclaredService("android.content.SyncAdapter");
			CountDownLatch finished = new CountDownLatch(1);
			ShadowBinder.setCallingUid(Process.SYSTEM_UID);
			ISyncAdapter.Stub.asInterface(adapter).startSync(new ISyncContext.Stub() {
				@Override
				public void sendHeartbeat() {
				}

				@Override
				public void onFinished(SyncResult result) {
					finished.countDown();
				}
			}, Constants.CONTENT_AUTHORITY, account, status.syncExtras == null ? new Bundle() : status.syncExtras);
			ShadowBinder.setCallingUid(Process.myUid());
			TestApp.waitFor(() -> finished.getCount() == 0);
		}
	}

	/**
	 * What Android does with the services the app started (the upload service): creates each and
	 * hands it its start intent.
	 */
	public static void runStartedServices() throws Exception {
		Intent intent;
		while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
			Class<? extends Service> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Service.class);
			Robolectric.buildService(type, intent).create().startCommand(0, 1);
		}
	}

	/**
	 * What the gallery does when the activity asked to pick a picture or video: the user picks the
	 * file, and the activity gets the media store's URI for it, which the media store (MediaStoreHost)
	 * resolves to the file's path.
	 */
	public static void pick(Activity activity, File file) {
		ShadowActivity.IntentForResult asked = shadowOf(activity).getNextStartedActivityForResult();
		Robolectric.setupContentProvider(MediaStoreHost.class, "media");
		MediaStoreHost.files.add(file.getAbsolutePath());
		Uri picked = Uri.parse("content://media/external/file/" + MediaStoreHost.files.size());
		shadowOf(activity).receiveResult(asked.intent, Activity.RESULT_OK, new Intent().setData(picked));
	}

	/** The device's media store, which knows where each picked file is (its DATA and SIZE). */
	public static class MediaStoreHost extends ContentProvider {
		static final List<String> files = new ArrayList<String>();

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			String path = files.get(Integer.parseInt(uri.getLastPathSegment()) - 1);
			MatrixCursor cursor = new MatrixCursor(new String[] { MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.SIZE });
			cursor.addRow(new Object[] { path, new File(path).length() });
			return cursor;
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	/** Binds the service the app declares for the action, as Android does. */
	private static IBinder bindDeclaredService(String action) throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Intent bind = new Intent(action).setPackage(app.getPackageName());
		ResolveInfo found = app.getPackageManager().queryIntentServices(bind, PackageManager.GET_META_DATA).get(0);
		return Robolectric.buildService(Class.forName(found.serviceInfo.name).asSubclass(Service.class), bind)
				.create().get().onBind(bind);
	}

	/** Prints the screen's visible text and saves a picture of it. */
	public static void show(Activity activity) throws Exception {
		for (int i = 0; i < 10; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
			Thread.sleep(50);
		}
		View root = activity.getWindow().getDecorView();
		StringBuilder text = new StringBuilder();
		collectText(root, text);
		System.out.println("== " + activity.getClass().getSimpleName() + ":" + text);
		File dir = new File("target/screens");
		dir.mkdirs();
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		String name = String.format("%02d-%s.png", ++screens, activity.getClass().getSimpleName());
		try (FileOutputStream out = new FileOutputStream(new File(dir, name))) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	private static void collectText(View view, StringBuilder text) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView) {
			TextView tv = (TextView) view;
			CharSequence shown = tv.getText().length() > 0 ? tv.getText() : tv.getHint();
			if (shown != null && shown.length() > 0) {
				text.append("\n   ").append(tv instanceof EditText ? "[" + shown + "]" : shown);
			}
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collectText(((ViewGroup) view).getChildAt(i), text);
			}
		}
	}

	/**
	 * What the end of the app's process does between two runs. Robolectric starts each test as a
	 * new process, but the background threads of the last one live on: a loader's query, an
	 * AsyncTask or a web call still running would deliver its result to the next test's main
	 * looper, for a screen of the ended run (a feed sync's answer would even write the last user's
	 * rows into the next test's feed). Before each test (registered in META-INF/services), this
	 * waits for them to finish; Robolectric then clears the main looper, dropping what they
	 * delivered. A content provider one of them asked for after Robolectric's reset was made for
	 * the ended run's application, with its database, and would serve the next test; the providers
	 * are forgotten again, so the next test's application makes its own.
	 */
	public static class ProcessEnd implements TestEnvironmentLifecyclePlugin {
		@Override
		public void onSetupApplicationState() {
			try {
				idle((ThreadPoolExecutor) Class.forName("android.support.v4.content.ModernAsyncTask")
						.getField("THREAD_POOL_EXECUTOR").get(null));
				idle((ThreadPoolExecutor) android.os.AsyncTask.THREAD_POOL_EXECUTOR);
				long end = System.currentTimeMillis() + 10000;
				while (callRunning() && System.currentTimeMillis() < end) {
					Thread.sleep(20);
				}
				ShadowContentResolver.reset();
			} catch (ReflectiveOperationException | InterruptedException e) {
				throw new RuntimeException(e);
			}
		}

		/**
		 * Whether a Retrofit call is under way: its thread carries the call's name until the answer
		 * is had ("Retrofit-Idle" otherwise) and runs on until it is handed to the main looper; an
		 * idle one waits for its next call.
		 */
		private static boolean callRunning() {
			for (Thread thread : Thread.getAllStackTraces().keySet()) {
				if (thread.getName().startsWith("Retrofit-") && (!thread.getName().equals("Retrofit-Idle")
						|| thread.getState() == Thread.State.RUNNABLE)) {
					return true;
				}
			}
			return false;
		}

		private static void idle(ThreadPoolExecutor pool) throws InterruptedException {
			long end = System.currentTimeMillis() + 10000;
			while ((pool.getActiveCount() > 0 || !pool.getQueue().isEmpty()) && System.currentTimeMillis() < end) {
				Thread.sleep(20);
			}
		}
	}

	/**
	 * What Android's account manager does when an account is to be added or a token is asked
	 * for: it binds the authenticator the app declares for the account type, asks it to add the
	 * account or for the token, starts the activity it answers with, and hands that activity's
	 * result to the caller.
	 */
	@Implements(AccountManager.class)
	public static class AccountManagerHost extends ShadowAccountManager {
		/** Callbacks without a handler run on the main thread, as the account manager's own do. */
		@Implementation
		protected void postToHandler(Handler handler, AccountManagerCallback<Bundle> callback,
				AccountManagerFuture<Bundle> future) {
			(handler == null ? new Handler(Looper.getMainLooper()) : handler).post(() -> callback.run(future));
		}

		/** The account of the type, as the account manager service answers when there is one. */
		@Implementation
		protected AccountManagerFuture<Bundle> getAccountByTypeAndFeatures(String accountType,
				String[] features, AccountManagerCallback<Bundle> callback, Handler handler) {
			HostFuture future = new HostFuture(null, callback, handler);
			Bundle found = new Bundle();
			for (Account account : getAccountsByType(accountType)) {
				found.putString(AccountManager.KEY_ACCOUNT_NAME, account.name);
				found.putString(AccountManager.KEY_ACCOUNT_TYPE, account.type);
			}
			future.done(found);
			return future;
		}

		@Implementation
		protected AccountManagerFuture<Bundle> addAccount(String accountType, String authTokenType,
				String[] requiredFeatures, Bundle options, Activity activity,
				AccountManagerCallback<Bundle> callback, Handler handler) {
			HostFuture future = new HostFuture(activity, callback, handler);
			try {
				authenticator().addAccount(future.response,
						accountType, authTokenType, requiredFeatures, options == null ? new Bundle() : options);
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
			return future;
		}

		/** A token, as the service asks the authenticator for one; it opens its sign-in when it holds none. */
		@Implementation
		protected AccountManagerFuture<Bundle> getAuthToken(Account account, String authTokenType, Bundle options,
				Activity activity, AccountManagerCallback<Bundle> callback, Handler handler) {
			HostFuture future = new HostFuture(activity, callback, handler);
			try {
				authenticator().getAuthToken(future.response, account, authTokenType, options == null ? new Bundle() : options);
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
			return future;
		}

		private static IAccountAuthenticator authenticator() throws Exception {
			IBinder authenticator = bindDeclaredService(AccountManager.ACTION_AUTHENTICATOR_INTENT);
			shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.ACCOUNT_MANAGER");
			return IAccountAuthenticator.Stub.asInterface(authenticator);
		}
	}

	private static class HostFuture implements AccountManagerFuture<Bundle> {
		private final Activity activity;
		private final AccountManagerCallback<Bundle> callback;
		private final Handler handler;
		private Bundle result;

		final IAccountAuthenticatorResponse response = new IAccountAuthenticatorResponse.Stub() {
			@Override
			public void onResult(Bundle value) {
				Intent intent = value.getParcelable(AccountManager.KEY_INTENT);
				if (intent != null && activity != null) {
					activity.startActivity(intent);
				} else {
					done(value);
				}
			}

			@Override
			public void onRequestContinued() {
			}

			@Override
			public void onError(int code, String message) {
				Bundle error = new Bundle();
				error.putInt(AccountManager.KEY_ERROR_CODE, code);
				error.putString(AccountManager.KEY_ERROR_MESSAGE, message);
				done(error);
			}
		};

		HostFuture(Activity activity, AccountManagerCallback<Bundle> callback, Handler handler) {
			this.activity = activity;
			this.callback = callback;
			this.handler = handler == null ? new Handler(Looper.getMainLooper()) : handler;
		}

		private void done(Bundle value) {
			result = value;
			if (callback != null) {
				handler.post(() -> callback.run(this));
			}
		}

		@Override
		public boolean cancel(boolean mayInterruptIfRunning) {
			return false;
		}

		@Override
		public boolean isCancelled() {
			return false;
		}

		@Override
		public boolean isDone() {
			return result != null;
		}

		@Override
		public Bundle getResult() {
			return result;
		}

		@Override
		public Bundle getResult(long timeout, TimeUnit unit) {
			return result;
		}
	}
}
