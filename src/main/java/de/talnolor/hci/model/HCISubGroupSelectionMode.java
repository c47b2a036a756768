/*
 * Lists three one-letter codes, U, S and M, each written to and read from JSON as its own letter.
 */
package de.talnolor.hci.model;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;

public enum HCISubGroupSelectionMode {

    @SerializedName("U")
    U("U"),
    @SerializedName("S")
    S("S"),
    @SerializedName("M")
    M("M");
    private final String value;
    /**
     * Built once at class load from values(), so a newly added constant is found by fromValue
     * without any other change.
     */
    private static Map<String, HCISubGroupSelectionMode> constants = new HashMap<String, HCISubGroupSelectionMode>();

    static {
        for (HCISubGroupSelectionMode c : values()) {
            constants.put(c.value, c);
        }
    }

    private HCISubGroupSelectionMode(String value) {
        this.value = value;
    }

    public String toString() {
        return this.value;
    }

    /**
     * Unknown input or null throws IllegalArgumentException instead of returning null.
     */
    public static HCISubGroupSelectionMode fromValue(String value) {
        HCISubGroupSelectionMode constant = constants.get(value);
        if (constant == null) {
            throw new IllegalArgumentException(value);
        } else {
            return constant;
        }
    }

}
