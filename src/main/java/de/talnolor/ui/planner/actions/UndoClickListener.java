/*
 * Action listener for the undo button of the removal snackbar. Its onClick does nothing itself,
 * because pressing the action dismisses the snackbar with the action event, which
 * UndoSnackbarCallback handles.
 */
package de.talnolor.ui.planner.actions;

import android.view.View;

class UndoClickListener implements View.OnClickListener {
    final SaveConnectionClickListener saveStep;

    UndoClickListener(SaveConnectionClickListener saveStep) {
        this.saveStep = saveStep;
    }

    @Override
    public void onClick(View v) {
    }
}
