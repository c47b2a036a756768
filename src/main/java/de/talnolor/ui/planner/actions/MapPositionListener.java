/*
 * Receives a location picked on the map and passes it to the suggestion helper. Map input is
 * disabled first, and refresh is enabled only for the duration of the update(loc, type) call and
 * switched off afterwards.
 */
package de.talnolor.ui.planner.actions;

import de.talnolor.data.Location2;
import de.talnolor.search.callback.RequestCallback;

class MapPositionListener implements RequestCallback {

    final ConnectionRequestScreen screen;

    MapPositionListener(ConnectionRequestScreen owner) {
        this.screen = owner;
    }

    @Override
    public void onResult(Location2 loc, int type) {
        screen.mapScreen.setMapEnabled(false);
        screen.suggestionHelper.setRefreshEnabled(true);


        screen.suggestionHelper.update(loc, type);
        screen.suggestionHelper.setRefreshEnabled(false);
    }

}
