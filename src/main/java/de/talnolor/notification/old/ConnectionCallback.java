/*
 * Passes save-task events from the subscription screen's SavePushTask to its UI as posted
 * runnables, which show the load view on start, show the error on failure and dismiss the progress
 * dialog on finish.
 */
package de.talnolor.notification.old;

import de.talnolor.notification.task.TaskListener;

class ConnectionCallback implements TaskListener {
    final ConnectionPushSubscriptionScreen screen;

    ConnectionCallback(ConnectionPushSubscriptionScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onStart() {
        screen.postToUi(new ShowConnectionSaveLoadViewTask(this));
    }

    @Override
    public void onError(String message) {
        screen.postToUi(new ShowErrorRunnable(this, message));
    }

    @Override
    public void onFinish() {
        screen.postToUi(new DismissConnectionSaveProgressTask(this));
        // finishAction is called directly, not posted, right after the dismiss task has been
        // posted.
        screen.finishAction.run();
    }

}
