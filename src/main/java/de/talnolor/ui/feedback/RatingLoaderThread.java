/*
 * Background thread that waits a random 50 to 900 ms, then reads the store's ratings for one name,
 * or generates them if none exist. It hands the list to the callback on this same thread.
 */
package de.talnolor.ui.feedback;

import java.util.List;

class RatingLoaderThread extends Thread {

    final RatingStore store;
    final RatingsCallback callback;
    final String name;

    RatingLoaderThread(RatingStore store, RatingsCallback callback, String name) {
        this.store = store;
        this.callback = callback;
        this.name = name;
    }

    @Override
    public void run() {
        RatingStore.sleepRandom();
        List<FeedbackItem> result = store.getOrCreateRatings(name);
        // Runs off the main thread, so receivers post their UI work to the main looper.
        callback.onResult(result);
    }
}
