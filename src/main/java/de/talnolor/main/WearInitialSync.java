/*
 * Sends the home location, take-me-there entries and history to the wearable in a fixed order,
 * clearing each kind before resending it, and finally records in the preferences that the initial
 * sync has run. A one-second pause separates the steps, so run blocks its calling thread for about
 * four seconds.
 */
package de.talnolor.main;

import de.talnolor.app.AppFeatureConfig;
import de.talnolor.app.UserSettings;
import de.talnolor.cache.RecordStoreMap;
import de.talnolor.data.Location2;
import de.talnolor.data.favorites.TakeMeThereStore;
import de.talnolor.wear.WearResultCallback;
import de.talnolor.wear.WearDataSender;

/**
 * Runnable which dispatches data from RecordStore to the wearable device.
 */
class WearInitialSync implements Runnable {

    final TalnolorApp app;
    final RecordStoreMap preferences;

    WearInitialSync(TalnolorApp app, RecordStoreMap preferences) {
        this.app = app;
        this.preferences = preferences;
    }

    @Override
    public void run() {
        Location2 homeLocation = null;
        // The home location comes from user settings when bring-me-home is available; otherwise it
        // is the first take-me-there entry, if that bar is shown and not empty.
        if (AppFeatureConfig.getInstance().isBringMeHomeAvailable()) {
            homeLocation = UserSettings.getInstance().getHome();
        } else if (AppFeatureConfig.getInstance().showsTakeMeThereBar()) {
            if (TakeMeThereStore.getInstance().getCount() > 0) {
                homeLocation = TakeMeThereStore.getInstance().getItemAt(0).getLocation();
            }
        }

        if (homeLocation == null) {
            WearDataSender.getInstance().clearHomeLocation(null);
        } else {
            WearDataSender.getInstance().sendHomeLocation(homeLocation, null);
        }

        pauseBriefly();

        WearDataSender.getInstance().clearTakeMeThere((WearResultCallback) null);

        pauseBriefly();

        WearDataSender.getInstance().sendAllTakeMeThere(null);

        pauseBriefly();

        WearDataSender.getInstance().clearHistory(null);

        pauseBriefly();

        WearDataSender.getInstance().sendAllHistory(null);

        // Written only after every step has been issued, so an exception in an earlier step leaves
        // the flag unset.
        preferences.putString("initial_favorite_sync", "true");
    }

    private void pauseBriefly() {
        try {
            Thread.sleep(1000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
}
