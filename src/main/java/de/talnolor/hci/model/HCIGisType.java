/*
 * Five-code enum for the individual transport type of a GIS profile. Gson converts codes via
 * @SerializedName, toString returns the code, and fromValue finds it in a map filled once at class
 * load.
 */
package de.talnolor.hci.model;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;

/**
 * Individual transport type of a GIS profile: F (foot), B (bike), K and P; U is undefined.
 */
public enum HCIGisType {

    @SerializedName("U")
    U("U"),
    @SerializedName("F")
    F("F"),
    @SerializedName("B")
    B("B"),
    @SerializedName("K")
    K("K"),
    @SerializedName("P")
    P("P");
    private final String value;
    private static Map<String, HCIGisType> constants = new HashMap<String, HCIGisType>();

    static {
        for (HCIGisType c: values()) {
            constants.put(c.value, c);
        }
    }

    private HCIGisType(final String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return this.value;
    }

    /**
     * The lookup is exact and case-sensitive: "K" gives K, while "k", an unknown letter or null
     * throws IllegalArgumentException.
     */
    public static HCIGisType fromValue(final String value) {
        final HCIGisType constant = constants.get(value);
        if (constant == null) {
            throw new IllegalArgumentException(value);
        } else {
            return constant;
        }
    }

}
