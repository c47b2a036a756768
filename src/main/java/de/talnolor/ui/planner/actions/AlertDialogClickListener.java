/*
 * Turns a choice in the connection alert dialog into an action on the details fragment. The dialog
 * passes the index of the clicked item, which selects a string resource ID from alertTypes, and
 * that ID decides which fragment method runs.
 */
package de.talnolor.ui.planner.actions;

import android.content.DialogInterface;

import de.talnolor.android.R;

import java.util.Vector;

class AlertDialogClickListener implements DialogInterface.OnClickListener {

    final ConnectionDetailsFragment screen;

    final Vector alertTypes;

    AlertDialogClickListener(ConnectionDetailsFragment screen, Vector alertTypes) {
        this.screen = screen;
        this.alertTypes = alertTypes;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // The index must be valid for alertTypes, so the vector must list the IDs in the same
        // order as the dialog items. The cast expects each element to be an Integer. An ID that
        // matches no branch does nothing.
        int action = (Integer) alertTypes.elementAt(i);
        if (action == R.string.haf_pushdialog_delete_connection_alert) {
            screen.unsubscribeConnection();
        } else if (action == R.string.haf_pushdialog_set_connection_alert) {
            screen.confirmAlertSubscription();
        } else if (action == R.string.haf_pushdialog_individual_alert_settings) {
            screen.toggleAlert();
        } else if (action == R.string.haf_pushdialog_set_commuter_alert) {
            screen.confirmCommuterAlert();
        } else if (action == R.string.haf_pushdialog_show_messages) {
            screen.showMessages();
        } else if (action == R.string.haf_pushdialog_set_change_reminder) {
            screen.showNotificationSettings();
        } else if (action == R.string.haf_pushdialog_delete_reminders) {
            screen.deleteReminder();
        }
    }
}
