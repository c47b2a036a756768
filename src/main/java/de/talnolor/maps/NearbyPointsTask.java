package de.talnolor.maps;

import android.graphics.Point;

import de.talnolor.data.GeoPoint;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Helper class to translate screen points to geo points.
 * <p/>
 * This is necessary to run on the device's main UI thread.
 */
class NearbyPointsTask implements Runnable {
    final LocationSearchTask owner;
    private final AtomicBoolean done;
    private final Point[] points;
    private List<GeoPoint> results;

    NearbyPointsTask(LocationSearchTask locationSearchTask, Point[] points, List<GeoPoint> results, AtomicBoolean done) {
        this.owner = locationSearchTask;
        this.points = points;
        this.results = results;
        this.done = done;
    }

    /**
     * done is set only after every point is added, so the waiting thread sees the complete list.
     */
    @Override
    public void run() {
        // calculate nearby points
        for (Point pt : points) {
            // Adds one result per input point, nulls included, in input order.
            GeoPoint _p = owner.owner.screen.toGeoPoint(pt);
            results.add(_p);
        }

        // report completion.
        done.set(true);
    }
}
