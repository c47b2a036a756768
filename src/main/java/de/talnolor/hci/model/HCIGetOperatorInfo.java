/*
 * An enum of three constants, NONE, BASIC and INCLUDE_ADMIN, whose wire strings equal their names.
 * Gson maps them through the annotations, while fromValue looks a string up in a static map filled
 * once at class load.
 */
package de.talnolor.hci.model;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;

public enum HCIGetOperatorInfo {

    @SerializedName("NONE")
    NONE("NONE"),
    @SerializedName("BASIC")
    BASIC("BASIC"),
    @SerializedName("INCLUDE_ADMIN")
    INCLUDE_ADMIN("INCLUDE_ADMIN");
    private static Map<String, HCIGetOperatorInfo> constants = new HashMap<String, HCIGetOperatorInfo>();


    static {
        for (HCIGetOperatorInfo c: values()) {
            constants.put(c.value, c);
        }
    }

    private final String value;

    private HCIGetOperatorInfo(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return this.value;
    }

    /**
     * The lookup is case-sensitive: fromValue("basic") throws IllegalArgumentException with
     * "basic" as its message.
     */
    public static HCIGetOperatorInfo fromValue(String value) {
        HCIGetOperatorInfo constant = constants.get(value);
        if (constant == null) {
            throw new IllegalArgumentException(value);
        } else {
            return constant;
        }
    }
}
