/*
 * Binds the journey status code "P" to an enum constant: Gson reads and writes the @SerializedName
 * code, and fromValue resolves codes through a map filled once at class load.
 */
package de.talnolor.hci.model;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;

/**
 * Status of a journey.
 */
public enum HCIJourneyStatus {

    @SerializedName("P")
    P("P");
    private final String value;
    private static Map<String, HCIJourneyStatus> constants = new HashMap<String, HCIJourneyStatus>();

    static {
        for (HCIJourneyStatus c: values()) {
            constants.put(c.value, c);
        }
    }

    private HCIJourneyStatus(final String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return this.value;
    }

    public static HCIJourneyStatus fromValue(final String value) {
        // An exact match only: "P" gives P, while "p", null or any other string throws
        // IllegalArgumentException.
        final HCIJourneyStatus constant = constants.get(value);
        if (constant == null) {
            throw new IllegalArgumentException(value);
        } else {
            return constant;
        }
    }

}
