/*
 * Small stand-in for the upload service library's service, written for this project from the
 * way its callers use it; it is not the library's code. Declared in the manifest as
 * com.alexbbb.uploadservice.UploadService.
 *
 * startUpload(request) starts this service with the request's data in the Intent. The service
 * sends the request as multipart/form-data with HttpURLConnection (headers, the method,
 * parameters, then the files), shows a notification while it runs, and afterwards broadcasts
 * action "com.alexbbb.uploadservice.Fenrevo.broadcast.status" with the int extra "status":
 * 2 when the server answered 2xx (the value the app's receivers refresh on), 3 otherwise.
 */
package com.alexbbb.uploadservice;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

/**
 * Sends an UploadRequest as one multipart/form-data HTTP request in the background. startUpload
 * copies the request's lists and notification texts into Intent extras. onHandleIntent runs one
 * intent at a time on the IntentService worker thread. It shows an ongoing notification and
 * streams the body with a precomputed fixed length. It then swaps the notification for the
 * completed or error text, or cancels it on success when autoClear is set, and broadcasts status 2
 * for a 2xx answer and 3 otherwise.
 */
public class UploadService extends IntentService {

	private static final String BROADCAST_ACTION = "com.alexbbb.uploadservice.Fenrevo.broadcast.status";
	private static final String STATUS = "status";
	private static final int STATUS_COMPLETED = 2;
	private static final int STATUS_ERROR = 3;

	private static final String CHANNEL_ID = "uploads";
	private static final String CRLF = "\r\n";

	private static final String EXTRA_ID = "id";
	private static final String EXTRA_URL = "url";
	private static final String EXTRA_METHOD = "method";
	private static final String EXTRA_HEADER_NAMES = "headerNames";
	private static final String EXTRA_HEADER_VALUES = "headerValues";
	private static final String EXTRA_PARAM_NAMES = "paramNames";
	private static final String EXTRA_PARAM_VALUES = "paramValues";
	private static final String EXTRA_FILE_PATHS = "filePaths";
	private static final String EXTRA_FILE_PARAM_NAMES = "fileParamNames";
	private static final String EXTRA_FILE_NAMES = "fileNames";
	private static final String EXTRA_FILE_TYPES = "fileContentTypes";
	private static final String EXTRA_ICON = "icon";
	private static final String EXTRA_TITLE = "title";
	private static final String EXTRA_MESSAGE = "message";
	private static final String EXTRA_COMPLETED = "completed";
	private static final String EXTRA_ERROR = "error";
	private static final String EXTRA_AUTO_CLEAR = "autoClear";

	public UploadService() {
		super("UploadService");
	}

