package de.talnolor.ui.feedback;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * A thread that loads the ratings for a list of items in the background
 * and hands them to a callback.
 */
class FeedbackLoadThread extends Thread {

	final RatingStore service;
	/**
	 * Raw list; every element is cast to String in run(), so an element of any other type throws
	 * ClassCastException on this thread.
	 */
	final List items;
	final RatingsCallback callback;

	/**
	 * Construct a feedback load thread to query the listed items,
	 * and to ultimately call back into the provided callback object
	 * with the data.
	 */
	FeedbackLoadThread(RatingStore service, List items,	RatingsCallback callback) {
		this.service = service;
		this.items = items;
		this.callback = callback;
	}
	
	/** run the thread. Collect the ratings of all items and then call the callback */
	@Override
	public void run() {
		RatingStore.sleepRandom();
		LinkedList<FeedbackItem> returnItems = new LinkedList<FeedbackItem>();
		for (Iterator i = items.iterator(); i.hasNext(); ) {
			String corner = (String)i.next();
			service.addAll(returnItems, service.getOrCreateRatings(corner));
		}
		// The callback runs on this background thread, not the UI thread, and only once, after all
		// items are collected. An empty list delivers an empty result.
		callback.onResult(returnItems);
	}
}
