/*
 * Binds the codes "RC" and "JI" to constants; Gson maps them through @SerializedName, and
 * fromValue resolves a string through a map built at class load.
 */
package de.talnolor.hci.model;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;

/**
 * Search on trip by reconstruction (RC) or by journey id (JI).
 */
public enum HCISearchOnTripMode {

    @SerializedName("RC")
    RC("RC"),
    @SerializedName("JI")
    JI("JI");
    private final String value;
    private static Map<String, HCISearchOnTripMode> constants = new HashMap<String, HCISearchOnTripMode>();

    static {
        for (HCISearchOnTripMode c: values()) {
            constants.put(c.value, c);
        }
    }

    private HCISearchOnTripMode(final String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        // Returns the two-letter code.
        return this.value;
    }

    public static HCISearchOnTripMode fromValue(final String value) {
        // fromValue("JI") returns JI; lowercase, null or any other code throws
        // IllegalArgumentException with that code as message.
        final HCISearchOnTripMode constant = constants.get(value);
        if (constant == null) {
            throw new IllegalArgumentException(value);
        } else {
            return constant;
        }
    }

}
