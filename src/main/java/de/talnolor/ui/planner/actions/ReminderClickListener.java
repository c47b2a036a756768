/*
 * Chooses what the reminder button on the details screen opens.
 */
package de.talnolor.ui.planner.actions;

import android.view.View;

import de.talnolor.app.AppConfig;
import de.talnolor.notification.storage.PushStore;

class ReminderClickListener implements View.OnClickListener {
    final ConnectionDetailsFragment screen;

    ReminderClickListener(ConnectionDetailsFragment screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View v) {
        // Example: with push options enabled, the options are shown. Otherwise a connection with
        // no stored push ID, looked up by checksum, toggles the alert, and one that has an ID
        // shows its messages.
        if (AppConfig.getInstance().isPushOptionsEnabled()) {
            this.screen.showPushOptions();
        } else if (PushStore.findIdByChecksum(this.screen.getContext(), this.screen.connection) == null) {
            this.screen.toggleAlert();
        } else {
            this.screen.showMessages();
        }
    }
}
