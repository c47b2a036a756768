/*
 * Defines the station board sort code PT and converts between that wire string and the constant,
 * both through Gson's SerializedName and through the string lookup in fromValue.
 */
package de.talnolor.hci.model;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;

/**
 * Sort order of a station board.
 */
public enum HCIStationBoardSortType {

    @SerializedName("PT")
    PT("PT");
    private final String value;
    private static Map<String, HCIStationBoardSortType> constants = new HashMap<String, HCIStationBoardSortType>();

    static {
        // Runs once at class load, after the constants exist and the map field is set, so the map
        // holds PT under "PT" before any fromValue call.
        for (HCIStationBoardSortType c: values()) {
            constants.put(c.value, c);
        }
    }

    private HCIStationBoardSortType(final String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return this.value;
    }

    public static HCIStationBoardSortType fromValue(final String value) {
        final HCIStationBoardSortType constant = constants.get(value);
        // fromValue("PT") returns PT; fromValue("pt") throws IllegalArgumentException, since the
        // map lookup is case-sensitive.
        if (constant == null) {
            throw new IllegalArgumentException(value);
        } else {
            return constant;
        }
    }

}
