/*
 * Writes every checked change of the toggle to the UserSettings singleton through setRmsOnOffMode.
 * It does not notify the button's search listener.
 */
package de.talnolor.ui.view;

import android.widget.CompoundButton;

import de.talnolor.app.UserSettings;

class SearchToggleCheckListener implements CompoundButton.OnCheckedChangeListener {
    final OnlineOfflineSearchButton button;

    SearchToggleCheckListener(OnlineOfflineSearchButton button) {
        this.button = button;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        UserSettings.getInstance().setRmsOnOffMode(isChecked);
    }
}
