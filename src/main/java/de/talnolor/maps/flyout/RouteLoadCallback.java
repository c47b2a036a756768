/*
 * Receives the result of the overview task that toggleHighlight starts.
 */
package de.talnolor.maps.flyout;

import de.talnolor.data.Connection3;
import de.talnolor.data.listeners.ConnectionListener;
import de.talnolor.data.request.ServiceResult;

class RouteLoadCallback implements ConnectionListener {

    final JourneyFlyout flyout;

    RouteLoadCallback(JourneyFlyout flyout) {
        this.flyout = flyout;
    }

    @Override
    public void notifyDetailChange(ServiceResult ice) {
        // A detail result only ends the loading state; no overlay is added.
        flyout.routeLoading = false;
    }

    @Override
    public void notifyConnectionChange(Connection3 con) {
        // The overlay is added only if the highlight is still on, so toggling off during loading
        // drops the result.
        if (flyout.routeLoading && flyout.highlighted) {
            flyout.routeOverlay = flyout.mapScreen.addJourneyOverlay(con, true);
        }
        flyout.routeLoading = false;
    }

}
