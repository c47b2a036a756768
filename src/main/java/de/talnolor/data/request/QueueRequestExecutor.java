package de.talnolor.data.request;

/**
 * 
 * Uses a queue to dispatch tasks to a single thread
 * 
 */
public class QueueRequestExecutor extends ThreadRequestExecutor {

	/**
	 * All tasks share one worker thread, so a queued task waits for earlier ones.
	 */
	@Override
	public void execute(CancellableRunnable task) {
		cancel();
		currentTask = task;
		RunnableQueue.getInstance().enqueue(currentTask);
	}
}
