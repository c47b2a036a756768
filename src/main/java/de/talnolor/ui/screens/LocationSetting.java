/*
 * Offers the home station as a setting item, but only when the configuration makes that feature
 * available; the summary is the stored home station's name. Editing opens a location search screen
 * whose result goes to a LocationSelectedListener, which stores the chosen location as home and
 * signals the callback.
 */
package de.talnolor.ui.screens;

import de.talnolor.app.AppConfig;
import de.talnolor.search.callback.RequestCallback;

/**
 * The station customization.
 */
class LocationSetting implements SettingItem {

    /**
     * The enclosing setting page.
     */
    final AppSettingsScreen owner;

    /**
     * Creates a new {@code LocationSetting} object.
     *
     * @param owner the enclosing settings screen.
     */
    LocationSetting(AppSettingsScreen owner) {
        this.owner = owner;
    }

    @Override
    public boolean isAvailable() {
        return AppConfig.getInstance().isBringMeHomeAvailable();
    }

    @Override
    public String getSummary() {
        // Without a stored home station, the summary is a fixed placeholder character rather than
        // an empty string.
        return owner.settings.getHome() == null ? "\u2014"
                : owner.settings.getHome().getName();
    }

    @Override
    public void showEditor(SettingDoneCallback callback) {
        RequestCallback listener = new LocationSelectedListener(this, callback);
        LocationSearchScreen locPicker = new LocationSearchScreen(
                owner.talnolorContext, owner, listener, 0);
        // When a home station is already stored, its name is prefilled, so the search starts from
        // the current value.
        if (owner.settings.getHome() != null) {
            locPicker.setText(owner.settings.getHome().getName(), true);
        }
        owner.talnolorContext.getMainActivity().showScreen(locPicker, owner, 7);
    }

}
