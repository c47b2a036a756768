package de.talnolor.ui.feedback;

import android.view.View;

import java.util.List;

/**
 * Shows an average rating and the number of ratings in a result view, on the main thread.
 */
class RatingUpdater implements Runnable {

    final FeedbackResultView view;
    final List<FeedbackItem> ratings;
    final float average;

    RatingUpdater(FeedbackResultView view, List<FeedbackItem> ratings, float average) {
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
