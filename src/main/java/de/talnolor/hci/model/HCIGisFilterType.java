/*
 * Two-code enum for the kind of GIS filter; Gson maps the codes through @SerializedName, toString
 * gives the code back, and fromValue looks it up in a static map.
 */
package de.talnolor.hci.model;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;

/**
 * Kind of GIS filter: M (meta) or P (profile).
 */
public enum HCIGisFilterType {

    @SerializedName("M")
    M("M"),
    @SerializedName("P")
    P("P");
    private final String value;
    private static Map<String, HCIGisFilterType> constants = new HashMap<String, HCIGisFilterType>();

    static {
        for (HCIGisFilterType c: values()) {
            constants.put(c.value, c);
        }
    }

    private HCIGisFilterType(final String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return this.value;
    }

    /**
     * fromValue("P") returns P; lowercase "p" or any other text throws IllegalArgumentException
     * naming it.
     */
    public static HCIGisFilterType fromValue(final String value) {
        final HCIGisFilterType constant = constants.get(value);
        if (constant == null) {
            throw new IllegalArgumentException(value);
        } else {
            return constant;
        }
    }

}
