/*
 * Maps a tap on the negative button to the next step of the review prompt, based on the view's
 * current state.
 */
package de.talnolor.reviews.view;

import android.view.View;

class SmartReviewNegativeClickListener implements View.OnClickListener {
    final SmartReviewView reviewView;

    SmartReviewNegativeClickListener(SmartReviewView reviewView) {
        this.reviewView = reviewView;
    }

    @Override
    public void onClick(View v) {
        // From the start question the negative answer leads to the feedback offer. In the store or
        // feedback step it closes the prompt, and after abort further taps do nothing.
        switch (reviewView.state) {
            case SmartReviewView.STATE_START:
                reviewView.setState(SmartReviewView.STATE_FEEDBACK);
                break;
            case SmartReviewView.STATE_STORE:
            case SmartReviewView.STATE_FEEDBACK:
                reviewView.dismissReview();
                break;
            case SmartReviewView.STATE_ABORT:
                break;
            default:
                throw new IllegalArgumentException("Illegal value for state: " + reviewView.state);
        }
    }
}
