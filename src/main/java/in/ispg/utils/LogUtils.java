package in.ispg.utils;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

/**
 * Logging and toast helpers used all over the app.
 */
public class LogUtils {

	public static void LOGD(String tag, String msg) {
		Log.d(tag, msg);
	}

	/**
	 * Shows msg in a short toast. Must be called on the main thread.
	 */
	public static void ShowToast(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}
}
