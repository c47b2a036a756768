/*
 * Moves the map camera to frame the request's start and target. Each endpoint that is set adds its
 * coordinates, so the list holds zero, one or two points.
 */
package de.talnolor.ui.planner.actions;

import de.talnolor.maps.control.CameraOptions;
import de.talnolor.data.GeoPoint;
import de.talnolor.maps.screen.BasicMapScreen;

import java.util.ArrayList;
import java.util.List;

class ShowRouteOnMapRunnable implements Runnable {

    final ConnectionRequestScreen planner;
    final BasicMapScreen map;

    ShowRouteOnMapRunnable(ConnectionRequestScreen planner, BasicMapScreen map) {
        this.planner = planner;
        this.map = map;
    }

    @Override
    public void run() {

        // collect the geopoints of start and target
        List<GeoPoint> geopoints = new ArrayList<GeoPoint>(2);
        // Each endpoint is checked separately, so a request with only a target still produces one
        // point.
        if (planner.request.getStartLocation() != null) {
            geopoints.add(planner.request.getStartLocation().getCoordinates());
        }
        if (planner.request.getTarget() != null) {
            geopoints.add(planner.request.getTarget().getCoordinates());
        }
        // With no endpoint set, or no map, the camera stays where it is. Otherwise, the one or two
        // points are passed as an array with snap-to-bounds switched on.
        if (!(geopoints.isEmpty()) && map != null) {
            map.zoomToPositions(new CameraOptions()
                    .setSnapToBounds(true)
                    .setPositions(geopoints.toArray(new GeoPoint[geopoints.size()])));
        }
    }

}
