/*
 * Enum of the two train match modes, START and INTERVAL, each holding its JSON string. Gson uses
 * @SerializedName, and fromValue uses a map keyed by the same strings, built once when the enum
 * class initializes.
 */
package de.talnolor.hci.model;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;

/**
 * Mode describing where to match trains.
 * 
 */
public enum HCIHimMatchTrainMatchMode {

    @SerializedName("START")
    START("START"),
    @SerializedName("INTERVAL")
    INTERVAL("INTERVAL");
    private final String value;
    private static Map<String, HCIHimMatchTrainMatchMode> constants = new HashMap<String, HCIHimMatchTrainMatchMode>();

    static {
        for (HCIHimMatchTrainMatchMode c: values()) {
            constants.put(c.value, c);
        }
    }

    private HCIHimMatchTrainMatchMode(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return this.value;
    }

    /**
     * Exact, case-sensitive lookup: "INTERVAL" gives INTERVAL, while null, "interval" or any
     * unknown string throws IllegalArgumentException carrying that input.
     */
    public static HCIHimMatchTrainMatchMode fromValue(String value) {
        HCIHimMatchTrainMatchMode constant = constants.get(value);
        if (constant == null) {
            throw new IllegalArgumentException(value);
        } else {
            return constant;
        }
    }

}
