/*
 * Binds the search mode codes "STD", "FRST" and "LAST" to constants; Gson maps them through
 * @SerializedName, and fromValue through a static map.
 */
package de.talnolor.hci.model;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;

/**
 * Public transport search mode: standard, first or last connection.
 */
public enum HCIPTSearchMode {

    @SerializedName("STD")
    STD("STD"),
    @SerializedName("FRST")
    FRST("FRST"),
    @SerializedName("LAST")
    LAST("LAST");
    private final String value;
    private static Map<String, HCIPTSearchMode> constants = new HashMap<String, HCIPTSearchMode>();

    static {
        // Keys each of the three constants by its code once at class load.
        for (HCIPTSearchMode c: values()) {
            constants.put(c.value, c);
        }
    }

    private HCIPTSearchMode(final String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return this.value;
    }

    public static HCIPTSearchMode fromValue(final String value) {
        // The lookup is exact: "FRST" gives FRST, while "first", null or any other code throws
        // IllegalArgumentException.
        final HCIPTSearchMode constant = constants.get(value);
        if (constant == null) {
            throw new IllegalArgumentException(value);
        } else {
            return constant;
        }
    }

}
