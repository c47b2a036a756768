/*
 * Holds the one composition direction A and converts between the string "A" and the constant, via
 * SerializedName for Gson and via fromValue for code that holds the raw string.
 */
package de.talnolor.hci.model;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;

/**
 * Direction of a train composition.
 */
public enum HCITrainCompositionDirection {

    @SerializedName("A")
    A("A");
    private final String value;
    /**
     * Keyed by wire string and filled once at class load, after the constant exists, so it holds a
     * single entry, "A".
     */
    private static Map<String, HCITrainCompositionDirection> constants = new HashMap<String, HCITrainCompositionDirection>();

    static {
        for (HCITrainCompositionDirection c: values()) {
            constants.put(c.value, c);
        }
    }

    private HCITrainCompositionDirection(final String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return this.value;
    }

    public static HCITrainCompositionDirection fromValue(final String value) {
        final HCITrainCompositionDirection constant = constants.get(value);
        // Only "A" resolves; any other string or null throws IllegalArgumentException rather than
        // returning null.
        if (constant == null) {
            throw new IllegalArgumentException(value);
        } else {
            return constant;
        }
    }

}
