package de.talnolor.location;

/**
 * The Interface to which location events are dispatched
 */
public interface LocationListener {
	/**
	 * Callback function when no position was found within the requested time.
	 */
	public void onTimeout();

	/**
	 * Callback function when a new position was found.
	 * 
	 * @param location
	 *            the new location, never null
	 */
	public void onLocation(GpsPosition location);

	/**
	 * Callback function when a new position could not be found.
	 * 
	 * @param errCode
	 *            describes the failure.
	 */
	public void onError(LocationEvent errCode);

	/**
	 * Callback function when the service has stopped.
	 */
	public void onStop();
}
