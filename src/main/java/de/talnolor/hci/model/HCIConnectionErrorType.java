/*
 * Closed set of three connection error levels, each holding the string Gson writes for it via
 * SerializedName and returns from toString; fromValue turns that string back into the constant
 * through a table filled once at class load.
 */
package de.talnolor.hci.model;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;

public enum HCIConnectionErrorType {

    @SerializedName("OK")
    OK("OK"),
    @SerializedName("WARN")
    WARN("WARN"),
    @SerializedName("EXP")
    EXP("EXP");
    private final String value;
    private static Map<String, HCIConnectionErrorType> constants = new HashMap<String, HCIConnectionErrorType>();

    static {
        for (HCIConnectionErrorType c : values()) {
            constants.put(c.value, c);
        }
    }

    private HCIConnectionErrorType(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return this.value;
    }

    /**
     * The lookup is exact and case-sensitive: "WARN" gives WARN, while "warn", null or any other
     * string throws IllegalArgumentException carrying it.
     */
    public static HCIConnectionErrorType fromValue(String value) {
        HCIConnectionErrorType constant = constants.get(value);
        if (constant == null) {
            throw new IllegalArgumentException(value);
        } else {
            return constant;
        }
    }

}
