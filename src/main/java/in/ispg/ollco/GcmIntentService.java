package in.ispg.ollco;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import com.fenrevo.app.R;

import in.ispg.ollco.activity.HomeActivity;

/**
 * Handles a push message handed over by GcmBroadcastReceiver. The message's "id" and "msg"
 * (both strings in the push) are shown as a notification that opens HomeActivity, and are
 * broadcast as "in.ispg.ollco.HomeActivity.notification" (int "id", String "msg") for the open
 * HomeActivity.
 */
public class GcmIntentService extends IntentService {

	private static final String NOTIFICATION_ACTION = "in.ispg.ollco.HomeActivity.notification";
	private static final String RECEIVE_ACTION = "com.google.android.c2dm.intent.RECEIVE";
	private static final String CHANNEL_ID = "messages";

	public GcmIntentService() {
		super("GcmIntentService");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		Bundle extras = intent.getExtras();
		// Only messages are shown; other intents the receiver passes on (such as a registration
		// reply) carry no message.
		if (RECEIVE_ACTION.equals(intent.getAction()) && extras != null && !extras.isEmpty()) {
			int id = Integer.parseInt(extras.getString("id", "0"));
			String msg = extras.getString("msg");

			sendNotification(id, msg);

			Intent broadcast = new Intent(NOTIFICATION_ACTION);
			broadcast.setPackage(getPackageName());
			broadcast.putExtra("id", id);
			broadcast.putExtra("msg", msg);
			sendBroadcast(broadcast);
		}
		// Releases the wake lock the receiver took.
		GcmBroadcastReceiver.completeWakefulIntent(intent);
	}

	private void sendNotification(int id, String msg) {
		NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		if (Build.VERSION.SDK_INT >= 26) {
			manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
					getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
		}

		PendingIntent contentIntent = PendingIntent.getActivity(this, 0,
				new Intent(this, HomeActivity.class),
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

		Notification.Builder builder = Build.VERSION.SDK_INT >= 26 ? new Notification.Builder(
				this, CHANNEL_ID) : new Notification.Builder(this);
		builder.setSmallIcon(R.drawable.ic_launcher)
				.setContentTitle(getString(R.string.app_name))
				.setContentText(msg)
				.setStyle(new Notification.BigTextStyle().bigText(msg))
				.setContentIntent(contentIntent)
				.setAutoCancel(true);
		manager.notify(id, builder.build());
	}
}
