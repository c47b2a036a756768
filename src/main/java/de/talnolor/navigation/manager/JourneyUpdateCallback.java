/*
 * Load callback used by setJourney. Once the new journey's sections are loaded, it refreshes the
 * manager, announces the updated connection and starts navigation again. Errors are only logged.
 */
package de.talnolor.navigation.manager;

import android.support.annotation.Nullable;
import android.util.Log;

class JourneyUpdateCallback implements LoadCallback {
    final NavigationManager manager;

    JourneyUpdateCallback(NavigationManager manager) {
        this.manager = manager;
    }

    @Override
    public void onLoaded() {
        manager.onRefresh();
        manager.notifyEvent(NavigationEvent.CONNECTION_UPDATED);
        manager.startNavigation();
    }

    @Override
    public void onError(@Nullable String msg) {
        Log.e("NavigationManager", "Error in init from update: " + msg);
    }
}
