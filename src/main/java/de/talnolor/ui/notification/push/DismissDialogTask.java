package de.talnolor.ui.notification.push;

class DismissDialogTask implements Runnable {
    final NotificationBaseFragment controller;

    DismissDialogTask(NotificationBaseFragment controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        if (controller.dialog5 != null) {
            controller.dialog5.dismiss();
            // Cleared so that a second run skips the dialog that is already dismissed.
            controller.dialog5 = null;
        }
    }
}
