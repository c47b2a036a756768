/*
 * Shows the owning screen's progress dialog, reached through the subscribe callback, with the
 * haf_load_view layout as its content.
 */
package de.talnolor.notification.old;

import de.talnolor.android.R;

class ShowUnsubscribeLoadViewTask implements Runnable {
    /**
     * Its owner screen's progressDialog must already be created before run is called.
     */
    final SubscribeCallback owner;

    ShowUnsubscribeLoadViewTask(SubscribeCallback subscribeCallback) {
        owner = subscribeCallback;
    }

    @Override
    public void run() {
        // show() runs first; setContentView then swaps in haf_load_view.
        owner.owner.progressDialog.show();
        owner.owner.progressDialog.setContentView(R.layout.haf_load_view);
    }
}