	public static void startUpload(UploadRequest request) {
		Intent intent = new Intent(request.context, UploadService.class);
		intent.putExtra(EXTRA_ID, request.uploadId);
		intent.putExtra(EXTRA_URL, request.url);
		intent.putExtra(EXTRA_METHOD, request.method);
		intent.putStringArrayListExtra(EXTRA_HEADER_NAMES, request.headerNames);
		intent.putStringArrayListExtra(EXTRA_HEADER_VALUES, request.headerValues);
		intent.putStringArrayListExtra(EXTRA_PARAM_NAMES, request.paramNames);
		intent.putStringArrayListExtra(EXTRA_PARAM_VALUES, request.paramValues);
		intent.putStringArrayListExtra(EXTRA_FILE_PATHS, request.filePaths);
		intent.putStringArrayListExtra(EXTRA_FILE_PARAM_NAMES, request.fileParamNames);
		intent.putStringArrayListExtra(EXTRA_FILE_NAMES, request.fileNames);
		intent.putStringArrayListExtra(EXTRA_FILE_TYPES, request.fileContentTypes);
		intent.putExtra(EXTRA_ICON, request.notificationIcon);
		intent.putExtra(EXTRA_TITLE, request.notificationTitle);
		intent.putExtra(EXTRA_MESSAGE, request.notificationMessage);
		intent.putExtra(EXTRA_COMPLETED, request.notificationCompleted);
		intent.putExtra(EXTRA_ERROR, request.notificationError);
		intent.putExtra(EXTRA_AUTO_CLEAR, request.notificationAutoClear);
		request.context.startService(intent);
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		if (intent == null) {
			return;
		}
		NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		if (Build.VERSION.SDK_INT >= 26) {
			manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
					"Uploads", NotificationManager.IMPORTANCE_LOW));
		}
		String id = intent.getStringExtra(EXTRA_ID);
		int notificationId = id != null ? id.hashCode() : 0;
		manager.notify(notificationId, notification(intent,
				intent.getStringExtra(EXTRA_MESSAGE), true));

		int status;
		try {
			int code = upload(intent);
			status = code / 100 == 2 ? STATUS_COMPLETED : STATUS_ERROR;
		} catch (IOException e) {
			Log.e("UploadService", "upload failed", e);
			status = STATUS_ERROR;
		}

		if (status == STATUS_COMPLETED
				&& intent.getBooleanExtra(EXTRA_AUTO_CLEAR, false)) {
			manager.cancel(notificationId);
		} else {
			manager.notify(notificationId, notification(intent, intent
					.getStringExtra(status == STATUS_COMPLETED ? EXTRA_COMPLETED
							: EXTRA_ERROR), false));
		}

		// This stub sends only this one final broadcast, carrying just the status, unlike the
		// library, whose broadcasts also report progress while the upload runs and carry the
		// upload id and the server's response.
		Intent broadcast = new Intent(BROADCAST_ACTION);
		broadcast.setPackage(getPackageName());
		broadcast.putExtra(STATUS, status);
		sendBroadcast(broadcast);
	}

	private Notification notification(Intent intent, String text, boolean running) {
		Notification.Builder builder = Build.VERSION.SDK_INT >= 26 ? new Notification.Builder(
				this, CHANNEL_ID) : new Notification.Builder(this);
		builder.setSmallIcon(intent.getIntExtra(EXTRA_ICON, android.R.drawable.ic_menu_upload))
				.setContentTitle(intent.getStringExtra(EXTRA_TITLE))
				.setContentText(text).setOngoing(running);
		if (running) {
			builder.setProgress(0, 0, true);
		}
		return builder.build();
	}

	/** Sends the request and returns the HTTP response code. */
	private int upload(Intent intent) throws IOException {
		String boundary = "----UploadBoundary" + System.currentTimeMillis();

		ByteArrayOutputStream fields = new ByteArrayOutputStream();
		ArrayList<String> paramNames = intent.getStringArrayListExtra(EXTRA_PARAM_NAMES);
		ArrayList<String> paramValues = intent.getStringArrayListExtra(EXTRA_PARAM_VALUES);
		for (int i = 0; i < paramNames.size(); i++) {
			String value = paramValues.get(i);
			fields.write(utf8("--" + boundary + CRLF
					+ "Content-Disposition: form-data; name=\"" + paramNames.get(i)
					+ "\"" + CRLF + CRLF + (value != null ? value : "") + CRLF));
		}

		ArrayList<String> filePaths = intent.getStringArrayListExtra(EXTRA_FILE_PATHS);
		ArrayList<String> fileParamNames = intent.getStringArrayListExtra(EXTRA_FILE_PARAM_NAMES);
		ArrayList<String> fileNames = intent.getStringArrayListExtra(EXTRA_FILE_NAMES);
		ArrayList<String> fileTypes = intent.getStringArrayListExtra(EXTRA_FILE_TYPES);
		byte[][] fileHeads = new byte[filePaths.size()][];
		long length = fields.size();
		for (int i = 0; i < filePaths.size(); i++) {
			String type = fileTypes.get(i);
			fileHeads[i] = utf8("--" + boundary + CRLF
					+ "Content-Disposition: form-data; name=\"" + fileParamNames.get(i)
					+ "\"; filename=\"" + fileNames.get(i) + "\"" + CRLF
					+ "Content-Type: "
					+ (type != null ? type : "application/octet-stream") + CRLF + CRLF);
			length += fileHeads[i].length + new File(filePaths.get(i)).length() + 2;
		}
		byte[] tail = utf8("--" + boundary + "--" + CRLF);
		length += tail.length;

		HttpURLConnection connection = (HttpURLConnection) new URL(
				intent.getStringExtra(EXTRA_URL)).openConnection();
		try {
			connection.setDoOutput(true);
			connection.setUseCaches(false);
			connection.setRequestMethod(intent.getStringExtra(EXTRA_METHOD));
			ArrayList<String> headerNames = intent.getStringArrayListExtra(EXTRA_HEADER_NAMES);
			ArrayList<String> headerValues = intent.getStringArrayListExtra(EXTRA_HEADER_VALUES);
			for (int i = 0; i < headerNames.size(); i++) {
				connection.addRequestProperty(headerNames.get(i), headerValues.get(i));
			}
			connection.setRequestProperty("Content-Type",
					"multipart/form-data; boundary=" + boundary);
			connection.setFixedLengthStreamingMode(length);

			OutputStream out = connection.getOutputStream();
			fields.writeTo(out);
			byte[] buffer = new byte[8192];
			for (int i = 0; i < filePaths.size(); i++) {
				out.write(fileHeads[i]);
				InputStream in = new FileInputStream(filePaths.get(i));
				try {
					int read;
					while ((read = in.read(buffer)) != -1) {
						out.write(buffer, 0, read);
					}
				} finally {
					in.close();
				}
				out.write(utf8(CRLF));
			}
			out.write(tail);
			out.close();

			return connection.getResponseCode();
		} finally {
			connection.disconnect();
		}
	}

	private static byte[] utf8(String text) {
		return text.getBytes(StandardCharsets.UTF_8);
	}
}
