/*
 * Runnable that shows the callback's progress dialog, then replaces its content with the load
 * layout.
 */
package de.talnolor.notification.old;

import de.talnolor.android.R;

class ShowLoadViewTask implements Runnable {
    final ProgressCallback callback;

    ShowLoadViewTask(ProgressCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.dialog.show();
        callback.dialog.setContentView(R.layout.haf_load_view);
    }
}
