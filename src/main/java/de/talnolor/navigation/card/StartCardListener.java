/*
 * Relays navigation callbacks to the start card: only an index change triggers a refresh, while a
 * status change only returns true.
 */
package de.talnolor.navigation.card;

import de.talnolor.navigation.manager.NavigationCallback;
import de.talnolor.navigation.manager.NavigationEvent;

class StartCardListener implements NavigationCallback {
    final NavigationStartCard host;

    StartCardListener(NavigationStartCard host) {
        this.host = host;
    }

    @Override
    public boolean onNavigationStatusChanged(NavigationEvent status) {
        return true;
    }

    @Override
    public void onConnectionIndexChanged(int connectionIndex, int stopIndex) {
        // Redraws the whole card, including the head colour that depends on navigation progress.
        host.scheduleRefresh();
    }

}
