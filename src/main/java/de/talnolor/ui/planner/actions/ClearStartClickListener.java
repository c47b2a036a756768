/*
 * Click handler that clears the start entry by passing null to the suggestion helper under mode
 * 100, the value StartFieldUpdater checks for the start row.
 */
package de.talnolor.ui.planner.actions;

import android.view.View;

class ClearStartClickListener implements View.OnClickListener {

    final ConnectionRequestScreen planner;

    ClearStartClickListener(ConnectionRequestScreen planner) {
        this.planner = planner;
    }


    @Override
    public void onClick(View v) {
        planner.suggestionHelper.update(null, 100);
    }
}
