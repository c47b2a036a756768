package de.talnolor.location;

import android.content.Context;

/**
 * Represents a session to receive periodic GPS-location-updates
 */
public abstract class PeriodicRequest {
	protected LocationListener listener;
	protected long interval;
	protected Context context;

	/**
	 * Creates a new session for periodic location updates.
	 * 
	 * @param interval
	 *            interval in milliseconds
	 * @param listener
	 *            implementation of the {@link LocationListener} interface
	 * @param context
	 *            the context used for the location requests
	 */
	public PeriodicRequest(long interval, LocationListener listener,
			Context context) {
		// The interval is in milliseconds. GooglePeriodicRequest uses it as both the normal and
		// the fastest update interval.
		this.interval = interval;
		this.listener = listener;
		this.context = context;
	}

	/**
	 * Starts the session
	 */
	protected abstract void start();

	/**
	 * Stops the session
	 */
	protected abstract void stop();

}
