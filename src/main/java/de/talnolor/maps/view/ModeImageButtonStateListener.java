/*
 * Ties the mode selection's map layers to the map lifecycle. PAUSE removes them and RESUME adds
 * them back.
 */
package de.talnolor.maps.view;

import de.talnolor.maps.layer.MapEvent;
import de.talnolor.maps.layer.MapEventType;
import de.talnolor.maps.listener.MapEventListener;

class ModeImageButtonStateListener implements MapEventListener {

    final ModeImageButton button;

    ModeImageButtonStateListener(ModeImageButton button) {
        this.button = button;
    }

    @Override
    public void onMapEvent(MapEvent event) {
        // Skipped when there is no map layer. Other event types are ignored.
        if (event.getType() == MapEventType.PAUSE && button.modeSelection.getMapLayer() != null) {
            button.modeSelection.getMapLayer().removeLayers();
        } else if (event.getType() == MapEventType.RESUME && button.modeSelection.getMapLayer() != null) {
            button.modeSelection.getMapLayer().addLayers();
        }

    }

}
