/*
 * Binds the single encoding code "N" to its constant; Gson reads and writes "N", and fromValue
 * turns the string back into N.
 */
package de.talnolor.hci.model;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;

/**
 * Polyline encoding asked for in the request configuration.
 */
public enum HCIPolylineEncoding {

    @SerializedName("N")
    N("N");
    private final String value;
    private static Map<String, HCIPolylineEncoding> constants = new HashMap<String, HCIPolylineEncoding>();

    static {
        // Fills the map once at class load, after the constant exists.
        for (HCIPolylineEncoding c: values()) {
            constants.put(c.value, c);
        }
    }

    private HCIPolylineEncoding(final String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return this.value;
    }

    public static HCIPolylineEncoding fromValue(final String value) {
        // Any code other than "N", and null, misses the static map and throws
        // IllegalArgumentException.
        final HCIPolylineEncoding constant = constants.get(value);
        if (constant == null) {
            throw new IllegalArgumentException(value);
        } else {
            return constant;
        }
    }

}
