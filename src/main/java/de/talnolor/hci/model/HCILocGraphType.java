/*
 * Binds the graph request code "RT_GRAPH" to its constant; toString gives the code back, and
 * fromValue turns a code into the constant.
 */
package de.talnolor.hci.model;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;

/**
 * Type of a location graph request.
 */
public enum HCILocGraphType {

    @SerializedName("RT_GRAPH")
    RT_GRAPH("RT_GRAPH");
    private final String value;
    private static Map<String, HCILocGraphType> constants = new HashMap<String, HCILocGraphType>();

    static {
        // Fills the map once at class load, after the constant exists.
        for (HCILocGraphType c: values()) {
            constants.put(c.value, c);
        }
    }

    private HCILocGraphType(final String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return this.value;
    }

    public static HCILocGraphType fromValue(final String value) {
        // Case-sensitive lookup: "rt_graph", null or any unknown code throws
        // IllegalArgumentException instead of returning null.
        final HCILocGraphType constant = constants.get(value);
        if (constant == null) {
            throw new IllegalArgumentException(value);
        } else {
            return constant;
        }
    }

}
