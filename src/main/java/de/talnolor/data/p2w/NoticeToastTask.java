/*
 * Runnable that turns a NetworkException into user-facing text through ErrorMessages and shows it
 * as a short toast. P2wNotifier.onError posts it to the main thread.
 */
package de.talnolor.data.p2w;

import android.widget.Toast;

import de.talnolor.app.NetworkException;
import de.talnolor.utils.ErrorMessages;

class NoticeToastTask implements Runnable {
    final P2wNotifier notifier;
    final NetworkException notice;
    
    NoticeToastTask(P2wNotifier notifier, NetworkException notice) {
        this.notifier = notifier;
        this.notice = notice;
    }

    @Override
    public void run() {
        String errorText = ErrorMessages.getErrorMessage(notifier.context, notice);
        Toast.makeText(notifier.context, errorText, Toast.LENGTH_SHORT).show();
    }
}
