/*
 * Five vehicle size classes, each holding a lowercase wire string that toString returns and
 * fromValue maps back through a table built once when the enum loads.
 */
package de.talnolor.hci.model;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;

public enum HCIEcoVehicleClass {

    @SerializedName("small")
    SMALL("small"),
    @SerializedName("low")
    LOW("low"),
    @SerializedName("medium")
    MEDIUM("medium"),
    @SerializedName("high")
    HIGH("high"),
    /**
     * name() and toString differ only in case: SUPER versus "super".
     */
    @SerializedName("super")
    SUPER("super");
    private final String value;
    private static Map<String, HCIEcoVehicleClass> constants = new HashMap<String, HCIEcoVehicleClass>();

    static {
        for (HCIEcoVehicleClass c : values()) {
            constants.put(c.value, c);
        }
    }

    private HCIEcoVehicleClass(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return this.value;
    }

    /**
     * Matching is case-sensitive, so "medium" gives MEDIUM while "MEDIUM" throws
     * IllegalArgumentException.
     */
    public static HCIEcoVehicleClass fromValue(String value) {
        HCIEcoVehicleClass constant = constants.get(value);
        if (constant == null) {
            throw new IllegalArgumentException(value);
        } else {
            return constant;
        }
    }

}
