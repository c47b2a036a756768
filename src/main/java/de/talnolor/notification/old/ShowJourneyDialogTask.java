/*
 * Starts a connection search for a journey request and shows a load dialog while it runs. The
 * request comes from ConnectionFormatter and the dialog from the owner, built for that request.
 * The result listener comes from owner.createConnectionCallback, which receives the key, callback
 * and name.
 */
package de.talnolor.notification.old;

import android.support.v7.app.AlertDialog;

import de.talnolor.data.request2.CancelableRequest;
import de.talnolor.data.request2.ConnectionFormatter;
import de.talnolor.data.request2.JourneyRequest;
import de.talnolor.framework.BaseDialogFragment;

class ShowJourneyDialogTask implements Runnable {

    final PushCenterScreen owner;
    final JourneyRequest station;
    final String key;
    final String name;

    final BaseDialogFragment callback;

    ShowJourneyDialogTask(PushCenterScreen owner, JourneyRequest station, String key,
                          BaseDialogFragment callback, String name) {
        this.owner = owner;
        this.station = station;
        this.key = key;
        this.name = name;
        this.callback = callback;
    }

    @Override
    public void run() {
        CancelableRequest req = ConnectionFormatter.createSearchSource(owner.getContext(), station);
        // replace standard handler to detect whether selected station is
        // subscribed

        AlertDialog progress = owner.createLoadDialog(req);
        req.addListener(owner.createConnectionCallback(progress, key, callback, name, req));

        progress.show();

        // search() is called last, after the listener is attached and the dialog is shown, so
        // results reach the listener while the dialog is open for it to dismiss.
        req.search();
    }

}
