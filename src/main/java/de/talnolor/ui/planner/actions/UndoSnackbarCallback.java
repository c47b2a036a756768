/*
 * Completes or reverts a favorite removal when the removal snackbar closes.
 */
package de.talnolor.ui.planner.actions;

import android.support.design.widget.Snackbar;

import de.talnolor.data.favorite.FavoriteManager;
import de.talnolor.notification.alert2.ConnectionAlertManager;

class UndoSnackbarCallback extends Snackbar.Callback {
    final SaveConnectionClickListener saveStep;

    UndoSnackbarCallback(SaveConnectionClickListener saveStep) {
        this.saveStep = saveStep;
    }

    @Override
    public void onDismissed(Snackbar snackbar, int event) {
        super.onDismissed(snackbar, event);
        // Event 1 is Snackbar's action dismissal, that is undo, which re-selects the save button.
        // Any other event, such as a timeout or a swipe, removes the favorite and any alerts of
        // the connection.
        if (event != 1) {
            FavoriteManager.removeTripFavorite(this.saveStep.screen.connection);
            ConnectionAlertManager cam = ConnectionAlertManager.getInstance(this.saveStep.screen.getContext());
            if (cam.hasAlert(this.saveStep.screen.connection)) {
                cam.removeConnectionAlerts(this.saveStep.screen.connection);
            }
        } else {
            this.saveStep.screen.quickActions.setSaveButtonState(true);
        }
    }
}
