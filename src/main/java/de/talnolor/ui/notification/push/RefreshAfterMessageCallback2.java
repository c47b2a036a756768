package de.talnolor.ui.notification.push;

/**
 * Passed to PushSubscriptionScreen2; when invoked, it refreshes the controller that opened it.
 */
class RefreshAfterMessageCallback2 implements Runnable {
    final SendPushMessageRequestTask2 parent;

    RefreshAfterMessageCallback2(SendPushMessageRequestTask2 parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        parent.controller.postRefreshTask();
    }
}
