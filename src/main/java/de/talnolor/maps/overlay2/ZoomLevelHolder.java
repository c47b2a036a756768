/*
 * Holds one float zoom value, set in the constructor and read through getValue.
 */
package de.talnolor.maps.overlay2;

public class ZoomLevelHolder {

    private float value;

    public ZoomLevelHolder(float initialValue) {
        this.value = initialValue;
    }

    public float getValue() {
        return value;
    }

}
