/*
 * Lists five user role codes, U, TR, DR, SE and ST, as constants. Gson uses the SerializedName
 * values, toString returns the code, and fromValue resolves a code through a map filled when the
 * enum loads.
 */
package de.talnolor.hci.model;

import com.google.gson.annotations.SerializedName;
import com.google.gson.annotations.Since;

import java.util.HashMap;
import java.util.Map;

/**
 * Gson configured with a version below 1.16 excludes this type.
 */
@Since(value = 1.16)
public enum HCIUserRole {

    @SerializedName("U")
    U("U"), @SerializedName("TR")
    TR("TR"),
    @SerializedName("DR")
    DR("DR"),
    @SerializedName("SE")
    SE("SE"),
    @SerializedName("ST")
    ST("ST");
    private final String value;
    private static Map<String, HCIUserRole> constants = new HashMap<String, HCIUserRole>();

    static {
        for (HCIUserRole c : values()) {
            constants.put(c.value, c);
        }
    }

    private HCIUserRole(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return this.value;
    }

    public static HCIUserRole fromValue(String value) {
        HCIUserRole constant = constants.get(value);
        if (constant == null) {
            throw new IllegalArgumentException(value);
        } else {
            return constant;
        }
    }

}
