/*
 * One-constant enum for a location grid's content code G; Gson maps it through @SerializedName,
 * toString returns "G", and fromValue resolves it through a static map.
 */
package de.talnolor.hci.model;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;

/**
 * Content type of a location grid.
 */
public enum HCIGridContentType {

    @SerializedName("G")
    G("G");
    private final String value;
    private static Map<String, HCIGridContentType> constants = new HashMap<String, HCIGridContentType>();

    static {
        for (HCIGridContentType c: values()) {
            constants.put(c.value, c);
        }
    }

    private HCIGridContentType(final String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return this.value;
    }

    /**
     * Any code other than "G", null included, throws IllegalArgumentException with that code as
     * its message.
     */
    public static HCIGridContentType fromValue(final String value) {
        final HCIGridContentType constant = constants.get(value);
        if (constant == null) {
            throw new IllegalArgumentException(value);
        } else {
            return constant;
        }
    }

}
