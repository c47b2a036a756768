/*
 * Binds the data source codes "GS" and "PSF" to constants; Gson maps them through @SerializedName,
 * and fromValue through a map built at class load.
 */
package de.talnolor.hci.model;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;

/**
 * Data source of a location match.
 */
public enum HCILocMatchDataSource {

    @SerializedName("GS")
    GS("GS"),
    @SerializedName("PSF")
    PSF("PSF");
    private final String value;
    private static Map<String, HCILocMatchDataSource> constants = new HashMap<String, HCILocMatchDataSource>();

    static {
        for (HCILocMatchDataSource c: values()) {
            constants.put(c.value, c);
        }
    }

    private HCILocMatchDataSource(final String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return this.value;
    }

    public static HCILocMatchDataSource fromValue(final String value) {
        // fromValue("PSF") returns PSF; a code outside the two, or null, throws
        // IllegalArgumentException, so callers parsing free input must catch it.
        final HCILocMatchDataSource constant = constants.get(value);
        if (constant == null) {
            throw new IllegalArgumentException(value);
        } else {
            return constant;
        }
    }

}
