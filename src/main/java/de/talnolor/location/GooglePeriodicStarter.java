/*
 * Posted by GooglePeriodicRequest.requestUpdates. Permission and connection are checked again, and
 * if either fails, nothing is requested or reported.
 */
package de.talnolor.location;

import com.google.android.gms.location.LocationServices;

class GooglePeriodicStarter implements Runnable {
	final GooglePeriodicRequest owner;
	GooglePeriodicStarter(GooglePeriodicRequest owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		if(owner.gpsChecker.isGranted() && owner.apiClient.isConnected()) {
			// just request the location updates again
			LocationServices.FusedLocationApi.requestLocationUpdates(owner.apiClient, owner.locationRequest, owner.callbacks);
		}
    }
}
