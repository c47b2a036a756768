/*
 * Point layer built from a route: the route's coordinates become the inherited point, and the
 * route itself is kept for retrieval.
 */
package de.talnolor.maps.layer;

import android.support.annotation.NonNull;

import de.talnolor.data.Location2;

public class RouteLayer extends PointLayer {

    private Location2 route;

    public RouteLayer(@NonNull Location2 route) {
        super(route.getCoordinates());
        this.route = route;
    }

    public Location2 getRoute() {
        return route;
    }
}
