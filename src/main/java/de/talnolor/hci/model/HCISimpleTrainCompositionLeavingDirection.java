/*
 * Maps the three one-letter codes N, L and R to constants, for Gson through SerializedName and for
 * code through fromValue.
 */
package de.talnolor.hci.model;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;

public enum HCISimpleTrainCompositionLeavingDirection {

    @SerializedName("N")
    N("N"),
    @SerializedName("L")
    L("L"),
    @SerializedName("R")
    R("R");
    private final String value;
    /**
     * Filled once in the static block from values() and keyed by each constant's code, so lookups
     * are exact and case-sensitive.
     */
    private static Map<String, HCISimpleTrainCompositionLeavingDirection> constants = new HashMap<String, HCISimpleTrainCompositionLeavingDirection>();

    static {
        for (HCISimpleTrainCompositionLeavingDirection c : values()) {
            constants.put(c.value, c);
        }
    }

    private HCISimpleTrainCompositionLeavingDirection(String value) {
        this.value = value;
    }

    public String toString() {
        return this.value;
    }

    /**
     * Throws an IllegalArgumentException that carries the input when nothing matches, for example
     * "X", lowercase "n" or null, and never returns null.
     */
    public static HCISimpleTrainCompositionLeavingDirection fromValue(String value) {
        HCISimpleTrainCompositionLeavingDirection constant = constants.get(value);
        if (constant == null) {
            throw new IllegalArgumentException(value);
        } else {
            return constant;
        }
    }

}
