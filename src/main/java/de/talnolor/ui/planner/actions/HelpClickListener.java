/*
 * Click handler that opens the app settings through AppUtils.openAppSettings, using the planner's
 * context.
 */
package de.talnolor.ui.planner.actions;

import android.view.View;

import de.talnolor.utils.AppUtils;

class HelpClickListener implements View.OnClickListener {

    final ConnectionRequestScreen planner;

    HelpClickListener(ConnectionRequestScreen planner) {
        this.planner = planner;
    }

    @Override
    public void onClick(View v) {
        AppUtils.openAppSettings(planner.getContext());
    }
}
