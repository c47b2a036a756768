package de.talnolor.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

/**
 * Used to asynchronous get the location, the device is at. Implementation for
 * the Android native location manager.
 */
public class AndroidLocationService extends LocationService {
	final private static Object lock = new Object();
	// singleton instance
	private static AndroidLocationService instance = null;

	// component name
	final private String name = "AndroidLocationService";

	// reference to the Location Manager
	LocationManager systemLocationManager;
	// Listener used when request is started
	AndroidLocationListener listener;

	private AndroidLocationService(Context context) {
		super(context);

		systemLocationManager = (LocationManager) context
				.getSystemService(Context.LOCATION_SERVICE);
		listener = new AndroidLocationListener(this);
	}

	/**
	 * Get Singleton instance. The first access should be made with a context.
	 * Just returns null on a argument of null.
	 * 
	 * @param context
	 *            the current context used for all operations
	 * @return the singleton instance of this class
	 */
	static public AndroidLocationService getInstance(Context context) {
		if (context == null) {
			return null;
		}

		synchronized (lock) {
			// A different context replaces the singleton, so each new context gets its own manager
			// and listener.
			if (instance == null || context != instance.context) {
				instance = new AndroidLocationService(context);
			}
		}
		return instance;
	}

	@Override
	protected void onStop() {
		// remove all Updates from the Android location manager
		if (isReady()) {
			// The listener is detached only while isReady() holds.
			systemLocationManager.removeUpdates(listener);
		}
	}

	@Override
	public void start() {
		// just start it on main thread
		(new Handler(Looper.getMainLooper())).post(new LocationUpdateStarter(this));
	}
	
	/**
	 * Seeds the stored position from last known fixes, GPS first, then network. When both exist,
	 * the network fix is passed to updateLocation last.
	 */
	final void logLocation() {
		Location location = null;
		if(isReady()) { 
			location = systemLocationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
		}
		if (location != null) {
			updateLocation(new PlatformLocation(location));
		}
		if(isReady()) { 
			 location = systemLocationManager
					.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
		}
		if (location != null) {
			updateLocation(new PlatformLocation(location));
		}
	}

	
	@Override
	protected boolean isServiceAvailable() {
		// Only means a LocationManager was obtained. It says nothing about enabled providers.
		return systemLocationManager != null;
	}

	@Override
	protected PeriodicRequest createSession(long interval,
			LocationListener listener, Context context) {
		return new AndroidPeriodicRequest(interval, listener, context);
	}
}
