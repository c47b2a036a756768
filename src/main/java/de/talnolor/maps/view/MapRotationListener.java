/*
 * Keeps the compass arrow in step with the map viewport after each change.
 */
package de.talnolor.maps.view;

import android.support.annotation.NonNull;
import android.view.View;

import de.talnolor.maps.layer.LayerBase;
import de.talnolor.maps.listener.MapListenerAdapter;

class MapRotationListener extends MapListenerAdapter {

    final DefaultMapContent mapContent;

    MapRotationListener(DefaultMapContent mapContent) {
        this.mapContent = mapContent;
    }

    @Override
    public void onViewportChanged(@NonNull LayerBase model) {
        super.onViewportChanged(model);
        // Only applies when the model offers AR or list view and an arrow view exists.
        if ((mapContent.model.canShowAr() || mapContent.model.canShowList()) && mapContent.arrow != null) {
            // Check if bearing and tilt are set to 0, then we can hide the compass
            if (model.getBearing() == 0 && model.getTilt() == 0) {
                mapContent.arrow.setVisibility(View.GONE);
            } else {
                mapContent.arrow.setVisibility(View.VISIBLE);
                // Negated so the arrow counter-rotates the map. For example, a bearing of 30 gives
                // an orientation of -30.
                mapContent.arrow.setOrientation(-model.getBearing());
            }
        }
    }

}
