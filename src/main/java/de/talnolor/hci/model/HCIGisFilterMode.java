/*
 * Five-code enum for where a GIS filter applies. Gson converts the codes through @SerializedName,
 * fromValue finds them in a static map filled once at class load, and toString returns the code.
 */
package de.talnolor.hci.model;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;

/**
 * Where a GIS filter applies: F, B, FB or T; U is undefined.
 */
public enum HCIGisFilterMode {

    @SerializedName("U")
    U("U"),
    @SerializedName("F")
    F("F"),
    @SerializedName("B")
    B("B"),
    @SerializedName("FB")
    FB("FB"),
    @SerializedName("T")
    T("T");
    private final String value;
    private static Map<String, HCIGisFilterMode> constants = new HashMap<String, HCIGisFilterMode>();

    static {
        for (HCIGisFilterMode c: values()) {
            constants.put(c.value, c);
        }
    }

    private HCIGisFilterMode(final String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return this.value;
    }

    /**
     * Matching is whole-string: "FB" gives FB rather than F or B, and "BF" or null throws
     * IllegalArgumentException.
     */
    public static HCIGisFilterMode fromValue(final String value) {
        final HCIGisFilterMode constant = constants.get(value);
        if (constant == null) {
            throw new IllegalArgumentException(value);
        } else {
            return constant;
        }
    }

}
