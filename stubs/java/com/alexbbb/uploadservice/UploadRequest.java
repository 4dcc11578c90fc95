/*
 * Small stand-in for the upload service library's request, written for this project from the
 * way its callers (PhotoAddFragment, AlbumAddFragment, CreateEventFragment) use it; it is not
 * the library's code.
 *
 * Collects what UploadService sends as one multipart/form-data request: the URL and method,
 * headers, parameters (an array parameter becomes one field per value, all with the same
 * name), the files with their parameter names, file names and content types, and the texts
 * of the notification shown while it runs.
 */
package com.alexbbb.uploadservice;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class UploadRequest {

	final Context context;
	final String uploadId;
	final String url;
	String method = "POST";

	final ArrayList<String> headerNames = new ArrayList<String>();
	final ArrayList<String> headerValues = new ArrayList<String>();
	final ArrayList<String> paramNames = new ArrayList<String>();
	final ArrayList<String> paramValues = new ArrayList<String>();
	final ArrayList<String> filePaths = new ArrayList<String>();
	final ArrayList<String> fileParamNames = new ArrayList<String>();
	final ArrayList<String> fileNames = new ArrayList<String>();
	final ArrayList<String> fileContentTypes = new ArrayList<String>();

	int notificationIcon;
	String notificationTitle;
	String notificationMessage;
	String notificationCompleted;
	String notificationError;
	boolean notificationAutoClear;

	public UploadRequest(Context context, String uploadId, String url) {
		this.context = context;
		this.uploadId = uploadId;
		this.url = url;
	}

	public void setMethod(String method) {
		this.method = method;
	}

	public void addHeader(String name, String value) {
		headerNames.add(name);
		headerValues.add(value);
	}

	public void addParameter(String name, String value) {
		paramNames.add(name);
		paramValues.add(value);
	}

	public void addArrayParameter(String name, String... values) {
		for (String value : values) {
			addParameter(name, value);
		}
	}

	public void addArrayParameter(String name, List<String> values) {
		for (String value : values) {
			addParameter(name, value);
		}
	}

	public void addFileToUpload(String path, String parameterName,
			String fileName, String contentType) {
		filePaths.add(path);
		fileParamNames.add(parameterName);
		fileNames.add(fileName);
		fileContentTypes.add(contentType);
	}

	/**
	 * The notification shows title and message while the upload runs, then the completed or the
	 * error message. With autoClear, a successful upload removes the notification instead.
	 */
	public void setNotificationConfig(int icon, String title, String message,
			String completed, String error, boolean autoClear) {
		notificationIcon = icon;
		notificationTitle = title;
		notificationMessage = message;
		notificationCompleted = completed;
		notificationError = error;
		notificationAutoClear = autoClear;
	}
}
