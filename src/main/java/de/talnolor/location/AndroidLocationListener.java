/*
 * Receives platform location manager callbacks for AndroidLocationService and hands each fix back
 * to that service.
 */
package de.talnolor.location;

import android.location.Location;
import android.os.Bundle;
import android.util.Log;

class AndroidLocationListener implements android.location.LocationListener {
	final AndroidLocationService service;

	AndroidLocationListener(AndroidLocationService service) {
		this.service = service;
	}

	@Override
	public void onLocationChanged(Location location) {

		if (service.isReady() == true) {
			// Updates are removed after the first fix, so each start of the service yields a
			// single result.
			service.systemLocationManager.removeUpdates(service.listener);
		}

		// store the new location and report success
		service.updateLocation(new PlatformLocation(location));
		service.notifyStatus(LocationResult.FOUND);
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
		Log.d("AndroidLocationService", "onStatusChanged() " + provider);
	}

	@Override
	public void onProviderEnabled(String provider) {
		Log.d("AndroidLocationService", "onProviderEnabled() " + provider);
	}

	@Override
	public void onProviderDisabled(String provider) {
		// One provider turning off reports ERR_NO_PROVIDER only when service.isProviderEnabled()
		// returns false.
		if (service.isProviderEnabled() == false) {
			service.notifyStatus(LocationResult.ERR_NO_PROVIDER);
		}
	}
}
