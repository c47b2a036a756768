/*
 * Runnable that shows an already formatted message as a short toast through the notifier's
 * context. P2wNotifier posts it to the main thread.
 */
package de.talnolor.data.p2w;

import android.widget.Toast;

class MessageToastTask implements Runnable {
    final P2wNotifier notifier;
    final String message;
    
    MessageToastTask(P2wNotifier notifier, String message) {
        this.notifier = notifier;
        this.message = message;
    }

    @Override
    public void run() {
        Toast.makeText(notifier.context, message, Toast.LENGTH_SHORT).show();
    }
}
