/*
 * Draws a connection's route on the map and zooms to it, first removing any route overlay this
 * fragment drew before.
 */
package de.talnolor.ui.planner.actions;

import de.talnolor.data.Connection;
import de.talnolor.maps.screen.BasicMapScreen;

class ShowMapRouteRunnable implements Runnable {

    final ConnectionDetailsFragment dialogs;
    final BasicMapScreen map;
    final Connection route;

    ShowMapRouteRunnable(ConnectionDetailsFragment dialogs, BasicMapScreen map, Connection route) {
        this.dialogs = dialogs;
        this.map = map;
        this.route = route;
    }


    @Override
    public void run() {
        // The fragment keeps its last overlay in mapOverlay, so the old one is removed before the
        // new one replaces it and repeated runs don't stack routes.
        if (dialogs.mapOverlay != null) {
            map.removeOverlay(dialogs.mapOverlay);
        }
        dialogs.mapOverlay = map.addRouteOverlay(route);
        map.zoomToOverlay(dialogs.mapOverlay, true);
    }
}
