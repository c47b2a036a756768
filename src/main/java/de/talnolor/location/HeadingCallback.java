/*
 * Receives the compass azimuth and the angle toward the target from LocationTracker.
 */
package de.talnolor.location;

public interface HeadingCallback {
    void onOrientationChanged(float azimuth, float target);
}
