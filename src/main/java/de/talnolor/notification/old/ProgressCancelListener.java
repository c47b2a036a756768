/*
 * Cancel listener for the subscription screen's progress dialog; it cancels the request currently
 * held in the screen's task field, if there is one.
 */
package de.talnolor.notification.old;

import android.content.DialogInterface;

class ProgressCancelListener implements DialogInterface.OnCancelListener {
    final CreateProgressDialogTask owner;

    ProgressCancelListener(CreateProgressDialogTask createTask) {
        owner = createTask;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        if (owner.owner.task != null)
            owner.owner.task.cancel();
    }
}
