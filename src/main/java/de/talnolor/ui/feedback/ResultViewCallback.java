/*
 * Receives ratings for a FeedbackResultView on a loader thread. It clears the view's pending flag
 * so another request can start, then shows the average, or hides the view when the list is null or
 * empty.
 */
package de.talnolor.ui.feedback;

import java.util.List;

class ResultViewCallback implements RatingsCallback {
    final FeedbackResultView view;

    ResultViewCallback(FeedbackResultView view) {
        this.view = view;
    }

    @Override
    public void onResult(List<FeedbackItem> ratings) {
        view.ratingsRequested = false;
        if (ratings != null && ratings.size() != 0) {
            view.showAverageRating(ratings);
        } else {
            view.setVisible(false);
        }
    }
}
