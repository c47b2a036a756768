/*
 * Runnable that P2wNotifier posts to the main thread to show a short toast. The toast says when a
 * download becomes available, relative to the current time.
 */
package de.talnolor.data.p2w;

import android.widget.Toast;

import de.talnolor.data.DateTime;
import de.talnolor.utils.TalnolorTextFormat;

class ConnectionToastTask implements Runnable {
    final P2wNotifier notifier;
    final P2wDownload download;
    
    ConnectionToastTask(P2wNotifier notifier, P2wDownload download) {
        this.notifier = notifier;
        this.download = download;
    }

    @Override
    public void run() {
        // A new DateTime stands for "now", so the text reflects when the task runs, not when it
        // was queued.
        String relTime = TalnolorTextFormat.formatRelationAvailability(
                notifier.context, new DateTime(), download.getTime(), false);
        Toast.makeText(notifier.context, relTime, Toast.LENGTH_SHORT).show();
    }
}
