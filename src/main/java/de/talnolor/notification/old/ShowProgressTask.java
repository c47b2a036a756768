/*
 * UI task that shows the subscription screen's progress dialog when the save task starts.
 */
package de.talnolor.notification.old;

import de.talnolor.android.R;

class ShowProgressTask implements Runnable {
    final DeleteCallback owner;

    ShowProgressTask(DeleteCallback deleteCallback) {
        owner = deleteCallback;
    }

    @Override
    public void run() {
        owner.owner.progressDialog.show();
        // Set after show because a ProgressDialog installs its own layout when it is created
        // during show.
        owner.owner.progressDialog.setContentView(R.layout.haf_load_view);
    }
}
