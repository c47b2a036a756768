/*
 * Main-thread follow-up of LocationSearchThread that selects the geocoded location on the map and
 * shows details for it. With useExact or useNearest set, the selection holder's toggled marker is
 * used; otherwise showLocation selects the location. An interactive map opens the marker's info
 * window, a non-interactive one gets a location flyout, and with no marker the flyout is closed.
 */
package de.talnolor.maps.screen;

import de.talnolor.data.Location2;
import de.talnolor.maps.flyout.Flyout;
import de.talnolor.maps.flyout.LocationFlyout;
import de.talnolor.maps.overlay.MapItem;

class StationFlyoutRunnable implements Runnable {

    final LocationSearchThread task;
    final Location2 station;

    StationFlyoutRunnable(LocationSearchThread task, Location2 station) {
        this.task = task;
        this.station = station;
    }

    @Override
    public void run() {
        MapItem item;
        if (task.useExact) {
            item = task.screen.selectionHolder.getToggledMarker(station);
        } else if (task.useNearest) {
            item = task.screen.selectionHolder.getToggledMarker(station);
        } else {
            item = task.screen.selectionHolder.showLocation(station);
        }
        if (item != null) {
            if (task.screen.mapView.isInteractive()) {
                item.showInfoWindow();
            } else {
                task.screen.showFlyout(new LocationFlyout(task.screen.talnolorContext, station, task.screen));
            }
        } else {
            task.screen.showFlyout((Flyout) null);
        }
    }
}
