/*
 * Takes one position reading when the object is built, and keeps no listener afterwards. GPS is
 * tried first, then the network provider. The getters only return what the constructor found, so a
 * fresh position needs a new instance.
 */
package com.RenreRex.RenreRexApp.utility;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

/**
 * Reads the device's position from its location providers. canGetLocation() is false when
 * neither GPS nor the network provider is on; the callers then show their own settings dialog.
 * Without a fix the coordinates are 0.0.
 */
public class GPSTracker {
	private boolean canGetLocation;
	private double latitude;
	private double longitude;

	public GPSTracker(Context context) {
		try {
			LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
			// The order matters: a GPS fix wins over a network fix whenever both providers have
			// one.
			for (String provider : new String[] { LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER }) {
				if (!locationManager.isProviderEnabled(provider)) {
					continue;
				}
				// This is set as soon as a provider is enabled, even if it has no last known fix.
				// So canGetLocation() can be true while both coordinates stay 0.0.
				canGetLocation = true;
				Location location = locationManager.getLastKnownLocation(provider);
				if (location != null) {
					latitude = location.getLatitude();
					longitude = location.getLongitude();
					// The first provider with a fix ends the search. If that is GPS, the network
					// provider is never asked.
					break;
				}
			}
		} catch (Exception e) {
			// No permission or no location service: no position.
			e.printStackTrace();
		}
	}

	public boolean canGetLocation() {
		return canGetLocation;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}
}
