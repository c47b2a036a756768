/*
 * Detects long presses on the map. Each touch-down schedules a LongPressTask after the platform's
 * long-press timeout. The pending task is cancelled when a move shifts the map center, when the
 * finger lifts, or when another action arrives with more than one pointer. onTouch always returns
 * false, so it never consumes the event.
 */
package de.talnolor.maps.tile;

import android.support.annotation.NonNull;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import de.talnolor.data.GeoPoint;
import de.talnolor.maps.view.MapView;

import java.util.Timer;

public class LongPressDetector {

    MapView mapView;
    private GeoPoint lastCenter;
    private Timer timer = new Timer();

    public LongPressDetector(@NonNull MapView mapView) {
        this.mapView = mapView;
    }

    public boolean onTouch(@NonNull MotionEvent event, LongPressListener listener) {

        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // A fresh Timer is needed because a cancelled java.util.Timer rejects any further
            // scheduling.
            this.timer = new Timer();
            timer.schedule(new LongPressTask(this, event, listener), ViewConfiguration.getLongPressTimeout());
            lastCenter = mapView.getCenterPoint();
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {

            GeoPoint center = mapView.getCenterPoint();
            if (!center.equals(lastCenter)) {
                timer.cancel();
            }
            lastCenter = mapView.getCenterPoint();
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            timer.cancel();
        } else if (event.getPointerCount() > 1) {
            timer.cancel();
        }

        return false;
    }
}
