/*
 * Maps the three letter codes A, D and B to constants; B is the initial value used by
 * HCITrainCompositionTC. toString gives the code back and fromValue resolves it.
 */
package de.talnolor.hci.model;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;

public enum HCITrainCompositionValidity {

    @SerializedName("A")
    A("A"),
    @SerializedName("D")
    D("D"),
    @SerializedName("B")
    B("B");
    private final String value;
    /**
     * Filled by the static block below. That block runs after this field is created because static
     * initializers run in textual order. fromValue("X") finds nothing here and throws.
     */
    private static Map<String, HCITrainCompositionValidity> constants = new HashMap<String, HCITrainCompositionValidity>();

    static {
        for (HCITrainCompositionValidity c : values()) {
            constants.put(c.value, c);
        }
    }

    private HCITrainCompositionValidity(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return this.value;
    }

    public static HCITrainCompositionValidity fromValue(String value) {
        HCITrainCompositionValidity constant = constants.get(value);
        if (constant == null) {
            throw new IllegalArgumentException(value);
        } else {
            return constant;
        }
    }

}
