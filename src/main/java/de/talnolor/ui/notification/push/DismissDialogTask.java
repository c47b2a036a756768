package de.talnolor.ui.notification.push;

class DismissDialogTask implements Runnable {
    final NotificationBaseFragment controller;

    DismissDialogTask(NotificationBaseFragment controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        if (controller.loadingDialog != null) {
            controller.loadingDialog.dismiss();
            // Cleared so that a second run skips the dialog that is already dismissed.
            controller.loadingDialog = null;
        }
    }
}
