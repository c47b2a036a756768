package de.talnolor.location;

/**
 * Forwards the results of a LocationService to a listener until a location
 * was found or the timeout has expired.
 */
class TimeoutCallback implements LocationCallback {
	final LocationService service;
	private LocationListener listener;
	boolean finished;
	private boolean keepWaiting;

	/**
	 * Constructs a LocationTimeoutCallback.
	 *
	 * @param listener
	 *            implementation of a LocationListener interface
	 * @param timeout
	 *            timeout when the destination location should have been found
	 */
	public TimeoutCallback(LocationService service, LocationListener listener,
			long timeout, boolean keepWaiting) {
		this.service = service;
		this.listener = listener;

		// The timeout task is handed to the service at construction time, before any result can
		// arrive.
		service.scheduleDelayed(timeout, new TimeoutTask(this));
		this.finished = false;
		this.keepWaiting = keepWaiting;
	}

	public boolean isKeepWaiting() {
		return keepWaiting;
	}

	@Override
	public synchronized void onResult(LocationResult res) {
		// Once finished, later results are dropped, including a late TIMEOUT.
		if (finished == true)
			return;

		service.dispatchToCallback(res, listener);

		// With keepWaiting, errors and timeouts are forwarded but the callback stays open until
		// FOUND arrives.
		if (res == LocationResult.FOUND || keepWaiting == false) {
			finished = true;
		}
	}
}
