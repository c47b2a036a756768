/*
 * Given to PushSubscriptionScreen by SendPushRequestTask. When run, it asks that task's controller
 * to post a refresh.
 */
package de.talnolor.ui.notification.push;

class RefreshAfterPushCallback implements Runnable {
    final SendPushRequestTask parent;

    RefreshAfterPushCallback(SendPushRequestTask parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        parent.controller.postRefreshTask();
    }
}
