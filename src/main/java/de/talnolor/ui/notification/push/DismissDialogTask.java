/*
 * Closes the dialog the controller holds in currentDialog, if there is one, and clears the field.
 */
package de.talnolor.ui.notification.push;

class DismissDialogTask implements Runnable {
    final NotificationBaseFragment controller;

    DismissDialogTask(NotificationBaseFragment controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        if (controller.currentDialog != null) {
            controller.currentDialog.dismiss();
            // Clearing the field stops a second run of this task from dismissing the same dialog
            // again.
            controller.currentDialog = null;
        }
    }
}
