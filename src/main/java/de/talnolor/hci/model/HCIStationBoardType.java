/*
 * Names the two board kinds DEP and ARR and converts each between wire string and constant; Gson
 * uses the SerializedName values, while fromValue serves code that holds the bare string.
 */
package de.talnolor.hci.model;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;

/**
 * Departure or arrival board.
 */
public enum HCIStationBoardType {

    @SerializedName("DEP")
    DEP("DEP"),
    @SerializedName("ARR")
    ARR("ARR");
    private final String value;
    /**
     * Keyed by wire string; the static block below fills it with two entries, "DEP" and "ARR", one
     * per constant.
     */
    private static Map<String, HCIStationBoardType> constants = new HashMap<String, HCIStationBoardType>();

    static {
        for (HCIStationBoardType c: values()) {
            constants.put(c.value, c);
        }
    }

    private HCIStationBoardType(final String value) {
        this.value = value;
    }

    /**
     * Returns the wire string, so concatenation or logging writes DEP or ARR exactly as sent.
     */
    @Override
    public String toString() {
        return this.value;
    }

    public static HCIStationBoardType fromValue(final String value) {
        final HCIStationBoardType constant = constants.get(value);
        // fromValue("ARR") returns ARR; an unknown or null string throws IllegalArgumentException
        // instead of returning null.
        if (constant == null) {
            throw new IllegalArgumentException(value);
        } else {
            return constant;
        }
    }

}
