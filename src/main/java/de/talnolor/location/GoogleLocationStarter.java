/*
 * Posted to the main thread by GoogleLocationService.start. If the client is not connected,
 * onResume reconnects, and onConnected then calls start again.
 */
package de.talnolor.location;

import com.google.android.gms.location.LocationServices;

class GoogleLocationStarter implements Runnable {
	final GoogleLocationService owner;
	GoogleLocationStarter(GoogleLocationService owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		if(owner.isServiceAvailable() && owner.isReady()) {
			LocationServices.FusedLocationApi.requestLocationUpdates(
					owner.apiClient, owner.locationRequest,
					owner.callbacks);
		} else {
			// retry to start it
			owner.onResume();
		}
	}
}
