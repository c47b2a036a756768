/*
 * Keeps the review prompt's visibility in step with its state. On any state change, whatever the
 * new value, the view takes the visibility that getPromptVisibility reports.
 */
package de.talnolor.ui.planner.actions;

import de.talnolor.reviews.view.SmartReviewStateListener;
import de.talnolor.reviews.view.SmartReviewView;

class ReviewVisibilityListener implements SmartReviewStateListener {
    final ConnectionRequestScreen planner;
    final SmartReviewView review;

    ReviewVisibilityListener(ConnectionRequestScreen planner, SmartReviewView review) {
        this.planner = planner;
        this.review = review;
    }

    @Override
    public void onStateChanged(int newState) {
        review.setVisibility(review.getPromptVisibility());
    }
}
