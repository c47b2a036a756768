/*
 * Binds the single code "DEP" to its constant; Gson uses the @SerializedName code, and other code
 * can use fromValue.
 */
package de.talnolor.hci.model;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;

/**
 * Whether location data refers to a departure.
 */
public enum HCILocationDataType {

    @SerializedName("DEP")
    DEP("DEP");
    private final String value;
    /**
     * Static map from code to constant, filled by the block below.
     */
    private static Map<String, HCILocationDataType> constants = new HashMap<String, HCILocationDataType>();

    static {
        for (HCILocationDataType c: values()) {
            constants.put(c.value, c);
        }
    }

    private HCILocationDataType(final String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return this.value;
    }

    public static HCILocationDataType fromValue(final String value) {
        // Only the exact string "DEP" resolves; any other value, null included, throws
        // IllegalArgumentException with that value as message.
        final HCILocationDataType constant = constants.get(value);
        if (constant == null) {
            throw new IllegalArgumentException(value);
        } else {
            return constant;
        }
    }

}
