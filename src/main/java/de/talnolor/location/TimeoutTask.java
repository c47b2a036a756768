/*
 * Runs when the TimeoutCallback's delay expires and reports TIMEOUT unless that callback has
 * already finished.
 */
package de.talnolor.location;

class TimeoutTask implements Runnable {
	final TimeoutCallback parent;

	TimeoutTask(TimeoutCallback parent) {
		this.parent = parent;
	}

	@Override
	public void run() {
		if(parent.finished) { return; }

		parent.onResult(LocationResult.TIMEOUT);
	}
}
