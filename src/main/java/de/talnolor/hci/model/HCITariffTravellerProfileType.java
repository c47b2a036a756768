/*
 * Defines the traveller profile type E and converts it between the wire string "E" and the
 * constant, both through SerializedName for Gson and through the static lookup in fromValue.
 */
package de.talnolor.hci.model;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;

/**
 * Type of a traveller profile.
 */
public enum HCITariffTravellerProfileType {

    @SerializedName("E")
    E("E");
    private final String value;
    /**
     * Filled in the static block, not the constructor, since an enum constructor may not reach a
     * non-constant static field of its own type.
     */
    private static Map<String, HCITariffTravellerProfileType> constants = new HashMap<String, HCITariffTravellerProfileType>();

    static {
        for (HCITariffTravellerProfileType c: values()) {
            constants.put(c.value, c);
        }
    }

    private HCITariffTravellerProfileType(final String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return this.value;
    }

    public static HCITariffTravellerProfileType fromValue(final String value) {
        final HCITariffTravellerProfileType constant = constants.get(value);
        // A lowercase "e", an unknown code or null all miss the map and throw
        // IllegalArgumentException.
        if (constant == null) {
            throw new IllegalArgumentException(value);
        } else {
            return constant;
        }
    }

}
