/*
 * Ties the screen's product filter map layers to the map lifecycle. PAUSE removes them and RESUME
 * restores them.
 */
package de.talnolor.maps.view;

import de.talnolor.maps.layer.MapEvent;
import de.talnolor.maps.layer.MapEventType;
import de.talnolor.maps.listener.MapEventListener;

class ToggleModeStateListener implements MapEventListener {

    final DefaultMapContentToggle toggle;

    ToggleModeStateListener(DefaultMapContentToggle toggle) {
        this.toggle = toggle;
    }

    @Override
    public void onMapEvent(MapEvent event) {
        // Skipped when the filter has no map layer. Other events are ignored.
        if (event.getType() == MapEventType.PAUSE && toggle.screen.getProductFilter().getMapLayer() != null) {
            toggle.screen.getProductFilter().getMapLayer().removeLayers();
        } else if (event.getType() == MapEventType.RESUME && toggle.screen.getProductFilter().getMapLayer() != null) {
            toggle.screen.getProductFilter().getMapLayer().addLayers();
        }
    }

}
