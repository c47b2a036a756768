/*
 * Defines two constants, NONE and INOUT, each serialized by Gson as its own name and mapped back
 * from text by fromValue through a static map filled when the enum loads.
 */
package de.talnolor.hci.model;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;

public enum HCIHimMatchEntryExitMode {

    @SerializedName("NONE")
    NONE("NONE"),
    @SerializedName("INOUT")
    INOUT("INOUT");
    private static Map<String, HCIHimMatchEntryExitMode> constants = new HashMap<String, HCIHimMatchEntryExitMode>();
    private final String value;

    static {
        for (final HCIHimMatchEntryExitMode c : values()) {
            constants.put(c.value, c);
        }
    }

    HCIHimMatchEntryExitMode(final String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return value;
    }

    /**
     * Only the exact strings "NONE" and "INOUT" match; anything else, null included, throws
     * IllegalArgumentException.
     */
    public static HCIHimMatchEntryExitMode fromValue(final String value) {
        final HCIHimMatchEntryExitMode constant = constants.get(value);
        if (constant == null) {
            throw new IllegalArgumentException(value);
        } else {
            return constant;
        }
    }

}
