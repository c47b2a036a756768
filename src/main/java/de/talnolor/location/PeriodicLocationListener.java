/*
 * Forwards fixes to the listener of an AndroidPeriodicRequest. Unlike the one-shot listener, it
 * never removes updates, so the session runs until stop.
 */
package de.talnolor.location;

import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.util.Log;

class PeriodicLocationListener implements android.location.LocationListener {
	final AndroidPeriodicRequest request;

	PeriodicLocationListener(AndroidPeriodicRequest request) {
		this.request = request;
	}

	@Override
	public void onLocationChanged(Location location) {
		// dispatch new location to the object who initiate the request
		request.listener.onLocation(new PlatformLocation(location));
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
		Log.d("AndroidPeriodicRequest", "onStatusChanged() " + provider);
	}

	@Override
	public void onProviderEnabled(String provider) {
		Log.d("AndroidPeriodicRequest", "onProviderEnabled() "
				+ provider);
	}

	@Override
	public void onProviderDisabled(String provider) {
		// A provider turning off is reported only when neither GPS nor network remains enabled.
		if (isAnyProviderEnabled() == false) {
			request.listener.onError(LocationEvent.ERR_NO_PROVIDER);
		}
	}

	protected boolean isAnyProviderEnabled() {
		boolean gpsEnabled = request.locationManager
				.isProviderEnabled(LocationManager.GPS_PROVIDER);
		boolean networkEnabled = request.locationManager
				.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

		return gpsEnabled || networkEnabled;
	}
}
