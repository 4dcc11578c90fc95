/*
 * Small stand-in for Google Play services' LocationServices, written for this project from the
 * way its callers (HomeActivity, NearByEventsFragment) use it; it is not the library's code.
 * API is what GoogleApiClient.Builder.addApi takes; FusedLocationApi answers from Android's
 * LocationManager.
 */
package com.google.android.gms.location;

import com.google.android.gms.common.api.Api;

public class LocationServices {

	public static final Api API = new Api();

	public static final FusedLocationProviderApi FusedLocationApi = new FusedLocationProviderApi();
}
