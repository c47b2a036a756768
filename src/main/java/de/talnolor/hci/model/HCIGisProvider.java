/*
 * A two-constant enum, U and H, whose wire strings equal their names. Gson maps them through the
 * annotations, and fromValue maps them through a static map filled once at class load.
 */
package de.talnolor.hci.model;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;

public enum HCIGisProvider {

    @SerializedName("U")
    U("U"),
    @SerializedName("H")
    H("H");
    private static Map<String, HCIGisProvider> constants = new HashMap<String, HCIGisProvider>();


    static {
        for (HCIGisProvider c: values()) {
            constants.put(c.value, c);
        }
    }

    private final String value;

    private HCIGisProvider(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return this.value;
    }

    /**
     * Any other string, including a lowercase "u" or null, throws IllegalArgumentException.
     */
    public static HCIGisProvider fromValue(String value) {
        HCIGisProvider constant = constants.get(value);
        if (constant == null) {
            throw new IllegalArgumentException(value);
        } else {
            return constant;
        }
    }
}
