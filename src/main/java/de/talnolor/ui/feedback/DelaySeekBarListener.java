/*
 * Mirrors the delay seek bar into its label and into the FeedbackItem being edited, as a string.
 * The string is the plain progress number, or a limit text once the bar reaches its top position.
 */
package de.talnolor.ui.feedback;

import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import de.talnolor.android.R;

class DelaySeekBarListener implements SeekBar.OnSeekBarChangeListener {

    /**
     * Also used as the seek bar's max, so progress runs from 0 to 21 and only 21 maps to the limit
     * text.
     */
    static final int DELAY_LIMIT = 21;
    final FeedbackConnectionScreen screen;
    final View view;
    final TextView delayText;
    final FeedbackItem ratingState;

    DelaySeekBarListener(FeedbackConnectionScreen feedbackScreen, View view,
                         TextView delay, FeedbackItem rating) {
        this.screen = feedbackScreen;
        this.view = view;
        this.delayText = delay;
        this.ratingState = rating;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // For example, progress 7 shows and stores "7", while progress 21 shows and stores the
        // max-delay string resource instead of a number.
        String state = progress == DELAY_LIMIT
                ? view.getContext().getString(R.string.haf_feedback_screen_conn_seekbar_delay_max)
                : String.valueOf(progress);

        delayText.setText(state);
        ratingState.setDelay(state);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }
}
