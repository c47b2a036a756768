/*
 * Binds the single type code "U" to its constant; toString returns "U" and fromValue maps "U" back
 * to U.
 */
package de.talnolor.hci.model;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;

/**
 * Type of a mobility point.
 */
public enum HCILocationMCPType {

    @SerializedName("U")
    U("U");
    private final String value;
    private static Map<String, HCILocationMCPType> constants = new HashMap<String, HCILocationMCPType>();

    static {
        // Runs once at class load to key each constant by its code.
        for (HCILocationMCPType c: values()) {
            constants.put(c.value, c);
        }
    }

    private HCILocationMCPType(final String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return this.value;
    }

    public static HCILocationMCPType fromValue(final String value) {
        // Any other string, or null, misses the static map and throws IllegalArgumentException
        // instead of returning null.
        final HCILocationMCPType constant = constants.get(value);
        if (constant == null) {
            throw new IllegalArgumentException(value);
        } else {
            return constant;
        }
    }

}
