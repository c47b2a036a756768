/*
 * When executed, calls the controller's refresh; it holds no other state.
 */
package de.talnolor.ui.notification.push;

class RefreshTask implements Runnable {
    final NotificationBaseFragment controller;

    RefreshTask(NotificationBaseFragment controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        controller.refresh();
    }
}
