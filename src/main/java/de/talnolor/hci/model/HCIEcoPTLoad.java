/*
 * One-constant enum for the public transport load code; Gson converts it through @SerializedName,
 * toString returns the code, and fromValue resolves it through a static map.
 */
package de.talnolor.hci.model;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;

/**
 * Load assumed for public transport in eco calculations.
 */
public enum HCIEcoPTLoad {

    @SerializedName("AVG")
    AVG("AVG");
    private final String value;
    private static Map<String, HCIEcoPTLoad> constants = new HashMap<String, HCIEcoPTLoad>();

    static {
        for (HCIEcoPTLoad c: values()) {
            constants.put(c.value, c);
        }
    }

    private HCIEcoPTLoad(final String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return this.value;
    }

    /**
     * Only "AVG" resolves; any other text, null included, throws IllegalArgumentException with
     * that text as its message.
     */
    public static HCIEcoPTLoad fromValue(final String value) {
        final HCIEcoPTLoad constant = constants.get(value);
        if (constant == null) {
            throw new IllegalArgumentException(value);
        } else {
            return constant;
        }
    }

}
