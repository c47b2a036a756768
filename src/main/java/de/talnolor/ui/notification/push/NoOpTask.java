/*
 * A Runnable that keeps a controller reference but does nothing when run.
 */
package de.talnolor.ui.notification.push;

class NoOpTask implements Runnable {
    final NotificationBaseFragment controller;

    NoOpTask(NotificationBaseFragment controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
    }
}
