/*
 * Offers the saved take-me-there locations as a setting item, but only when the app shows the
 * take-me-there bar. The summary joins the names of all stored entries. Editing hands off to a
 * separate settings screen.
 */
package de.talnolor.ui.screens;

import de.talnolor.app.AppConfig;
import de.talnolor.data.favorites.TakeMeThereStore;
import de.talnolor.ui.takemethere.callback.TakeMeThereSettingsScreen;

/**
 * A saved locations setting.
 */
class SavedLocationsSetting implements SettingItem {

    /**
     * The enclosing setting page.
     */
    final AppSettingsScreen owner;

    /**
     * Creates a new {@code SavedLocationsSetting} object.
     *
     * @param owner the enclosing settings screen.
     */
    SavedLocationsSetting(AppSettingsScreen owner) {
        this.owner = owner;
    }

    @Override
    public boolean isAvailable() {
        return AppConfig.getInstance().showsTakeMeThereBar();
    }

    @Override
    public String getSummary() {
        TakeMeThereStore colStores = TakeMeThereStore.getInstance();

        StringBuilder lbStations = new StringBuilder();
        // A comma and space go before every entry except the first. An empty store gives an empty
        // summary, and a single entry gives just its name.
        for (int t = 0; t < colStores.getCount(); t++) {
            if (lbStations.length() > 0) {
                lbStations.append(", ");
            }
            lbStations.append(colStores.getItemAt(t).getName());
        }
        return lbStations.toString();
    }

    @Override
    public void showEditor(SettingDoneCallback callback) {
        TakeMeThereSettingsScreen locationsScreen = new TakeMeThereSettingsScreen(owner.talnolorContext, owner);
        owner.talnolorContext.getMainActivity().showScreen(locationsScreen, owner, 7);
        // The callback is signalled right after the screen is shown, not when the user finishes
        // editing there. A null callback is skipped.
        if (callback != null) {
            callback.onDone();
        }
    }
}
