package de.talnolor.maps.flyout;

import android.view.animation.TranslateAnimation;

/**
 * Moves the flyout vertically from one position to another in the given milliseconds.
 */
public class FlyoutAnimation extends TranslateAnimation {

    public FlyoutAnimation(int fromYType, float fromY, int toYType, float toY, int duration) {
        super(ABSOLUTE, 0f, ABSOLUTE, 0f, fromYType, fromY, toYType, toY);
        setDuration(duration);
    }
}
