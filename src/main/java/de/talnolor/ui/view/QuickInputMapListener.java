/*
 * When a route overlay is deselected on the map, stores its route in the quick input panel's
 * history store, passing 10000 as the second argument.
 */
package de.talnolor.ui.view;

import android.support.annotation.NonNull;

import de.talnolor.maps.layer.RouteLayer;
import de.talnolor.maps.listener.MapListenerAdapter;

/**
 * Map listener to store the route when overlay is deselected
 */
public class QuickInputMapListener extends MapListenerAdapter {
    final QuickInputPanel panel;

    public QuickInputMapListener(QuickInputPanel panel) {
        super();
        this.panel = panel;
    }

    @Override
    public void onMapObjectDeselected(@NonNull RouteLayer routeLayer) {
        this.panel.historyStore.update(
                routeLayer.getRoute(),
                10000
        );
    }
}
