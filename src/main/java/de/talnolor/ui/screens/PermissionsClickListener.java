/*
 * Click handler for the settings screen's permissions button; it calls
 * AppSettingsScreen.setupToolbar, which opens the app's system settings.
 */
package de.talnolor.ui.screens;

import android.view.View;

class PermissionsClickListener implements View.OnClickListener {
    final AppSettingsScreen screen;

    PermissionsClickListener(AppSettingsScreen settingsScreen) {
        this.screen = settingsScreen;
    }

    @Override
    public void onClick(View v) {
        screen.setupToolbar();
    }
}
