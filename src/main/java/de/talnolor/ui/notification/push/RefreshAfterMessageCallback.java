package de.talnolor.ui.notification.push;

/**
 * Passed to ConnectionPushSubscriptionScreen; when invoked, it refreshes the controller that opened it.
 */
class RefreshAfterMessageCallback implements Runnable {
    final SendPushMessageRequestTask parent;

    RefreshAfterMessageCallback(SendPushMessageRequestTask parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        parent.controller.postRefreshTask();
    }
}
