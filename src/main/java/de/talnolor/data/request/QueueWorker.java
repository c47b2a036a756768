/*
 * Runs forever on its own thread, taking runnables from the owner's queue one at a time and
 * waiting while the queue is empty.
 */
package de.talnolor.data.request;

/**
 * 
 * Worker thread for RunnableQueue
 * 
 */
class QueueWorker extends Thread {
	final RunnableQueue owner;

	QueueWorker(RunnableQueue newOwner) {
		owner = newOwner;
	}

	@Override
	public void run() {
		Runnable r;

		while (true) {
			// wait for data available
			synchronized (owner.queue) {
				while (owner.queue.isEmpty()) {
					try {
						owner.queue.wait();
					} catch (InterruptedException e) {
					}
				}
				r = owner.queue.remove();
			}
			// Runtime exceptions are dropped so the worker keeps running.
			try {
				r.run();
			} catch (RuntimeException e) {
			}
		}
	}
}
