package de.talnolor.android;

/**
 * One callback, called when a component becomes ready.
 */
public interface ReadyListener {

	/**
	 * This method will be called as soon as a component is ready.
	 */
	public void onReady();

}
