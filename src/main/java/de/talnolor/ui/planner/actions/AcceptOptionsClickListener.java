/*
 * Handles the save button of the options screen: it first writes the edited request back to the
 * trip listener, then closes the screen with its result.
 */
package de.talnolor.ui.planner.actions;

import android.view.View;

class AcceptOptionsClickListener implements View.OnClickListener {
    final ConnectionOptionsScreen optionsScreen;

    AcceptOptionsClickListener(ConnectionOptionsScreen optionsScreen) {
        this.optionsScreen = optionsScreen;
    }

    @Override
    public void onClick(View v) {
        this.optionsScreen.applyOptions();
        this.optionsScreen.finishWithResult();
    }
}
