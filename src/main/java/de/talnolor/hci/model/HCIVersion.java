/*
 * Enumerates version strings from 1.00 to 1.16. Gson uses the SerializedName text, toString
 * returns it, and fromValue maps a string back to its constant.
 */
package de.talnolor.hci.model;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;

public enum HCIVersion {

    /**
     * Constant names start with an underscore and use _ in place of the dot, because Java
     * identifiers cannot start with a digit or contain a dot. The wire text is kept in the
     * constructor argument.
     */
    @SerializedName("1.00")
    _1_00("1.00"), @SerializedName("1.01")
    _1_01("1.01"),
    @SerializedName("1.02")
    _1_02("1.02"),
    @SerializedName("1.03")
    _1_03("1.03"),
    @SerializedName("1.04")
    _1_04("1.04"),
    @SerializedName("1.05")
    _1_05("1.05"),
    @SerializedName("1.06")
    _1_06("1.06"),
    @SerializedName("1.07")
    _1_07("1.07"),
    @SerializedName("1.08")
    _1_08("1.08"),
    @SerializedName("1.09")
    _1_09("1.09"),
    @SerializedName("1.10")
    _1_10("1.10"),
    @SerializedName("1.11")
    _1_11("1.11"),
    @SerializedName("1.12")
    _1_12("1.12"),
    @SerializedName("1.13")
    _1_13("1.13"),
    @SerializedName("1.14")
    _1_14("1.14"),
    @SerializedName("1.15")
    _1_15("1.15"),
    @SerializedName("1.16")
    _1_16("1.16");
    private final String value;
    private static Map<String, HCIVersion> constants = new HashMap<String, HCIVersion>();

    static {
        for (HCIVersion c : values()) {
            constants.put(c.value, c);
        }
    }

    private HCIVersion(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return this.value;
    }

    /**
     * fromValue("1.16") returns _1_16, while "1.17" or "1.1" finds no entry and throws
     * IllegalArgumentException.
     */
    public static HCIVersion fromValue(String value) {
        HCIVersion constant = constants.get(value);
        if (constant == null) {
            throw new IllegalArgumentException(value);
        } else {
            return constant;
        }
    }

}
