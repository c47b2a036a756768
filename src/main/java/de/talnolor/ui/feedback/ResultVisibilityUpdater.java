package de.talnolor.ui.feedback;

import android.view.View;

/**
 * Shows or hides a result view, on the main thread.
 */
class ResultVisibilityUpdater implements Runnable {

    final FeedbackResultView view;
    final boolean visible;

    ResultVisibilityUpdater(FeedbackResultView view, boolean visible) {
        this.view = view;
        this.visible = visible;
    }

    @Override
    public void run() {
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
