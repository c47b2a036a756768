/*
 * Binds the location state codes "F" and "M" to constants; Gson uses @SerializedName, and
 * fromValue uses a static map filled at class load.
 */
package de.talnolor.hci.model;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;

/**
 * Match state of a location: M marks a highlighted match.
 */
public enum HCILocationState {

    @SerializedName("F")
    F("F"),
    @SerializedName("M")
    M("M");
    private final String value;
    private static Map<String, HCILocationState> constants = new HashMap<String, HCILocationState>();

    static {
        for (HCILocationState c: values()) {
            constants.put(c.value, c);
        }
    }

    private HCILocationState(final String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        // Returns the one-letter code.
        return this.value;
    }

    public static HCILocationState fromValue(final String value) {
        // Only "F" and "M" resolve; lowercase, null or any other code throws
        // IllegalArgumentException with the code as message.
        final HCILocationState constant = constants.get(value);
        if (constant == null) {
            throw new IllegalArgumentException(value);
        } else {
            return constant;
        }
    }

}
