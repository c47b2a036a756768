/*
 * Wraps a task so that, once it finishes, one thread waiting on this wrapper's monitor wakes.
 */
package de.talnolor.app;

class NotifyingRunnable implements Runnable {

	final Runnable task;
	final TalnolorBaseApp app;

	NotifyingRunnable(TalnolorBaseApp app, Runnable task) {
		this.app = app;
		this.task = task;
	}

	public void run() {
		task.run();
		synchronized (this) {
			this.notify();
		}
	}
}
