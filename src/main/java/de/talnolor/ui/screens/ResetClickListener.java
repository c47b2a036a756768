/*
 * Click handler for the settings screen's reset button; it only opens the confirmation dialog
 * through AppSettingsScreen.confirmReset.
 */
package de.talnolor.ui.screens;

import android.view.View;

class ResetClickListener implements View.OnClickListener {
    final AppSettingsScreen screen;

    ResetClickListener(AppSettingsScreen settingsScreen) {
        this.screen = settingsScreen;
    }

    @Override
    public void onClick(View v) {
        screen.confirmReset();
    }
}
