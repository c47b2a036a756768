/*
 * Registers the request's platform listener for location updates from the GPS and network
 * providers at the request's interval. Each provider is used only if it is enabled at the moment
 * run is called.
 */
package de.talnolor.location;

import android.location.LocationManager;

/**
 * Registers the request's listener for updates at its interval with every enabled provider.
 */
class AndroidPeriodicStarter implements Runnable {
	final AndroidPeriodicRequest request;

	AndroidPeriodicStarter(AndroidPeriodicRequest request) {
		this.request = request;
	}

	@Override
	public void run() {
		if (request.locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
			// A minimum distance of 0 means updates are limited by time alone.
			request.locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER,
					request.interval, 0.0f, request.platformListener);
		}
		if (request.locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
			request.locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER,
					request.interval, 0.0f, request.platformListener);
		}
	}
}
