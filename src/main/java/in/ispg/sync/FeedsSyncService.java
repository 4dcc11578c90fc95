package in.ispg.sync;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Hosts FeedsSyncAdapter for the sync framework: one adapter for the service (Android keeps one
 * instance of it in the process), whose binder is returned to whoever binds the service. It is
 * not kept in a static field, which would outlive the application it was made with.
 */
public class FeedsSyncService extends Service {

	private FeedsSyncAdapter sSyncAdapter;

	@Override
	public void onCreate() {
		super.onCreate();
		sSyncAdapter = new FeedsSyncAdapter(getApplicationContext(), true);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return sSyncAdapter.getSyncAdapterBinder();
	}
}
