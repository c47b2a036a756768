/*
 * Binds the single tree node code "U" to its constant, for Gson through @SerializedName and for
 * code through fromValue.
 */
package de.talnolor.hci.model;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;

/**
 * Type of a journey tree node.
 */
public enum HCIJourneyTreeNodeType {

    @SerializedName("U")
    U("U");
    private final String value;
    private static Map<String, HCIJourneyTreeNodeType> constants = new HashMap<String, HCIJourneyTreeNodeType>();

    static {
        for (HCIJourneyTreeNodeType c: values()) {
            constants.put(c.value, c);
        }
    }

    private HCIJourneyTreeNodeType(final String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return this.value;
    }

    public static HCIJourneyTreeNodeType fromValue(final String value) {
        // Resolves through the static map: fromValue("U") returns U, while any other string, null
        // included, finds nothing and throws IllegalArgumentException with that string as message.
        final HCIJourneyTreeNodeType constant = constants.get(value);
        if (constant == null) {
            throw new IllegalArgumentException(value);
        } else {
            return constant;
        }
    }

}
