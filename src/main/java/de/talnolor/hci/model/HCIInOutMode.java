/*
 * Enum of four constants whose Gson name, toString text and fromValue key are the same one-letter
 * string. Adding a constant needs all three kept equal.
 */
package de.talnolor.hci.model;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;

public enum HCIInOutMode {

    @SerializedName("N")
    N("N"),
    @SerializedName("I")
    I("I"),
    @SerializedName("O")
    O("O"),
    @SerializedName("B")
    B("B");

    private final String value;
    private final static Map<String, HCIInOutMode> CONSTANTS = new HashMap<String, HCIInOutMode>();

    static {
        for (HCIInOutMode c: values()) {
            CONSTANTS.put(c.value, c);
        }
    }

    HCIInOutMode(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return this.value;
    }

    /**
     * Exact, case-sensitive map lookup. fromValue("B") returns B, but "b", an unknown letter or
     * null throws IllegalArgumentException whose message is the input.
     */
    public static HCIInOutMode fromValue(String value) {
        HCIInOutMode mode = CONSTANTS.get(value);
        if (mode == null) {
            throw new IllegalArgumentException(value);
        }
        return mode;
    }
}
