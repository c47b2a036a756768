/*
 * Toggles whether the details screen's connection is stored as a favorite. A stored one is only
 * marked as removed and offered for undo; UndoSnackbarCallback does the actual removal. A new one
 * is stored at once or, when push or a reminder can be offered, after NavigateOptionsDialog, whose
 * SaveOptionsCallback calls storeConnection.
 */
package de.talnolor.ui.planner.actions;

import android.support.design.widget.Snackbar;
import android.view.View;

import de.talnolor.android.R;
import de.talnolor.app.AppConfig;
import de.talnolor.data.favorite.FavoriteManager;
import de.talnolor.notification.alert2.ConnectionAlertManager;
import de.talnolor.ui.screens.NavigateOptionsDialog;
import de.talnolor.utils.ViewUtils;

class SaveConnectionClickListener implements View.OnClickListener {
    final ConnectionDetailsFragment screen;

    SaveConnectionClickListener(ConnectionDetailsFragment screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View v) {
        boolean z;
        if (FavoriteManager.isTripFavorite(this.screen.connection)) {
            removeConnection();
            return;
        }
        // Push is offered only when push flag 1 is set and the push button is neither selected nor
        // unavailable.
        if (!AppConfig.getInstance().hasPushFlag(1) || this.screen.quickActions.isPushButtonSelected() || this.screen.quickActions.isPushButtonUnavailable()) {
            z = false;
        } else {
            z = true;
        }
        boolean showAlert;
        // A reminder is offered only when DETAILS_REMINDERS_ENABLED is true and the connection has
        // no alert yet. Example: push offerable with reminders off gives a dialog with only the
        // push option; neither offerable gives a direct save.
        showAlert = AppConfig.getInstance().getBoolean("DETAILS_REMINDERS_ENABLED", false) && !ConnectionAlertManager.getInstance(this.screen.getContext()).hasAlert(this.screen.connection);
        if (!z && !showAlert) {
            saveIfNeeded();
        } else {
            showSaveOptions(z, showAlert);
        }
    }

    private void showSaveOptions(boolean showPush, boolean showReminder) {
        new NavigateOptionsDialog(this.screen.talnolorContext.getTalnolorApp(), this.screen
                .talnolorContext.getContext(), R.string.haf_save_options, showPush, showReminder, new SaveOptionsCallback(this)).show();
    }

    private void saveIfNeeded() {
        if (!FavoriteManager.isTripFavorite(this.screen.connection)) {
            storeConnection();
        }
    }

    /**
     * Package-private so SaveOptionsCallback can store after the dialog; it saves with the
     * screen's validity info, selects the save button and shows a short snackbar.
     */
    final void storeConnection() {
        FavoriteManager.addTripFavorite(this.screen.connection, this.screen.validityInfo);
        this.screen.quickActions.setSaveButtonState(true);
        ViewUtils.makeSnackbarFromResource(this.screen.containerView, R.string.haf_toast_connection_stored, Snackbar.LENGTH_SHORT).show();
    }

    private void removeConnection() {
        this.screen.quickActions.setSaveButtonState(false);
        // The long snackbar leaves time for undo; the favorite stays stored until the snackbar is
        // dismissed in a way other than by its action.
        ViewUtils.makeSnackbarFromResource(this.screen.containerView, R.string.haf_toast_connection_erased, Snackbar.LENGTH_LONG).setAction(R.string.haf_undo, new UndoClickListener(this)).setCallback(new UndoSnackbarCallback(this)).show();
    }
}
