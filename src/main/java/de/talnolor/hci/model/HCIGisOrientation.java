/*
 * Single-constant enum U for the orientation code of a GIS route segment, converted by Gson
 * through @SerializedName and by fromValue through a map filled at class load.
 */
package de.talnolor.hci.model;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;

/**
 * Orientation of a GIS route segment.
 */
public enum HCIGisOrientation {

    @SerializedName("U")
    U("U");
    private final String value;
    private static Map<String, HCIGisOrientation> constants = new HashMap<String, HCIGisOrientation>();

    static {
        for (HCIGisOrientation c: values()) {
            constants.put(c.value, c);
        }
    }

    private HCIGisOrientation(final String value) {
        this.value = value;
    }

    /**
     * Returns "U", the same as name() here, because the code and the constant name match.
     */
    @Override
    public String toString() {
        return this.value;
    }

    public static HCIGisOrientation fromValue(final String value) {
        final HCIGisOrientation constant = constants.get(value);
        if (constant == null) {
            throw new IllegalArgumentException(value);
        } else {
            return constant;
        }
    }

}
