/*
 * Task listener that restartTimer hands to the save task: start shows the progress dialog, an
 * error shows a message, and finish dismisses the dialog and then runs the screen's onDoneAction.
 */
package de.talnolor.notification.old;

import de.talnolor.notification.task.TaskListener;

class DeleteCallback implements TaskListener {
    final PushSubscriptionScreen owner;

    DeleteCallback(PushSubscriptionScreen pushSubscriptionScreen) {
        owner = pushSubscriptionScreen;
    }

    @Override
    public void onStart() {
        owner.postToUi(new ShowProgressTask(this));
    }

    @Override
    public void onError(String errorMessage) {
        owner.postToUi(new ShowDeleteErrorTask(this, errorMessage));
    }

    @Override
    public void onFinish() {
        owner.postToUi(new DismissProgressTask(this));
        // Unlike the dialog work, onDoneAction is called directly here rather than through
        // postToUi.
        owner.onDoneAction.run();
    }
}
