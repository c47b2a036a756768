/*
 * Shows the given error text as a short toast with the fragment's context. NotificationListener
 * posts it with runOnUiThread.
 */
package de.talnolor.ui.planner.actions;

import android.widget.Toast;

class ToastRunnable implements Runnable {
    final NotificationListener listener;

    final String message;

    ToastRunnable(NotificationListener listener, String errorMessage) {
        this.listener = listener;
        message = errorMessage;
    }

    @Override
    public void run() {
        Toast.makeText(listener.screen.talnolorContext.getContext(), message, Toast.LENGTH_SHORT).show();
    }
}
