/*
 * One-constant enum for the GIS route mode code U, read and written by Gson via @SerializedName,
 * with toString returning the code and fromValue resolving it.
 */
package de.talnolor.hci.model;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;

/**
 * Mode of a GIS route request.
 */
public enum HCIGisRouteMode {

    @SerializedName("U")
    U("U");
    private final String value;
    private static Map<String, HCIGisRouteMode> constants = new HashMap<String, HCIGisRouteMode>();

    static {
        // The map is filled in the static block because an enum constructor cannot refer to the
        // static map, so entries can only be added after all constants exist.
        for (HCIGisRouteMode c: values()) {
            constants.put(c.value, c);
        }
    }

    private HCIGisRouteMode(final String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return this.value;
    }

    public static HCIGisRouteMode fromValue(final String value) {
        final HCIGisRouteMode constant = constants.get(value);
        if (constant == null) {
            throw new IllegalArgumentException(value);
        } else {
            return constant;
        }
    }

}
