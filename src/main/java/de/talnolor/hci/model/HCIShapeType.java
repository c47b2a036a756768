/*
 * Maps the single shape code U between its wire string and the enum constant: SerializedName names
 * it for Gson, and fromValue looks it up for callers holding the raw string.
 */
package de.talnolor.hci.model;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;

/**
 * Shape of an icon.
 */
public enum HCIShapeType {

    @SerializedName("U")
    U("U");
    private final String value;
    /**
     * Filled in the static block, not the constructor, because an enum constructor may not use a
     * non-constant static field of its own enum.
     */
    private static Map<String, HCIShapeType> constants = new HashMap<String, HCIShapeType>();

    static {
        for (HCIShapeType c: values()) {
            constants.put(c.value, c);
        }
    }

    private HCIShapeType(final String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return this.value;
    }

    public static HCIShapeType fromValue(final String value) {
        final HCIShapeType constant = constants.get(value);
        // Any other string, including null, finds no entry and throws IllegalArgumentException
        // with that string as message; fromValue("U") returns U.
        if (constant == null) {
            throw new IllegalArgumentException(value);
        } else {
            return constant;
        }
    }

}
