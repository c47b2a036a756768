package de.talnolor.location;

/**
 * states a {@link AndroidLocationService} can finish its locationManager request with
 * {@link ERR_NO_PROVIDER} means that the device has no provider
 * or has disabled it and therefore the NetworkProvider and the
 * GPS Provider are not enabled {@link ERR_NO_SERVICE} means that
 * there is no location service available
 */
public enum LocationEvent {
	/**
	 * Error codes for LocationListener.onError. LocationFetchTask handles both the same way.
	 */
	ERR_NO_PROVIDER, ERR_NO_SERVICE
}
