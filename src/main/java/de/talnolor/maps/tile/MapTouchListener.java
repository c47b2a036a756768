/*
 * Implements three callbacks that each take an event object: a() calls rotate on the MapTransform
 * with the event's b() value and true, then redraws; c() only redraws; b() does nothing; a() and
 * b() both return true.
 */
package de.talnolor.maps.tile;

import de.talnolor.maps.view.MapView;

public class MapTouchListener implements com.a.a.a.c {

    private MapView mapView;
    private MapTransform stateController;

    public MapTouchListener(MapView mapView, MapTransform stateController) {
        this.mapView = mapView;
        this.stateController = stateController;
    }

    @Override
    public boolean a(com.a.a.a.b motionEvent) {
        stateController.rotate(motionEvent.b(), true);
        mapView.postInvalidate();
        return true;
    }

    @Override
    public boolean b(com.a.a.a.b motionEvent) {
        return true;
    }

    @Override
    public void c(com.a.a.a.b motionEvent) {
        mapView.postInvalidate();
    }
}
