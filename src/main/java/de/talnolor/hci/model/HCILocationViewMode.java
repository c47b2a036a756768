/*
 * Binds the six view mode codes to constants, each constant's value equal to its name, for Gson
 * through @SerializedName and for callers through fromValue.
 */
package de.talnolor.hci.model;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;

/**
 * View mode of a location.
 */
public enum HCILocationViewMode {

    @SerializedName("TI")
    TI("TI"),
    @SerializedName("SI")
    SI("SI"),
    @SerializedName("LI")
    LI("LI"),
    @SerializedName("PO")
    PO("PO"),
    @SerializedName("LO")
    LO("LO"),
    @SerializedName("SB")
    SB("SB");
    private final String value;
    private static Map<String, HCILocationViewMode> constants = new HashMap<String, HCILocationViewMode>();

    static {
        // Registers all six codes in the map once at class load.
        for (HCILocationViewMode c: values()) {
            constants.put(c.value, c);
        }
    }

    private HCILocationViewMode(final String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return this.value;
    }

    public static HCILocationViewMode fromValue(final String value) {
        // fromValue("PO") returns PO; any code outside the six, or null, throws
        // IllegalArgumentException.
        final HCILocationViewMode constant = constants.get(value);
        if (constant == null) {
            throw new IllegalArgumentException(value);
        } else {
            return constant;
        }
    }

}
