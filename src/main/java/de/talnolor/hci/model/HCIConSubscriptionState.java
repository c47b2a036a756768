/*
 * Maps the three one-letter subscription codes to constants in both directions. Gson reads and
 * writes them through @SerializedName, toString yields the same code, and fromValue looks the code
 * up in a map that the static block fills once at class load.
 */
package de.talnolor.hci.model;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;

/**
 * Subscription state of a connection.
 */
public enum HCIConSubscriptionState {

    @SerializedName("U")
    U("U"),
    @SerializedName("F")
    F("F"),
    @SerializedName("P")
    P("P");
    private final String value;
    private static Map<String, HCIConSubscriptionState> constants = new HashMap<String, HCIConSubscriptionState>();

    static {
        for (HCIConSubscriptionState c: values()) {
            constants.put(c.value, c);
        }
    }

    private HCIConSubscriptionState(final String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return this.value;
    }

    /**
     * The lookup is exact and case-sensitive: "F" gives F, while "f", an unknown code or null ends
     * in IllegalArgumentException.
     */
    public static HCIConSubscriptionState fromValue(final String value) {
        final HCIConSubscriptionState constant = constants.get(value);
        if (constant == null) {
            throw new IllegalArgumentException(value);
        } else {
            return constant;
        }
    }

}
