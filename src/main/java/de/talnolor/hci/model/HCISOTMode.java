/*
 * Binds the five search-on-trip position codes to constants, each code equal to its constant's
 * name; Gson uses @SerializedName, and fromValue uses a static map.
 */
package de.talnolor.hci.model;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;

/**
 * Where the traveller is in a search on trip.
 */
public enum HCISOTMode {

    @SerializedName("UNKNOWN")
    UNKNOWN("UNKNOWN"),
    @SerializedName("IN_TRAIN")
    IN_TRAIN("IN_TRAIN"),
    @SerializedName("AT_CHANGE_STOP")
    AT_CHANGE_STOP("AT_CHANGE_STOP"),
    @SerializedName("AT_PASSED_STOP")
    AT_PASSED_STOP("AT_PASSED_STOP"),
    @SerializedName("AT_DESTINATION")
    AT_DESTINATION("AT_DESTINATION");
    private final String value;
    private static Map<String, HCISOTMode> constants = new HashMap<String, HCISOTMode>();

    static {
        // Registers all five codes once when the class loads.
        for (HCISOTMode c: values()) {
            constants.put(c.value, c);
        }
    }

    private HCISOTMode(final String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return this.value;
    }

    public static HCISOTMode fromValue(final String value) {
        // fromValue("IN_TRAIN") returns IN_TRAIN; an unknown code or null throws
        // IllegalArgumentException and is not mapped to UNKNOWN.
        final HCISOTMode constant = constants.get(value);
        if (constant == null) {
            throw new IllegalArgumentException(value);
        } else {
            return constant;
        }
    }

}
