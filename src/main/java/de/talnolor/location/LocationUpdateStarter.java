/*
 * Posted to the main thread by AndroidLocationService.start to register the shared listener with
 * the location manager.
 */
package de.talnolor.location;

import android.location.LocationManager;

class LocationUpdateStarter implements Runnable {
	final AndroidLocationService service;

	LocationUpdateStarter(AndroidLocationService service) {
		this.service = service;
	}

	@Override
	public void run() {

		// load the last known location if none is stored yet
		if (service.getLocation() == null) {
			// Seeds the service from the last known GPS or network fix before any update arrives.
			service.logLocation();
		}

		// exit if the service is not available
		if (service.isReady() == false) {
			return;
		}

		if (service.systemLocationManager
				.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
			// A minimum time and distance of zero ask for every update. Both providers report to
			// one listener, and its first fix ends the request.
			service.systemLocationManager.requestLocationUpdates(
					LocationManager.GPS_PROVIDER, 0L, 0.0f,
					service.listener);
		}
		
		if (service.systemLocationManager
				.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
			service.systemLocationManager.requestLocationUpdates(
					LocationManager.NETWORK_PROVIDER, 0L, 0.0f,
					service.listener);
		}
	}
}
