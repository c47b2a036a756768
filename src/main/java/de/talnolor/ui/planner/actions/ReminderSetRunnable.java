/*
 * Final step of a push pause or resume. It dismisses the progress dialog, stores pauseToday as the
 * subscription's time-limit flag, saves the subscription under its name and schedules a refresh.
 */
package de.talnolor.ui.planner.actions;

import de.talnolor.notification.storage.PushStore;

class ReminderSetRunnable implements Runnable {
    final PushProgressCallback callback;

    ReminderSetRunnable(PushProgressCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        this.callback.dialog.dismiss();
        this.callback.screen.subscription.setTimeLimitEnabled(this.callback.pauseToday);
        // The flag is set before saving, so the saved subscription includes it.
        PushStore.saveSubscription(this.callback.screen.talnolorContext.getContext(), this.callback.screen.subscription.getName(), this.callback.screen.subscription);
        this.callback.screen.scheduleRefresh();
    }
}
