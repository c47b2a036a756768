/*
 * Binds the single encoding code "UNKNOWN" to its constant, for Gson through @SerializedName and
 * for callers through fromValue.
 */
package de.talnolor.hci.model;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;

/**
 * Encoding of the server's plan data.
 */
public enum HCIPlandataEncoding {

    @SerializedName("UNKNOWN")
    UNKNOWN("UNKNOWN");
    private final String value;
    private static Map<String, HCIPlandataEncoding> constants = new HashMap<String, HCIPlandataEncoding>();

    static {
        for (HCIPlandataEncoding c: values()) {
            constants.put(c.value, c);
        }
    }

    private HCIPlandataEncoding(final String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        // Returns the code itself.
        return this.value;
    }

    public static HCIPlandataEncoding fromValue(final String value) {
        // Only "UNKNOWN" resolves; any other code, null included, throws IllegalArgumentException
        // with that value as message rather than mapping to UNKNOWN.
        final HCIPlandataEncoding constant = constants.get(value);
        if (constant == null) {
            throw new IllegalArgumentException(value);
        } else {
            return constant;
        }
    }

}
