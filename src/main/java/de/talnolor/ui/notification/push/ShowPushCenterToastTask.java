/*
 * Stops the push center's refresh indicators and shows a short toast with the message.
 * PushCenterScreen.showMessage posts it to the main thread.
 */
package de.talnolor.ui.notification.push;

import android.widget.Toast;

class ShowPushCenterToastTask implements Runnable {
    final PushCenterScreen parent;

    final String message;

    ShowPushCenterToastTask(PushCenterScreen parent, String message) {
        this.parent = parent;
        this.message = message;
    }

    @Override
    public void run() {
        parent.setRefreshing(false);
        Toast.makeText(parent.talnolorContext.getContext(), message, Toast.LENGTH_SHORT).show();
    }
}
