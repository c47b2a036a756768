package de.talnolor.ui.notification.push;

/**
 * Passed to ConnectionPushSubscriptionScreen; when invoked, it refreshes the controller that opened it.
 */
class RefreshAfterJourneyPushCallback implements Runnable {
    final SendJourneyPushRequestTask parent;

    RefreshAfterJourneyPushCallback(SendJourneyPushRequestTask parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        parent.controller.postRefreshTask();
    }
}
