package de.talnolor.maps;

import android.graphics.Point;

import de.talnolor.data.GeoPoint;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Helper class to translate a geo point to a screen point. This needs to run on
 * the main UI thread.
 */
class PointLookupTask implements Runnable {
    final LocationSearchTask owner;
    private final AtomicBoolean done;
    private final GeoPoint target;
    private Point point;

    public PointLookupTask(LocationSearchTask locationSearchTask, GeoPoint target, Point point, AtomicBoolean done) {
        this.owner = locationSearchTask;
        this.target = target;
        this.point = point;
        this.done = done;
    }

    @Override
    public void run() {
        // Writes into the shared Point. The waiting thread reads it only after the atomic done
        // flag becomes true, which makes the write visible.
        owner.owner.screen.toScreenPoint(target, point);

        // report completion
        done.set(true);
    }
}
