package de.talnolor.ui.feedback;

import java.util.List;

/**
 * Receives loaded ratings, on the loader's thread.
 */
interface RatingsCallback {

    void onResult(List<FeedbackItem> ratings);
}
