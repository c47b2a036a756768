package de.talnolor.maps;

/**
 * Told when a camera animation of the map has ended, whether it finished or was cut short.
 */
public interface AnimationCallback {
    void onAnimationEnd();
}
