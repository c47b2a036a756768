package de.talnolor.ui.feedback;

import android.view.View;

import java.util.List;

/**
 * Shows a connection's average rating and the number of ratings, on the main thread.
 */
class ConnectionRatingUpdater implements Runnable {

    final FeedbackConnectionResultView view;
    final List<FeedbackItem> ratings;
    final float average;

    ConnectionRatingUpdater(FeedbackConnectionResultView view, List<FeedbackItem> ratings, float average) {
        this.view = view;
        this.ratings = ratings;
        this.average = average;
    }

    @Override
    public void run() {
        view.resultRating.setRating(average);
        view.resultText.setText("(" + ratings.size() + ")");
        view.setVisibility(View.VISIBLE);
    }
}
