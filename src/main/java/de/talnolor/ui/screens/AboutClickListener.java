/*
 * Click handler for the settings screen's about button; each click asks
 * AppSettingsScreen.getRequest to show the info dialog.
 */
package de.talnolor.ui.screens;

import android.view.View;

class AboutClickListener implements View.OnClickListener {
    final AppSettingsScreen screen;

    AboutClickListener(AppSettingsScreen settingsScreen) {
        this.screen = settingsScreen;
    }

    @Override
    public void onClick(View v) {
        screen.getRequest();
    }
}
