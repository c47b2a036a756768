/*
 * Binds the single display code "U" to its constant; Gson uses the @SerializedName code, and
 * fromValue resolves it from a string.
 */
package de.talnolor.hci.model;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;

/**
 * Display type of a message.
 */
public enum HCIMessageDisplayType {

    @SerializedName("U")
    U("U");
    private final String value;
    private static Map<String, HCIMessageDisplayType> constants = new HashMap<String, HCIMessageDisplayType>();

    static {
        // Fills the map once at class load, after the constant is created.
        for (HCIMessageDisplayType c: values()) {
            constants.put(c.value, c);
        }
    }

    private HCIMessageDisplayType(final String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return this.value;
    }

    public static HCIMessageDisplayType fromValue(final String value) {
        // Exact, case-sensitive lookup: "U" gives U, while null or any other code throws
        // IllegalArgumentException.
        final HCIMessageDisplayType constant = constants.get(value);
        if (constant == null) {
            throw new IllegalArgumentException(value);
        } else {
            return constant;
        }
    }

}
