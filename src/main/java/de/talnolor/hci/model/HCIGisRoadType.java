/*
 * Enum for the road type code of a GIS route segment with one constant, U; @SerializedName serves
 * Gson, and the static map serves fromValue.
 */
package de.talnolor.hci.model;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;

/**
 * Road type of a GIS route segment.
 */
public enum HCIGisRoadType {

    @SerializedName("U")
    U("U");
    private final String value;
    private static Map<String, HCIGisRoadType> constants = new HashMap<String, HCIGisRoadType>();

    static {
        for (HCIGisRoadType c: values()) {
            constants.put(c.value, c);
        }
    }

    private HCIGisRoadType(final String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return this.value;
    }

    /**
     * fromValue("U") returns U; any other text throws IllegalArgumentException, so callers must
     * expect it for codes this enum lacks.
     */
    public static HCIGisRoadType fromValue(final String value) {
        final HCIGisRoadType constant = constants.get(value);
        if (constant == null) {
            throw new IllegalArgumentException(value);
        } else {
            return constant;
        }
    }

}
