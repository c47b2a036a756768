/*
 * Timer task that turns the pressed pixel into a geo point through the map projection and reports
 * it to the listener.
 */
package de.talnolor.maps.tile;

import android.view.MotionEvent;

import de.talnolor.data.GeoPoint;
import de.talnolor.data.Location2;

import java.util.TimerTask;

class LongPressTask extends TimerTask {

    final LongPressDetector outer;
    final MotionEvent event;
    final LongPressListener listener;

    LongPressTask(LongPressDetector outer, MotionEvent event, LongPressListener listener) {
        this.outer = outer;
        this.event = event;
        this.listener = listener;
    }

    @Override
    public void run() {
        // Runs on the Timer's background thread, so the listener is called off the main thread.
        GeoPoint loc = outer.mapView.getProjection().fromPixel(event.getX(), event.getY());
        if (listener != null) {
            // Location2 receives longitude before latitude, both in E6 units.
            listener.onLongPress(new Location2("", loc.getLongitudeE6(), loc.getLatitudeE6()));
        }
    }
}
