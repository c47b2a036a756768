package de.talnolor.ui.feedback;

import android.widget.RatingBar;

/**
 * Opens the feedback screen when a user taps the stars of a feedback button.
 */
class ButtonRatingChangeListener implements RatingBar.OnRatingBarChangeListener {

    final FeedbackButtonView view;

    ButtonRatingChangeListener(FeedbackButtonView view) {
        this.view = view;
    }

    @Override
    public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
        // Ratings the feedback screen writes back are not the user's taps here.
        if (fromUser) {
            view.openFeedbackScreen();
        }
    }
}
