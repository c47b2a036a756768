/*
 * Opens a setting item's editor when its button is clicked, and gives it a SummaryUpdateListener
 * holding this listener, so the same button's summary is rewritten once editing finishes.
 */
package de.talnolor.ui.screens;

import android.view.View;

import de.talnolor.ui.view.ComplexButton;

class SettingItemClickListener implements View.OnClickListener {
    final AppSettingsScreen screen;
    final SettingItem item;
    final ComplexButton button;

    SettingItemClickListener(AppSettingsScreen screen, SettingItem item, ComplexButton button) {
        this.screen = screen;
        this.item = item;
        this.button = button;
    }

    @Override
    public void onClick(View v) {
        item.showEditor(new SummaryUpdateListener(this));

    }
}
