package de.talnolor.android;

/**
 * A simple class informing about completed tasks.
 */
public interface CompletionListener {
	
	/**
	 * This method gets called when a task is finished.
	 */
	public void onFinished();

}
