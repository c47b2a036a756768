/*
 * Binds the single input field code "S" to its constant, both for Gson through @SerializedName and
 * for fromValue.
 */
package de.talnolor.hci.model;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;

/**
 * Input field a location match belongs to.
 */
public enum HCILocationField {

    @SerializedName("S")
    S("S");
    private final String value;
    private static Map<String, HCILocationField> constants = new HashMap<String, HCILocationField>();

    static {
        for (HCILocationField c: values()) {
            constants.put(c.value, c);
        }
    }

    private HCILocationField(final String value) {
        this.value = value;
    }

    /**
     * Returns the wire code, which here equals the constant's name.
     */
    @Override
    public String toString() {
        return this.value;
    }

    public static HCILocationField fromValue(final String value) {
        // An unknown or null code finds no map entry and throws IllegalArgumentException;
        // fromValue("S") returns S.
        final HCILocationField constant = constants.get(value);
        if (constant == null) {
            throw new IllegalArgumentException(value);
        } else {
            return constant;
        }
    }

}
