/*
 * Defines the one icon style code U and turns the string "U" into the constant and back, through
 * SerializedName for Gson and through fromValue.
 */
package de.talnolor.hci.model;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;

/**
 * Style of an icon.
 */
public enum HCIStyleType {

    @SerializedName("U")
    U("U");
    private final String value;
    /**
     * The declaration must stay above the static block, since static initialisers run in source
     * order and the loop would otherwise meet a null map.
     */
    private static Map<String, HCIStyleType> constants = new HashMap<String, HCIStyleType>();

    static {
        for (HCIStyleType c: values()) {
            constants.put(c.value, c);
        }
    }

    private HCIStyleType(final String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return this.value;
    }

    public static HCIStyleType fromValue(final String value) {
        final HCIStyleType constant = constants.get(value);
        // Only the exact string "U" succeeds; anything else throws IllegalArgumentException
        // carrying the rejected string.
        if (constant == null) {
            throw new IllegalArgumentException(value);
        } else {
            return constant;
        }
    }

}
