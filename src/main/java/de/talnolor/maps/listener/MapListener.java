/*
 * Declares the callbacks a map reports: selection and deselection of route layers, viewport and
 * layer changes, layer removal, taps, item position changes, and a reset.
 */
package de.talnolor.maps.listener;

import android.support.annotation.NonNull;

import de.talnolor.maps.layer.LayerBase;
import de.talnolor.maps.layer.PointLayer;
import de.talnolor.maps.layer.RouteLayer;
import de.talnolor.maps.layer.TimedPointLayer;
import de.talnolor.maps.overlay.MapItem;

public interface MapListener {
    void onMapObjectSelected(@NonNull RouteLayer pl);

    void onMapObjectDeselected(@NonNull RouteLayer pl);

    void onViewportChanged(@NonNull LayerBase vl);

    void onLayerChanged(@NonNull PointLayer pl);

    void onLayerRemoved(@NonNull PointLayer pl);

    void onMapTapped(@NonNull TimedPointLayer tpl);

    void onPositionChanged(MapItem mi, @NonNull PointLayer pl);

    /**
     * Takes no argument, unlike every other callback here.
     */
    void onMapReset();

}
