/*
 * Copies the caller's marker vector into markers on each load, alongside an empty routes vector.
 */
package de.talnolor.maps.overlay2;

import android.content.Context;
import android.support.annotation.NonNull;

import de.talnolor.maps.MapEventListener;
import de.talnolor.maps.MapItem;

import java.util.Vector;

/**
 * a list of markers to be drawn on the map, without routes
 */
public class MarkerListOverlay extends MapOverlay {

    private Vector<MapItem> sourceMarkers;

    MarkerListOverlay(Context context, @NonNull Vector<MapItem> markers, MapEventListener listener) {
        super(context, listener);
        this.sourceMarkers = markers;
    }

    @Override
    protected void loadData() {
        routes = new Vector<>();
        // A null source gives an empty marker list; because the vector is copied, later changes to
        // the caller's vector only show after the next refresh.
        if (sourceMarkers != null) {
            markers = new Vector<>(sourceMarkers);
        } else {
            markers = new Vector<>();
        }
    }

}
