/*
 * Receives connection events and fused location fixes from the client owned by
 * GoogleLocationService and relays them into that service.
 */
package de.talnolor.location;

import android.location.Location;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationServices;

class GoogleLocationCallbacks implements GoogleApiClient.ConnectionCallbacks,
		GoogleApiClient.OnConnectionFailedListener, LocationListener {
	final GoogleLocationService owner;

	GoogleLocationCallbacks(GoogleLocationService owner) {
		this.owner = owner;
	}

	@Override
	public void onLocationChanged(Location location) {
		// New location has now been determined
		if(owner.isServiceAvailable() && owner.isReady() == true) {
			// Updates are removed after the first fix, so each start is a one-shot request. A fix
			// that arrives while the client is disconnected or the service is not ready is dropped
			// without any notice.
			LocationServices.FusedLocationApi
			.removeLocationUpdates(owner.apiClient, this);
			owner.updateLocation(new PlatformLocation(location));
			owner.notifyStatus(LocationResult.FOUND);
		}
	}

	@Override
	public void onConnectionFailed(ConnectionResult con) {
		Log.e("GoogleLocationService", "GoogleApiClient"
				+ " connection has failed");
	}

	@Override
	public void onConnected(Bundle connectionHint) {
		if(owner.isReady()) {
			// On connect, the cached last location, if there is one, is stored at once. Fresh
			// updates are then requested through start.
			Location location = LocationServices.FusedLocationApi
					.getLastLocation(owner.apiClient);
			if (location != null) {
				owner.updateLocation(new PlatformLocation(location));
			}
			// request update frequent
			owner.start();
		}
	}

	@Override
	public void onConnectionSuspended(int cause) {
		Log.d("GoogleLocationService", "GoogleApiClient"
				+ " connection has been suspend");
		// A suspended connection reports ERR_NO_SERVICE, while a failed connect is only logged.
		owner.notifyStatus(LocationResult.ERR_NO_SERVICE);
	}
}
