package de.talnolor.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;

import de.talnolor.app.permission.LocationPermissions;

class GooglePeriodicRequest extends PeriodicRequest {
	private final String tag = "GooglePeriodicRequest";
	LocationPermissions gpsChecker;
	GooglePeriodicCallbacks callbacks;
	GoogleApiClient apiClient;
	LocationRequest locationRequest;

	public GooglePeriodicRequest(long interval, LocationListener listener,
			Context context) {
		super(interval, listener, context);

		gpsChecker = new LocationPermissions(context);

		// passes location update and connection callbacks
		callbacks = new GooglePeriodicCallbacks(this);
		apiClient = new GoogleApiClient.Builder(context)
				.addConnectionCallbacks(callbacks)
				.addOnConnectionFailedListener(callbacks)
				.addApi(LocationServices.API)
				.build();

		locationRequest = LocationRequest.create();
		locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
		// The same value in ms serves as normal and fastest interval, e.g. 1000 yields at most one
		// fix per second.
		locationRequest.setInterval(interval);
		locationRequest.setFastestInterval(interval);
	}

	/**
	 * Only connects. Updates are requested from GooglePeriodicCallbacks.onConnected through
	 * requestUpdates.
	 */
	@Override
	protected void start() {
		// connect the apiClient to the google services
		apiClient.connect();
	}

	/**
	 * Posted to the main looper.
	 */
	final void requestUpdates() {
		(new Handler(Looper.getMainLooper())).post(new GooglePeriodicStarter(this));
	}

	@Override
	protected void stop() {
		// disconnect from api client
		try {
			// Updates are removed only with connection and permission. The client is disconnected
			// in any case, which also ends a connect still in progress.
			if (apiClient.isConnected() && gpsChecker.isGranted()) {
				LocationServices.FusedLocationApi
						.removeLocationUpdates(apiClient, callbacks);
			}
			// Disconnects only after removing updates, since removal needs a connected client.
			apiClient.disconnect();
		} catch (java.lang.IllegalStateException ise) {
			// ignored
		}
	}
}
