/*
 * Binds the filter mode code "INC" to its constant; Gson uses the @SerializedName code, and
 * fromValue resolves strings through a static map.
 */
package de.talnolor.hci.model;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;

/**
 * Mode of a location filter.
 */
public enum HCILocationFilterMode {

    @SerializedName("INC")
    INC("INC");
    private final String value;
    private static Map<String, HCILocationFilterMode> constants = new HashMap<String, HCILocationFilterMode>();

    static {
        // Fills the map once at class load, after the constants exist.
        for (HCILocationFilterMode c: values()) {
            constants.put(c.value, c);
        }
    }

    private HCILocationFilterMode(final String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return this.value;
    }

    public static HCILocationFilterMode fromValue(final String value) {
        // Exact lookup only: "INC" gives INC, while null, "inc" or anything else throws
        // IllegalArgumentException.
        final HCILocationFilterMode constant = constants.get(value);
        if (constant == null) {
            throw new IllegalArgumentException(value);
        } else {
            return constant;
        }
    }

}
