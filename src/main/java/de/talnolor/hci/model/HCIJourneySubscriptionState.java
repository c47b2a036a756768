/*
 * Binds the subscription codes "U" and "N" to enum constants; Gson uses the @SerializedName codes,
 * and fromValue looks them up in a static map keyed by each constant's value.
 */
package de.talnolor.hci.model;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;

/**
 * Subscription state of a journey: U unknown, N not subscribed.
 */
public enum HCIJourneySubscriptionState {

    @SerializedName("U")
    U("U"),
    @SerializedName("N")
    N("N");
    private final String value;
    private static Map<String, HCIJourneySubscriptionState> constants = new HashMap<String, HCIJourneySubscriptionState>();

    static {
        // The enum constants are built before this block runs, so both codes are in the map once
        // the class is loaded.
        for (HCIJourneySubscriptionState c: values()) {
            constants.put(c.value, c);
        }
    }

    private HCIJourneySubscriptionState(final String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return this.value;
    }

    public static HCIJourneySubscriptionState fromValue(final String value) {
        final HCIJourneySubscriptionState constant = constants.get(value);
        if (constant == null) {
            throw new IllegalArgumentException(value);
        } else {
            return constant;
        }
    }

}
