/*
 * Applies the choices from the save options dialog. It is created by SaveConnectionClickListener
 * and uses that listener's storeConnection and screen.
 */
package de.talnolor.ui.planner.actions;

import de.talnolor.notification.alert2.ConnectionAlertManager;
import de.talnolor.notification.alert.AlertConfig;
import de.talnolor.notification.alert.AlertType;
import de.talnolor.ui.screens.NavigateOptionsCallback;

class SaveOptionsCallback implements NavigateOptionsCallback {
    final SaveConnectionClickListener saveStep;

    SaveOptionsCallback(SaveConnectionClickListener saveStep) {
        this.saveStep = saveStep;
    }

    @Override
    public void onOptionsConfirmed(boolean subscribe, boolean alert) {
        // The connection is always stored first; then, if chosen, the subscription is toggled and
        // a connection reminder alert is scheduled.
        this.saveStep.storeConnection();
        if (subscribe) {
            this.saveStep.screen.toggleSubscription();
        }
        if (alert) {
            ConnectionAlertManager.getInstance(this.saveStep.screen.talnolorContext.getContext()).scheduleAlert(new AlertConfig(this.saveStep.screen.connection, null, AlertType.CONNECTION_REMINDER), true, false);
        }
    }
}
