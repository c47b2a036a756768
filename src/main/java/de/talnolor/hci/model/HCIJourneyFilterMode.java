/*
 * Four-code enum for how a journey filter is applied, UNDEF among them. Gson reads and writes the
 * codes through @SerializedName, toString returns the code, and fromValue resolves it through a
 * static map.
 */
package de.talnolor.hci.model;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;

/**
 * Mode of a journey filter.
 */
public enum HCIJourneyFilterMode {

    @SerializedName("UNDEF")
    UNDEF("UNDEF"),
    @SerializedName("INC")
    INC("INC"),
    @SerializedName("EXC")
    EXC("EXC"),
    @SerializedName("BIT")
    BIT("BIT");
    private final String value;
    private static Map<String, HCIJourneyFilterMode> constants = new HashMap<String, HCIJourneyFilterMode>();

    static {
        for (HCIJourneyFilterMode c: values()) {
            constants.put(c.value, c);
        }
    }

    private HCIJourneyFilterMode(final String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return this.value;
    }

    /**
     * Codes must match exactly: "INC" gives INC, while "inc", "UNDEFINED" or null throws
     * IllegalArgumentException.
     */
    public static HCIJourneyFilterMode fromValue(final String value) {
        final HCIJourneyFilterMode constant = constants.get(value);
        if (constant == null) {
            throw new IllegalArgumentException(value);
        } else {
            return constant;
        }
    }

}
