/*
 * Single-constant enum for the coordinate type code; the constant name WGS_84 differs from its
 * wire code, so both @SerializedName and the value field carry "WGS84".
 */
package de.talnolor.hci.model;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;

/**
 * Coordinate type. WGS_84 is sent as "WGS84".
 */
public enum HCICoordType {

    @SerializedName("WGS84")
    WGS_84("WGS84");
    private final String value;
    private static Map<String, HCICoordType> constants = new HashMap<String, HCICoordType>();

    static {
        for (HCICoordType c: values()) {
            constants.put(c.value, c);
        }
    }

    private HCICoordType(final String value) {
        this.value = value;
    }

    /**
     * Returns "WGS84", not name(), so string concatenation emits the wire code.
     */
    @Override
    public String toString() {
        return this.value;
    }

    /**
     * fromValue("WGS84") gives WGS_84; fromValue("WGS_84") throws, since only wire codes are map
     * keys.
     */
    public static HCICoordType fromValue(final String value) {
        final HCICoordType constant = constants.get(value);
        if (constant == null) {
            throw new IllegalArgumentException(value);
        } else {
            return constant;
        }
    }

}
