package de.talnolor.android;

/**
 * Interface implemented by clients who wish to be notified of state changes in
 * a LocationSearchAdapter.
 */
public interface LocationSearchListener {

	/**
	 * Reports new results are ready.
	 */
	void onResultsReady();

	/**
	 * Reports state changes.
	 */
	void onStateChanged(int state);

	/**
	 * Called when a row's arrow badge is clicked, with the position of its row.
	 */
	void onArrowClick(int position);
}
