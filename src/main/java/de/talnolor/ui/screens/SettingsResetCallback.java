/*
 * Confirmation result for the settings reset: data is cleared and the app restarted only when
 * success is true; the state value is ignored.
 */
package de.talnolor.ui.screens;

import de.talnolor.main.StateListener;

class SettingsResetCallback implements StateListener {
    final AppSettingsScreen screen;

    SettingsResetCallback(AppSettingsScreen settingsScreen) {
        this.screen = settingsScreen;
    }

    @Override
    public void onStateChanged(boolean success, int state) {
        if (success) {
            screen.resetAllData();
        }
    }
}
