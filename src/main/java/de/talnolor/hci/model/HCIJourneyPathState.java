/*
 * Lists four single-letter path states whose strings equal their names and Gson names; fromValue
 * looks them up in a static map and throws IllegalArgumentException for anything else, such as a
 * lowercase "u".
 */
package de.talnolor.hci.model;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;

public enum HCIJourneyPathState {

    @SerializedName("U")
    U("U"),

    @SerializedName("B")
    B("B"),

    @SerializedName("O")
    O("O"),

    @SerializedName("A")
    A("A");

    private final String value;

    HCIJourneyPathState(String v) {
        value = v;
    }

    @Override
    public String toString() {
        return value;
    }

    public static HCIJourneyPathState fromValue(String v) {
        HCIJourneyPathState c = constants.get(v);
        if (c == null) {
            throw new IllegalArgumentException(v);
        }
        return c;
    }

    /**
     * Filled by the static block below, after all constants exist.
     */
    private static Map<String, HCIJourneyPathState> constants = new HashMap<>();

    static {
        for (HCIJourneyPathState c : HCIJourneyPathState.values()) {
            constants.put(c.value, c);
        }
    }
}
