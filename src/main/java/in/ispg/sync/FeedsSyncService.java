package in.ispg.sync;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Hosts FeedsSyncAdapter for the sync framework: one adapter for the process, whose binder is
 * returned to whoever binds the service.
 */
public class FeedsSyncService extends Service {

	private static final Object sSyncAdapterLock = new Object();
	private static FeedsSyncAdapter sSyncAdapter = null;

	@Override
	public void onCreate() {
		super.onCreate();
		synchronized (sSyncAdapterLock) {
			if (sSyncAdapter == null) {
				sSyncAdapter = new FeedsSyncAdapter(getApplicationContext(), true);
			}
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return sSyncAdapter.getSyncAdapterBinder();
	}
}
