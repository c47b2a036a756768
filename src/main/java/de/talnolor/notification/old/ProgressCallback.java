/*
 * Listener that ties a push task's progress to a PushNotificationDetailView. onStart posts
 * ShowLoadViewTask through the owner so the dialog is shown, and both onError and onFinish dismiss
 * that dialog.
 */
package de.talnolor.notification.old;

import android.app.ProgressDialog;

import de.talnolor.notification.storage.PushStore;
import de.talnolor.notification.task.TaskListener;

class ProgressCallback implements TaskListener {
    final PushNotificationDetailView owner;
    final ProgressDialog dialog;
    final String sid;

    ProgressCallback(PushNotificationDetailView owner, ProgressDialog dialog,
            String sid) {
        this.owner = owner;
        this.dialog = dialog;
        this.sid = sid;
    }

    @Override
    public void onStart() {
        owner.postToUi(new ShowLoadViewTask(ProgressCallback.this));
    }

    @Override
    public void onError(String errorId) {
        dialog.dismiss();
        owner.onPushUpdate(errorId);
    }

    @Override
    public void onFinish() {
        dialog.dismiss();

        // When the owner's pushId is no longer subscribed, the tagged view for sid is shown
        // instead of refreshing the detail view.
        if (!PushStore.isSubscribed(owner.getContext(), owner.pushId)) {
            owner.talnolorContext.getScreenNavigation().showTaggedView(owner.host, owner.host, sid,
                    9, false);
        } else {
            owner.refreshView();
        }
    }
}
