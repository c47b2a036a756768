/*
 * Runnable that P2wNotifier.onResult posts to the main thread to show the detail text of a
 * ServiceResult as a short toast.
 */
package de.talnolor.data.p2w;

import android.widget.Toast;

import de.talnolor.data.request.ServiceResult;

class ErrorToastTask implements Runnable {
    final P2wNotifier notifier;
    final ServiceResult error;
    
    ErrorToastTask(P2wNotifier notifier, ServiceResult error) {
        this.notifier = notifier;
        this.error = error;
    }

    @Override
    public void run() {
        Toast.makeText(notifier.context, error.getDetail(), Toast.LENGTH_SHORT).show();
    }
}
