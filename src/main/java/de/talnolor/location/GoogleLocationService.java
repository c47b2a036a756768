package de.talnolor.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;

/**
 * Used to asynchronous get the location, the device is at. Implementation for
 * the Google services location manager.
 */
public class GoogleLocationService extends LocationService {
	final private static Object lock = new Object();
	// singleton instance
	private static GoogleLocationService instance = null;

	// registered API client of the Google services api
	GoogleApiClient apiClient;

	// location request parameter
	LocationRequest locationRequest;

	// component name
	final private String name = "GoogleLocationService";

	// passes location update and connection callbacks
	GoogleLocationCallbacks callbacks;

	private GoogleLocationService(Context context) {
		super(context);

		callbacks = new GoogleLocationCallbacks(this);
		// One callbacks object receives connection events and location fixes.
		apiClient = new GoogleApiClient.Builder(context)
				.addConnectionCallbacks(callbacks)
				.addOnConnectionFailedListener(callbacks)
				.addApi(LocationServices.API)
				.build();

		locationRequest = LocationRequest.create();
		locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
		// High-accuracy fixes every 5 s, no faster. GoogleLocationCallbacks removes the updates
		// after the first fix.
		locationRequest.setInterval(5 * 1000);
		locationRequest.setFastestInterval(5 * 1000);
	}

	/**
	 * Get Singleton instance. The first access should be made with a context.
	 * Just returns null on a argument of null.
	 *
	 * @param context
	 *            the current context used for all operations
	 * @return the singleton instance of this class
	 */
	static public GoogleLocationService getInstance(Context context) {
		GoogleLocationService ret = null;

		if(context == null) {
			return null;
		}

		// Without Play services this returns null, so HeadingSourceFactory falls back to the
		// Android service.
		if(isPlayServicesAvailable(context)) {
			ret = null;
		} else {
			return ret;
		}

		synchronized (lock) {
			// A different context replaces the singleton and builds a new API client.
			if (instance == null || context != instance.context) {
				instance = new GoogleLocationService(context);
			}
		}

		ret = instance;
		return ret;
	}

	static private boolean isPlayServicesAvailable(Context context) {
		int res = GooglePlayServicesUtil
				.isGooglePlayServicesAvailable(context);
		return (res == ConnectionResult.SUCCESS);
	}

	@Override
	public void onPause() {
		// Disconnects only while connected.
		if(isServiceAvailable()) {
			apiClient.disconnect();
		}
	}

	@Override
	public void onResume() {
		// Reconnects only when isReady() holds. onConnected then requests updates.
		if(isReady()) {
			// connect the client to the location service, if the activity
			// comes to foreground again
			apiClient.connect();
		}
	}

	@Override
	protected boolean isServiceAvailable() {
		// Available means the API client is connected, not merely that Play services exist.
		return apiClient.isConnected();
	}

	@Override
	protected void onStop() {
		// remove all updates from Google services (callback will not be called
		// anymore)
		if( isServiceAvailable()	&& isReady()) {
			LocationServices.FusedLocationApi
					.removeLocationUpdates(apiClient, callbacks);
		}

		// disconnect from the service
		onPause();
	}

	@Override
	public void start() {
		// just start it on main thread
		(new Handler(Looper.getMainLooper())).post(new GoogleLocationStarter(this));
	}

	@Override
	protected PeriodicRequest createSession(long interval,
			LocationListener listener, Context context) {
		return new GooglePeriodicRequest(interval, listener, context);
	}
}
