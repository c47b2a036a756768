/*
 * Defines the three reference kinds FS, F and T and converts each between wire string and
 * constant, both for Gson through SerializedName and for raw strings through fromValue.
 */
package de.talnolor.hci.model;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;

/**
 * What a tariff reference points at: a fare set, a fare or a ticket.
 */
public enum HCITariffRefType {

    @SerializedName("FS")
    FS("FS"),
    @SerializedName("F")
    F("F"),
    @SerializedName("T")
    T("T");
    private final String value;
    /**
     * The static block fills this with three entries, "FS", "F" and "T", each mapped to its own
     * constant.
     */
    private static Map<String, HCITariffRefType> constants = new HashMap<String, HCITariffRefType>();

    static {
        for (HCITariffRefType c: values()) {
            constants.put(c.value, c);
        }
    }

    private HCITariffRefType(final String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return this.value;
    }

    public static HCITariffRefType fromValue(final String value) {
        final HCITariffRefType constant = constants.get(value);
        // fromValue("FS") returns FS; "S" or "fs" throws IllegalArgumentException, because the map
        // holds only the three exact strings.
        if (constant == null) {
            throw new IllegalArgumentException(value);
        } else {
            return constant;
        }
    }

}
