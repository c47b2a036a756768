/*
 * Closed set of three direction values mapped to identical wire strings, with a static table that
 * fromValue uses to resolve a string back to its constant.
 */
package de.talnolor.hci.model;

import com.google.gson.annotations.SerializedName;
import com.google.gson.annotations.Since;

import java.util.HashMap;
import java.util.Map;

/**
 * Gson, when given a version below 1.16 through setVersion, skips this type entirely.
 */
@Since(1.16)
public enum HCIDirectionType {

    @SerializedName("F")
    F("F"),
    @SerializedName("B")
    B("B"),
    @SerializedName("FB")
    FB("FB");
    private final String value;
    private static Map<String, HCIDirectionType> constants = new HashMap<String, HCIDirectionType>();

    static {
        for (HCIDirectionType c : values()) {
            constants.put(c.value, c);
        }
    }

    private HCIDirectionType(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return this.value;
    }

    /**
     * Unknown or null input throws IllegalArgumentException rather than returning a default.
     */
    public static HCIDirectionType fromValue(String value) {
        HCIDirectionType constant = constants.get(value);
        if (constant == null) {
            throw new IllegalArgumentException(value);
        } else {
            return constant;
        }
    }

}
