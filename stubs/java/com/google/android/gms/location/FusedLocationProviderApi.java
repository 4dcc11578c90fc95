/*
 * Small stand-in for Google Play services' fused location API, written for this project from
 * the way its callers (HomeActivity, NearByEventsFragment) use it; it is not the library's
 * code. getLastLocation hands on to Android's LocationManager: the last known location of the
 * best enabled provider, or null when there is none. Like the real call, it needs the location
 * permission (LocationManager throws SecurityException without it).
 */
package com.google.android.gms.location;

import android.content.Context;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;

import com.google.android.gms.common.api.GoogleApiClient;

public class FusedLocationProviderApi {

	public Location getLastLocation(GoogleApiClient client) {
		LocationManager manager = (LocationManager) client.getContext()
				.getSystemService(Context.LOCATION_SERVICE);
		String provider = manager.getBestProvider(new Criteria(), true);
		return provider != null ? manager.getLastKnownLocation(provider) : null;
	}
}
