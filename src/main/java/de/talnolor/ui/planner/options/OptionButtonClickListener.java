/*
 * Opens the detail options screen for the clicked button's mode. The screen receives the owning
 * options page and request context, and it is shown through the app inside the owner's dialog
 * framework.
 */
package de.talnolor.ui.planner.options;

import android.view.View;

import de.talnolor.ui.planner.actions.ConnectionOptionsScreen;

class OptionButtonClickListener implements View.OnClickListener {
    final OptionButton option;

    OptionButtonClickListener(OptionButton option) {
        this.option = option;
    }

    @Override
    public void onClick(View v) {
        ConnectionOptionsScreen screen = new ConnectionOptionsScreen(option.owner.app, option.owner.framework, option.owner, option.mode);
        // The screen is shown through the application with the owner's framework.
        option.owner.app.getTalnolorApp().showScreen(screen, option.owner.framework, 7);
    }
}
