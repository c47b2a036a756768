/*
 * Relays a periodic session's client events to its LocationListener. Connection failure and
 * suspension both become ERR_NO_SERVICE.
 */
package de.talnolor.location;

import android.location.Location;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;

class GooglePeriodicCallbacks implements GoogleApiClient.ConnectionCallbacks,
		GoogleApiClient.OnConnectionFailedListener, LocationListener {
	final GooglePeriodicRequest owner;

	GooglePeriodicCallbacks(GooglePeriodicRequest owner) {
		this.owner = owner;
	}

	@Override
	public void onLocationChanged(Location location) {
		// New location has now been determined
		owner.listener.onLocation(new PlatformLocation(location));
	}

	@Override
	public void onConnectionFailed(ConnectionResult con) {
		Log.d("GooglePeriodicRequest", "GoogleApiClient"
				+ " connection has failed");

		owner.listener.onError(LocationEvent.ERR_NO_SERVICE);
	}

	@Override
	public void onConnected(Bundle connectionHint) {
		// Updates are requested only from here, so they begin once GooglePeriodicRequest.start has
		// connected the client.
		owner.requestUpdates();
	}

	@Override
	public void onConnectionSuspended(int cause) {
		Log.d("GooglePeriodicRequest", "GoogleApiClient"
				+ " connection has been suspend");
		owner.listener.onError(LocationEvent.ERR_NO_SERVICE);
	}
}
