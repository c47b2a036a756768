package de.talnolor.ui.planner.actions;

import android.widget.Toast;

/**
 * Dismisses the progress dialog and shows the task's error text.
 */
class ShowToastRunnable implements Runnable {
    final String msg;
    final PushProgressCallback callback;

    ShowToastRunnable(PushProgressCallback callback, String error) {
        this.callback = callback;
        this.msg = error;
    }

    @Override
    public void run() {
        this.callback.dialog.dismiss();
        // The error string is shown as is, as a short toast.
        Toast.makeText(this.callback.screen.talnolorContext.getContext(), this.msg, Toast.LENGTH_SHORT).show();
    }
}
