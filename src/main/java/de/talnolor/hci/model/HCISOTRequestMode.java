/*
 * Binds the single request mode code "UNKNOWN" to its constant, for Gson through @SerializedName
 * and for callers through fromValue.
 */
package de.talnolor.hci.model;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;

/**
 * Request mode of a search on trip.
 */
public enum HCISOTRequestMode {

    @SerializedName("UNKNOWN")
    UNKNOWN("UNKNOWN");
    private final String value;
    private static Map<String, HCISOTRequestMode> constants = new HashMap<String, HCISOTRequestMode>();

    static {
        for (HCISOTRequestMode c: values()) {
            constants.put(c.value, c);
        }
    }

    private HCISOTRequestMode(final String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        // Returns the wire code.
        return this.value;
    }

    public static HCISOTRequestMode fromValue(final String value) {
        // Only the exact code "UNKNOWN" resolves; other strings and null throw
        // IllegalArgumentException instead of falling back to UNKNOWN.
        final HCISOTRequestMode constant = constants.get(value);
        if (constant == null) {
            throw new IllegalArgumentException(value);
        } else {
            return constant;
        }
    }

}
