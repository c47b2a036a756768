/*
 * Task listener for the sync started by PushSubscriptionScreen.unsubscribe; each event becomes a
 * task posted through the screen's postToUi: a load view on start, an error on failure, and
 * dismiss-and-return on finish.
 */
package de.talnolor.notification.old;

import de.talnolor.notification.task.TaskListener;

class SubscribeCallback implements TaskListener {
    final PushSubscriptionScreen owner;

    SubscribeCallback(PushSubscriptionScreen pushSubscriptionScreen) {
        owner = pushSubscriptionScreen;
    }

    @Override
    public void onStart() {
        owner.postToUi(new ShowUnsubscribeLoadViewTask(this));
    }

    @Override
    public void onError(String errormessage) {
        owner.postToUi(new ShowErrorTask(this, errormessage));
    }

    @Override
    public void onFinish() {
        owner.postToUi(new DismissAndGoBackTask(this));
    }
}
