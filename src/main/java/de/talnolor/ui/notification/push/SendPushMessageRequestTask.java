/*
 * Opens ConnectionPushSubscriptionScreen for one connection on top of the controller's parent
 * fragment. The screen gets a callback that makes the controller post a refresh when invoked.
 */
package de.talnolor.ui.notification.push;

import de.talnolor.notification.old.ConnectionPushSubscriptionScreen;

class SendPushMessageRequestTask implements Runnable {
    final NotificationBaseFragment controller;

    final de.talnolor.data.ConnectionInfo connection;

    SendPushMessageRequestTask(NotificationBaseFragment controller, de.talnolor.data.ConnectionInfo connection) {
        this.controller = controller;
        this.connection = connection;
    }

    @Override
    public void run() {
        // Same flow as SendPushRequestTask, but with ConnectionPushSubscriptionScreen and its own refresh
        // callback.
        ConnectionPushSubscriptionScreen screen = new ConnectionPushSubscriptionScreen(controller.talnolorContext, connection, false, controller.parentFragment, new RefreshAfterMessageCallback(this));
        // Shown under the "push" tag, with 7 and false passed as in the other push screens.
        controller.talnolorContext.getTalnolorApp().showScreen(screen, controller.parentFragment, "push", 7, false);
    }
}
