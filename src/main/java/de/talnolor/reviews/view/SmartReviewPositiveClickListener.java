/*
 * Handles a tap on the positive button of the review prompt. It moves from the start question to
 * the store offer, or carries out the offered store or feedback action and then closes the prompt.
 */
package de.talnolor.reviews.view;

import android.view.View;

import de.talnolor.reviews.ReviewManager;

class SmartReviewPositiveClickListener implements View.OnClickListener {
    final SmartReviewView reviewView;

    SmartReviewPositiveClickListener(SmartReviewView reviewView) {
        this.reviewView = reviewView;
    }

    @Override
    public void onClick(View v) {
        switch (reviewView.state) {
            case SmartReviewView.STATE_START:
                reviewView.setState(SmartReviewView.STATE_STORE);
                break;
            case SmartReviewView.STATE_STORE:
                ReviewManager.openAppStore(reviewView.getContext());
                // Dismissing after the call sets the abort state and logs the prompt, so any later
                // tap falls into the no-op abort case.
                reviewView.dismissReview();
                break;
            case SmartReviewView.STATE_FEEDBACK:
                ReviewManager.sendFeedback(reviewView.getContext());
                reviewView.dismissReview();
                break;
            case SmartReviewView.STATE_ABORT:
                break;
            default:
                throw new IllegalArgumentException("Illegal value for state: " + reviewView.state);
        }
    }
}
