/*
 * Lists the strings a connection section's type field can take. Gson converts through
 * @SerializedName, toString returns the same string, and fromValue resolves strings through a map
 * the static block fills once all constants are built.
 */
package de.talnolor.hci.model;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;

public enum HCIConSectionType {

    @SerializedName("HIDE")
    HIDE("HIDE"),
    @SerializedName("JNY")
    JNY("JNY"),
    @SerializedName("WALK")
    WALK("WALK"),
    @SerializedName("BIKE")
    BIKE("BIKE"),
    @SerializedName("KISS")
    KISS("KISS"),
    @SerializedName("PARK")
    PARK("PARK"),
    @SerializedName("TAXI")
    TAXI("TAXI"),
    @SerializedName("TRSF")
    TRSF("TRSF"),
    @SerializedName("DEVI")
    DEVI("DEVI"),
    @SerializedName("TETA")
    TETA("TETA"),
    @SerializedName("CHKI")
    CHKI("CHKI"),
    @SerializedName("CHKO")
    CHKO("CHKO");
    private final String value;
    private static Map<String, HCIConSectionType> constants = new HashMap<String, HCIConSectionType>();

    static {
        // values() yields constants in declaration order, so if two ever shared a value the later
        // one would win the map entry.
        for (HCIConSectionType c: values()) {
            constants.put(c.value, c);
        }
    }

    private HCIConSectionType(final String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return this.value;
    }

    /**
     * "WALK" returns WALK; an unknown string or null throws IllegalArgumentException rather than
     * returning null.
     */
    public static HCIConSectionType fromValue(final String value) {
        final HCIConSectionType constant = constants.get(value);
        if (constant == null) {
            throw new IllegalArgumentException(value);
        } else {
            return constant;
        }
    }

}
