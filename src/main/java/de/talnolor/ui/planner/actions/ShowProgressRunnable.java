/*
 * Runs at the start of a push pause or resume. It sets the progress dialog's text to the
 * pause-today or resume-today string, chosen by pauseToday, and shows the dialog.
 */
package de.talnolor.ui.planner.actions;

import de.talnolor.android.R;

class ShowProgressRunnable implements Runnable {
    final PushProgressCallback callback;

    ShowProgressRunnable(PushProgressCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        this.callback.dialog.setMessage(this.callback.screen.talnolorContext.getContext().getString(this.callback.pauseToday ? R.string.haf_push_ov_pausetoday : R.string.haf_push_ov_resumetoday));
        this.callback.dialog.show();
    }
}
