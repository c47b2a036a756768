/*
 * Copies one star bar's value into the screen's FeedbackItem, picking the field by the bar's
 * resource id. The summary keeps the float value, and the other three are truncated to int.
 */
package de.talnolor.ui.feedback;

import android.widget.RatingBar;

import de.talnolor.android.R;

class RatingChangeListener implements RatingBar.OnRatingBarChangeListener {

    final FeedbackConnectionScreen screen;
    final int id;
    final FeedbackItem rating;

    RatingChangeListener(FeedbackConnectionScreen feedbackScreen, int id, FeedbackItem rating) {
        this.screen = feedbackScreen;
        this.id = id;
        this.rating = rating;
    }

    @Override
    public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
        if (id == R.id.haf_feedback_screen_ratingBar_summaryrating) {
            this.rating.setRating(rating);
            // Only user moves are forwarded. The programmatic seed from the screen arrives with
            // fromUser false, so the total is not echoed back to the listener.
            if (screen.feedbackListener != null && fromUser)
                screen.feedbackListener.setTotalRating(rating);
        } else if (id == R.id.haf_feedback_screen_ratingBar_temperature) {
            // The cast truncates, so 3.5 stars become 3.
            this.rating.setTemperatureRating((int) rating);
        } else if (id == R.id.haf_feedback_screen_ratingBar_cleanness) {
            this.rating.setCleannessRating((int) rating);
        } else if (id == R.id.haf_feedback_screen_ratingBar_friendliness) {
            this.rating.setFriendlinessRating((int) rating);
        }
    }
}
