package in.ispg.ollco;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

/**
 * Gives the device's last known location from Android's LocationManager, taken once when it is
 * made. Latitude and longitude are 0 when no provider knows a location.
 */
public class GPSTracker {

	private double latitude;
	private double longitude;

	public GPSTracker(Context context) {
		LocationManager locationManager = (LocationManager) context
				.getSystemService(Context.LOCATION_SERVICE);
		Location location = null;
		try {
			for (String provider : locationManager.getProviders(true)) {
				Location last = locationManager.getLastKnownLocation(provider);
				// The most recent fix of all enabled providers is used.
				if (last != null
						&& (location == null || last.getTime() > location.getTime())) {
					location = last;
				}
			}
		} catch (SecurityException e) {
			// Without the location permission no location is known.
			e.printStackTrace();
		}
		if (location != null) {
			latitude = location.getLatitude();
			longitude = location.getLongitude();
		}
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}
}
