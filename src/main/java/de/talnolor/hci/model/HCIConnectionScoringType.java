/*
 * Closed set of four scoring kinds whose constant names equal their wire strings, so name(),
 * toString and the SerializedName value all match; fromValue reverses toString through a static
 * table built once when the enum loads.
 */
package de.talnolor.hci.model;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;

public enum HCIConnectionScoringType {

    @SerializedName("TI")
    TI("TI"),
    @SerializedName("CO")
    CO("CO"),
    @SerializedName("CF")
    CF("CF"),
    @SerializedName("UT")
    UT("UT");
    private final String value;
    private static Map<String, HCIConnectionScoringType> constants = new HashMap<String, HCIConnectionScoringType>();

    static {
        for (HCIConnectionScoringType c : values()) {
            constants.put(c.value, c);
        }
    }

    private HCIConnectionScoringType(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return this.value;
    }

    /**
     * For any constant c, fromValue(c.toString()) returns c; any other input, null included,
     * throws IllegalArgumentException with that input as message.
     */
    public static HCIConnectionScoringType fromValue(String value) {
        HCIConnectionScoringType constant = constants.get(value);
        if (constant == null) {
            throw new IllegalArgumentException(value);
        } else {
            return constant;
        }
    }

}
