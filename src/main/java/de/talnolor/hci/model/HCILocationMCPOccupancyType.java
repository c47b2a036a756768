/*
 * Binds the single occupancy code "N" to its constant, so Gson reads and writes "N" and fromValue
 * converts the string in code.
 */
package de.talnolor.hci.model;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;

/**
 * Occupancy of a mobility point.
 */
public enum HCILocationMCPOccupancyType {

    @SerializedName("N")
    N("N");
    private final String value;
    private static Map<String, HCILocationMCPOccupancyType> constants = new HashMap<String, HCILocationMCPOccupancyType>();

    static {
        for (HCILocationMCPOccupancyType c: values()) {
            constants.put(c.value, c);
        }
    }

    private HCILocationMCPOccupancyType(final String value) {
        this.value = value;
    }

    /**
     * Gives back the code, here the same as the name.
     */
    @Override
    public String toString() {
        return this.value;
    }

    public static HCILocationMCPOccupancyType fromValue(final String value) {
        // Codes other than "N", and null, have no entry and make fromValue throw
        // IllegalArgumentException with that code as message.
        final HCILocationMCPOccupancyType constant = constants.get(value);
        if (constant == null) {
            throw new IllegalArgumentException(value);
        } else {
            return constant;
        }
    }

}
