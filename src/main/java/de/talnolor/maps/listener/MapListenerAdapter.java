/*
 * Gives every MapListener callback an empty body, so a subclass such as MapLayerListener overrides
 * only the events it handles and inherits no-ops for the rest.
 */
package de.talnolor.maps.listener;

import android.support.annotation.NonNull;

import de.talnolor.maps.layer.LayerBase;
import de.talnolor.maps.layer.PointLayer;
import de.talnolor.maps.layer.RouteLayer;
import de.talnolor.maps.layer.TimedPointLayer;
import de.talnolor.maps.overlay.MapItem;

/**
 * Empty MapListener to be extended instead of implementing all methods
 * from the MapListener interface.
 */
public class MapListenerAdapter implements MapListener {
    /**
     * Each override has an empty body, so a subclass that calls super, as MapLayerListener does,
     * gets no side effect from it.
     */
    @Override
    public void onMapObjectSelected(@NonNull RouteLayer pl) {
    }

    @Override
    public void onMapObjectDeselected(@NonNull RouteLayer pl) {
    }

    @Override
    public void onViewportChanged(@NonNull LayerBase vl) {
    }
    
    @Override
    public void onLayerChanged(@NonNull PointLayer pl) {
    }

    @Override
    public void onLayerRemoved(@NonNull PointLayer pl) {
    }

    @Override
    public void onMapTapped(@NonNull TimedPointLayer tpl) {
    }

    @Override
    public void onPositionChanged(@NonNull MapItem mi, @NonNull PointLayer pl) {
    }
    
    @Override
    public void onMapReset() {
    }
}
