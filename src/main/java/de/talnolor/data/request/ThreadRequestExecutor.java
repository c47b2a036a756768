/*
 * Starts each task on a new thread after cancelling the previous one, so each executor has at most
 * one current task.
 */
package de.talnolor.data.request;

public class ThreadRequestExecutor implements RequestExecutor {

	protected CancellableRunnable currentTask;

	@Override
	public synchronized void execute(CancellableRunnable nextTask) {
		cancel();
		currentTask = nextTask;
		new Thread(currentTask).start();
	}

	@Override
	public synchronized void cancel() {
		if (currentTask != null) {
			currentTask.cancel();
		}
		currentTask = null;
	}
}
