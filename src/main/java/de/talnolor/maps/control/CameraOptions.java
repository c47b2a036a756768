/*
 * Holds the settings for one camera move, built by chaining setters that each return the same
 * instance. Animation and snap-to-bounds start false and zoom starts at 14.5, while positions,
 * bearing, tilt and callback stay null until set, so readers of the Float getters must handle
 * null.
 */
package de.talnolor.maps.control;

import de.talnolor.data.GeoPoint;
import de.talnolor.maps.AnimationCallback;

public class CameraOptions {

    private Boolean animated = false;
    private Boolean snapToBounds = false;

    /**
     * Stores the array as passed, with no copy; calling setPositions() with no arguments stores an
     * empty array, not null.
     */
    private GeoPoint[] positions;

    private Float zoom = 14.5f;
    private Float bearing;
    private Float tilt;

    private AnimationCallback callback;

    /**
     * animated starts false and its setter takes a primitive, so this unboxing never meets null.
     */
    public boolean isAnimated() {
        return animated;
    }

    public CameraOptions setAnimated(boolean animated) {
        this.animated = animated;
        return this;
    }

    public GeoPoint[] getPositions() {
        return positions;
    }

    public CameraOptions setPositions(GeoPoint... position) {
        this.positions = position;
        return this;
    }

    public boolean isSnapToBounds() {
        return snapToBounds != null && snapToBounds;
    }

    public CameraOptions setSnapToBounds(boolean snapToBounds) {
        this.snapToBounds = snapToBounds;
        return this;
    }

    public Float getZoom() {
        return zoom;
    }

    public CameraOptions setZoom(float zoom) {
        this.zoom = zoom;
        return this;
    }

    public Float getBearing() {
        return bearing;
    }

    public CameraOptions setBearing(float bearing) {
        this.bearing = bearing;
        return this;
    }

    public Float getTilt() {
        return tilt;
    }

    public CameraOptions setTilt(float tilt) {
        this.tilt = tilt;
        return this;
    }

    public AnimationCallback getCallback() {
        return callback;
    }

    public CameraOptions setCallback(AnimationCallback callback) {
        this.callback = callback;
        return this;
    }
}
