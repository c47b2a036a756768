package de.talnolor.ui.feedback;

import android.view.View;

/**
 * Shows or hides a connection's result view, on the main thread.
 */
class ConnectionResultVisibilityUpdater implements Runnable {

    final FeedbackConnectionResultView view;
    final boolean visible;

    ConnectionResultVisibilityUpdater(FeedbackConnectionResultView view, boolean visible) {
        this.view = view;
        this.visible = visible;
    }

    @Override
    public void run() {
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
