/*
 * Shows a short toast for a string resource using the dispatcher's context; ExportDispatcher posts
 * it to the main looper because a toast needs a looper thread.
 */
package de.talnolor.export;

import android.widget.Toast;

class ToastRunnable implements Runnable {

    final ExportDispatcher dispatcher;
    final int messageId;

    ToastRunnable(ExportDispatcher dispatcher, int messageId) {
        this.dispatcher = dispatcher;
        this.messageId = messageId;
    }

    @Override
    public void run() {
        Toast.makeText(dispatcher.context, dispatcher.context.getString(messageId), Toast.LENGTH_SHORT).show();
    }
}
