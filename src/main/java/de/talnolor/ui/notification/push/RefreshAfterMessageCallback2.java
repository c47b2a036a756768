package de.talnolor.ui.notification.push;

/**
 * Passed to PushSubscriptionScreen2; when invoked, it refreshes the controller that opened it.
 */
class RefreshAfterMessageCallback2 implements Runnable {
    final SendJourneyPushRequestTask parent;

    RefreshAfterMessageCallback2(SendJourneyPushRequestTask parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        parent.controller.postRefreshTask();
    }
}
