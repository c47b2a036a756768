/*
 * Opens PushSubscriptionScreen for one connection, with false as its third argument. The screen
 * gets a callback that makes the controller post a refresh when invoked.
 */
package de.talnolor.ui.notification.push;

import de.talnolor.notification.old.PushSubscriptionScreen;

class SendPushRequestTask implements Runnable {
    final NotificationBaseFragment controller;

    final de.talnolor.data.ConnectionInfo connection;

    SendPushRequestTask(NotificationBaseFragment controller, de.talnolor.data.ConnectionInfo connection) {
        this.controller = controller;
        this.connection = connection;
    }

    @Override
    public void run() {
        // The callback keeps a reference to this task and reaches the controller through it at
        // call time.
        PushSubscriptionScreen screen = new PushSubscriptionScreen(controller.talnolorContext, connection, false, controller.parentFragment, new RefreshAfterPushCallback(this));
        controller.talnolorContext.getTalnolorApp().showScreen(screen, controller.parentFragment, "push", 7, false);
    }
}
