package de.talnolor.maps.engine.tiles.animation;

import android.view.animation.ScaleAnimation;

/**
 * Scales the map view evenly on both axes from one factor to another around a pivot, given in the
 * same way for x and y (e.g. RELATIVE_TO_SELF, 0.5 for the view centre).
 */
public class ZoomAnimation extends ScaleAnimation {

    public ZoomAnimation(float fromScale, float toScale, int pivotType, float pivotValue) {
        super(fromScale, toScale, fromScale, toScale, pivotType, pivotValue, pivotType, pivotValue);
    }
}
