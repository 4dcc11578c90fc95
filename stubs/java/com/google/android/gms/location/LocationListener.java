/*
 * Small stand-in for Google Play services' LocationListener, written for this project from the
 * way HomeActivity implements it; it is not the library's code.
 */
package com.google.android.gms.location;

import android.location.Location;

public interface LocationListener {
	void onLocationChanged(Location location);
}
