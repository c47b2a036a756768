/*
 * Contract for running a CancellableRunnable and cancelling the current one.
 */
package de.talnolor.data.request;

public interface RequestExecutor {

	void execute(CancellableRunnable task);

	void cancel();

}
