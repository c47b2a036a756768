package de.talnolor.location;

/**
 * The Interface to which location events are dispatched
 */
public interface LocationListener {
	/**
	 * Callback function when the service is about to start.
	 */
	public void onStart();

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
