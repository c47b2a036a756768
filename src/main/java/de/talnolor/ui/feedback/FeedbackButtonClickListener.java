package de.talnolor.ui.feedback;

import android.view.View;

/**
 * Opens the feedback screen for the button's connection.
 */
class FeedbackButtonClickListener implements View.OnClickListener {

    final FeedbackButtonView view;

    FeedbackButtonClickListener(FeedbackButtonView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        view.openFeedbackScreen();
    }
}
