/*
 * Shows a short toast with the message using the controller's context. Unlike
 * ShowPushCenterToastTask, it leaves the refresh indicators alone.
 */
package de.talnolor.ui.notification.push;

import android.widget.Toast;

class ShowToastTask implements Runnable {
    final NotificationBaseFragment controller;

    final String message;

    ShowToastTask(NotificationBaseFragment controller, String message) {
        this.controller = controller;
        this.message = message;
    }

    @Override
    public void run() {
        Toast.makeText(controller.talnolorContext.getContext(), message, Toast.LENGTH_SHORT).show();
    }
}
