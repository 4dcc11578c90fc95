/*
 * Small stand-in for Google Play services' ConnectionResult, written for this project from the
 * way its callers use it; it is not the library's code. Only the SUCCESS code is used.
 */
package com.google.android.gms.common;

public class ConnectionResult {

	public static final int SUCCESS = 0;
}
