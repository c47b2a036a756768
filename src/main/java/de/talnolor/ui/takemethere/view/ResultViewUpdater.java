package de.talnolor.ui.takemethere.view;

import android.view.View;

/**
 * Shows a result view as loading: the progress indicator appears and the countdown and duration
 * are hidden until ResultViewRefresher binds the result.
 */
class ResultViewUpdater implements Runnable {
    final TakeMeThereResultView result;

    ResultViewUpdater(TakeMeThereResultView result) {
        this.result = result;
    }

    @Override
    public void run() {
        if (result.progressBar != null) {
            result.progressBar.setVisibility(View.VISIBLE);
        }
        result.countdownView.setVisibility(View.INVISIBLE);
        result.countdownCircle.setVisibility(View.INVISIBLE);
        result.durationView.setVisibility(View.INVISIBLE);
    }
}
