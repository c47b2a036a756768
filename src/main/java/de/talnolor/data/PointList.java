package de.talnolor.data;

import java.util.List;

/**
 * This class can be used for a list of GeoPoint that all belong together.
 * For example this can be used for drawing a line inside a map.
 */

public class PointList {

    private List<GeoPoint> points;

    public PointList(List<GeoPoint> points) {
        // Keeps the caller's list itself, so later changes to that list show here.
        this.points = points;
    }

    public List<GeoPoint> getPoints() {
        return points;
    }
}
