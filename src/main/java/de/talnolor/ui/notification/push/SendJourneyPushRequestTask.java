/*
 * Opens the push subscription screen for one connection, built from the controller's context and
 * parent fragment, with a callback that makes the controller post a refresh when the screen
 * invokes it.
 */
package de.talnolor.ui.notification.push;

import de.talnolor.notification.old.ConnectionPushSubscriptionScreen;

class SendJourneyPushRequestTask implements Runnable {
    /**
     * Read by RefreshAfterJourneyPushCallback, which calls postRefreshTask on it; run also takes
     * its context and parent fragment.
     */
    final NotificationBaseFragment controller;

    final de.talnolor.data.ConnectionInfo connection;

    SendJourneyPushRequestTask(NotificationBaseFragment controller, de.talnolor.data.ConnectionInfo connection) {
        this.controller = controller;
        this.connection = connection;
    }

    @Override
    public void run() {
        // Same flow as SendPushMessageRequestTask, but the callback is
        // RefreshAfterJourneyPushCallback.
        ConnectionPushSubscriptionScreen screen = new ConnectionPushSubscriptionScreen(controller.talnolorContext, connection, false, controller.parentFragment, new RefreshAfterJourneyPushCallback(this));
        // The same parent fragment given to the screen is passed again when the app shows it.
        controller.talnolorContext.getTalnolorApp().showScreen(screen, controller.parentFragment, "push", 7, false);
    }
}
