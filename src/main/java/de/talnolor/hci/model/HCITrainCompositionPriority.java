/*
 * Maps the four one-letter priority codes to constants. Gson uses the SerializedName values,
 * toString returns the code, and fromValue looks the code up in a map built once when the enum
 * loads.
 */
package de.talnolor.hci.model;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;

public enum HCITrainCompositionPriority {

    @SerializedName("G")
    G("G"),
    @SerializedName("N")
    N("N"),
    @SerializedName("I")
    I("I"),
    @SerializedName("T")
    T("T");
    private final String value;
    private static Map<String, HCITrainCompositionPriority> constants = new HashMap<String, HCITrainCompositionPriority>();

    static {
        for (HCITrainCompositionPriority c : values()) {
            constants.put(c.value, c);
        }
    }

    private HCITrainCompositionPriority(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return this.value;
    }

    /**
     * fromValue("T") returns T. Any other string, including null, finds no map entry and throws
     * IllegalArgumentException carrying that string.
     */
    public static HCITrainCompositionPriority fromValue(String value) {
        HCITrainCompositionPriority constant = constants.get(value);
        if (constant == null) {
            throw new IllegalArgumentException(value);
        } else {
            return constant;
        }
    }

}
