/*
 * Small stand-in for Google Play services' GooglePlayServicesUtil, written for this project
 * from the way its callers (HomeActivity, LoginActivity, NearByEventsFragment) use it; it is
 * not the library's code. The stand-in services are always available, so the check reports
 * SUCCESS and no error counts as recoverable.
 */
package com.google.android.gms.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;

public class GooglePlayServicesUtil {

	public static int isGooglePlayServicesAvailable(Context context) {
		return ConnectionResult.SUCCESS;
	}

	public static boolean isUserRecoverableError(int errorCode) {
		return false;
	}

	/** A plain dialog naming the error code. */
	public static Dialog getErrorDialog(int errorCode, Activity activity,
			int requestCode) {
		return new AlertDialog.Builder(activity)
				.setMessage("Google Play services error " + errorCode)
				.setPositiveButton(android.R.string.ok, null).create();
	}
}
