/*
 * When run, selects a location on the map screen and, if asked, opens a location flyout for it
 * afterwards, so callers can post both steps as one task.
 */
package de.talnolor.maps.screen;

import de.talnolor.data.Location2;
import de.talnolor.maps.flyout.LocationFlyout;

class StationSelectRunnable implements Runnable {

    final BasicMapScreen screen;
    final Location2 station;
    final boolean showFlyout;

    StationSelectRunnable(BasicMapScreen screen, Location2 station, boolean flyout) {
        this.screen = screen;
        this.station = station;
        this.showFlyout = flyout;
    }

    @Override
    public void run() {
        screen.selectionHolder.showLocation(station);
        if (showFlyout) {
            screen.showFlyout(new LocationFlyout(screen.talnolorContext, station, screen));
        }

    }
}
