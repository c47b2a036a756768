package de.talnolor.data.request;

import java.util.LinkedList;
import java.util.Queue;

/**
 * Queue for processing runnable tasks
 * 
 * Runnables are enqueued by calling enqueue(). One worker thread takes them
 * from the queue and runs them one after another.
 */
public class RunnableQueue {
	/**
	 * Guarded by its own monitor, on which QueueWorker waits.
	 */
	final Queue<Runnable> queue = new LinkedList<Runnable>();

	private static RunnableQueue instance;

	/**
	 * Each new instance starts one more worker thread.
	 */
	private RunnableQueue() {
		new QueueWorker(this).start();
	}

	public static RunnableQueue getInstance() {
		if (instance == null) {
			instance = new RunnableQueue();
		}
		return instance;
	}

	public void enqueue(Runnable addedRunnable) {
		synchronized (queue) {
			queue.add(addedRunnable);
			// Wakes the worker waiting on this same monitor.
			queue.notify();
		}
	}

}
