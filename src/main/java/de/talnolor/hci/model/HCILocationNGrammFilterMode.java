/*
 * Binds the n-gram filter modes "DIST_PERI" and "SLCT_STNR" to constants; Gson maps them through
 * @SerializedName, and fromValue through a static map.
 */
package de.talnolor.hci.model;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;

/**
 * Mode of an n-gram location filter.
 */
public enum HCILocationNGrammFilterMode {

    @SerializedName("DIST_PERI")
    DIST_PERI("DIST_PERI"),
    @SerializedName("SLCT_STNR")
    SLCT_STNR("SLCT_STNR");
    private final String value;
    private static Map<String, HCILocationNGrammFilterMode> constants = new HashMap<String, HCILocationNGrammFilterMode>();

    static {
        // Keys each constant by its code once at class load, so both modes resolve.
        for (HCILocationNGrammFilterMode c: values()) {
            constants.put(c.value, c);
        }
    }

    private HCILocationNGrammFilterMode(final String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return this.value;
    }

    public static HCILocationNGrammFilterMode fromValue(final String value) {
        // The lookup is exact: fromValue("SLCT_STNR") returns SLCT_STNR, while "slct_stnr", null
        // or any third code throws IllegalArgumentException.
        final HCILocationNGrammFilterMode constant = constants.get(value);
        if (constant == null) {
            throw new IllegalArgumentException(value);
        } else {
            return constant;
        }
    }

}
