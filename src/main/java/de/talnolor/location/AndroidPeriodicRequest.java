/*
 * Runs a periodic location session on the platform location manager. PeriodicLocationListener
 * forwards each fix to the session's listener.
 */
package de.talnolor.location;

import android.content.Context;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import de.talnolor.app.permission.LocationPermissions;

class AndroidPeriodicRequest extends PeriodicRequest {
	private final String tag = "AndroidPeriodicRequest";
	LocationManager locationManager;
	PeriodicLocationListener platformListener;
	private LocationPermissions gpsChecker;

	public AndroidPeriodicRequest(long interval, LocationListener listener,
			Context context) {
		super(interval, listener, context);

		locationManager = (LocationManager) context
				.getSystemService(Context.LOCATION_SERVICE);
		this.platformListener = new PeriodicLocationListener(this);
		this.gpsChecker = new LocationPermissions(context);
	}

	@Override
	protected void start() {
		// Without the location permission, start does nothing and no error reaches the listener.
		// Otherwise the start work is posted to the main thread via AndroidPeriodicStarter.
		if(gpsChecker.isGranted()) {
			// just start it on main thread
			(new Handler(Looper.getMainLooper())).post(new AndroidPeriodicStarter(this));
		}
	}

	@Override
	protected void stop() {
		// Uses the same permission check as start before removing this listener's updates.
		if(gpsChecker.isGranted()) {
			// remove updates from the location manager
			locationManager.removeUpdates(platformListener);
		}
	}
}
