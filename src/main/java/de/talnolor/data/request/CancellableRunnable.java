package de.talnolor.data.request;

/**
 * 
 * Holds a runnable and its state
 * 
 */
public abstract class CancellableRunnable implements Runnable {

	private boolean cancelled = false;

	/**
	 * true if the current task has been cancelled
	 */
	public boolean isCancelled() {
		return cancelled;
	}

	/**
	 * Only sets the flag; run must poll isCancelled to stop early.
	 */
	public void cancel() {
		cancelled = true;
	}
}
