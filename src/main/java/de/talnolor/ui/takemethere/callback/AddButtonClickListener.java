/*
 * Opens the settings screen's item editor on a newly constructed TakeMeThereItem on each click of
 * the add button, so every click starts a separate item.
 */
package de.talnolor.ui.takemethere.callback;

import android.view.View;

import de.talnolor.data.favorites.TakeMeThereItem;

class AddButtonClickListener implements View.OnClickListener {
    final TakeMeThereSettingsScreen settingsScreen;

    AddButtonClickListener(TakeMeThereSettingsScreen settingsScreen) {
        this.settingsScreen = settingsScreen;
    }

    @Override
    public void onClick(View v) {
        settingsScreen.openItemEditor(new TakeMeThereItem());
    }
}
