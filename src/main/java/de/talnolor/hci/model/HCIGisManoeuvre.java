/*
 * Enum for the manoeuvre code of a GIS route segment, holding only NO. Gson uses its
 * @SerializedName, toString returns "NO", and fromValue resolves codes through a static map.
 */
package de.talnolor.hci.model;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;

/**
 * Manoeuvre at the start of a GIS route segment.
 */
public enum HCIGisManoeuvre {

    @SerializedName("NO")
    NO("NO");
    private final String value;
    private static Map<String, HCIGisManoeuvre> constants = new HashMap<String, HCIGisManoeuvre>();

    static {
        for (HCIGisManoeuvre c: values()) {
            constants.put(c.value, c);
        }
    }

    private HCIGisManoeuvre(final String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return this.value;
    }

    /**
     * Only "NO" maps; any other code, or null, ends in IllegalArgumentException.
     */
    public static HCIGisManoeuvre fromValue(final String value) {
        final HCIGisManoeuvre constant = constants.get(value);
        if (constant == null) {
            throw new IllegalArgumentException(value);
        } else {
            return constant;
        }
    }

}
