/*
 * Enumerates four system types whose JSON name, stored value and toString text equal the constant
 * name. fromValue maps a string back through a static map filled once from values(), and throws
 * IllegalArgumentException for any string not among the four, null included.
 */
package de.talnolor.hci.model;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;

public enum HCISystemType {

    @SerializedName("H")
    H("H"),
    @SerializedName("D")
    D("D"),
    @SerializedName("E")
    E("E"),
    @SerializedName("HD")
    HD("HD");
    private final String value;
    /**
     * Must precede the static block so that it is already created when the loop puts each constant
     * in.
     */
    private static Map<String, HCISystemType> constants = new HashMap<String, HCISystemType>();

    static {
        for (HCISystemType c : values()) {
            constants.put(c.value, c);
        }
    }

    HCISystemType(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return this.value;
    }

    public static HCISystemType fromValue(String value) {
        HCISystemType constant = constants.get(value);
        if (constant == null) {
            throw new IllegalArgumentException(value);
        } else {
            return constant;
        }
    }

}
