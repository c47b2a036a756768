/*
 * Opens ReminderSettingsFragment for one AlertConfig subscription on top of the controller's
 * parent fragment, under the "push" tag like the other push screens.
 */
package de.talnolor.ui.notification.push;

class SubscriptionRequestTask implements Runnable {
    final NotificationBaseFragment controller;

    final de.talnolor.notification.alert.AlertConfig subscription;

    SubscriptionRequestTask(NotificationBaseFragment controller, de.talnolor.notification.alert.AlertConfig subscription) {
        this.controller = controller;
        this.subscription = subscription;
    }

    @Override
    public void run() {
        // Built at run time, so the controller's context and parent are read when the task runs,
        // not when it is created.
        ReminderSettingsFragment settings = new ReminderSettingsFragment(controller.talnolorContext, controller.parentFragment, subscription);
        controller.talnolorContext.getTalnolorApp().showScreen(settings, controller.parentFragment, "push", 7, false);
    }
}
