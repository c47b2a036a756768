/*
 * Enum of the two ways filters in a group are combined, UNION and INTERSECTION, each holding its
 * JSON string. Gson maps JSON through @SerializedName, while fromValue resolves the same strings
 * through a map filled once by the static block when the enum class loads.
 */
package de.talnolor.hci.model;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;

/**
 * Mode specifying how multiple filters within one filter group are combined.
 * 
 */
public enum HCIHimMatchFilterGroupCombineMode {

    @SerializedName("UNION")
    UNION("UNION"),
    @SerializedName("INTERSECTION")
    INTERSECTION("INTERSECTION");
    private final String value;
    private static Map<String, HCIHimMatchFilterGroupCombineMode> constants = new HashMap<String, HCIHimMatchFilterGroupCombineMode>();

    static {
        for (HCIHimMatchFilterGroupCombineMode c: values()) {
            constants.put(c.value, c);
        }
    }

    private HCIHimMatchFilterGroupCombineMode(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return this.value;
    }

    /**
     * Exact, case-sensitive lookup: "UNION" gives UNION, while null, "union" or any unknown string
     * throws IllegalArgumentException with the input as its message.
     */
    public static HCIHimMatchFilterGroupCombineMode fromValue(String value) {
        HCIHimMatchFilterGroupCombineMode constant = constants.get(value);
        if (constant == null) {
            throw new IllegalArgumentException(value);
        } else {
            return constant;
        }
    }

}
