/*
 * Enum for the individual vehicle load code, holding only AVG; Gson converts it via
 * @SerializedName, toString returns the code and fromValue resolves it through a static map.
 */
package de.talnolor.hci.model;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;

/**
 * Load assumed for individual vehicles in eco calculations.
 */
public enum HCIEcoVehicleLoad {

    @SerializedName("AVG")
    AVG("AVG");
    private final String value;
    private static Map<String, HCIEcoVehicleLoad> constants = new HashMap<String, HCIEcoVehicleLoad>();

    static {
        // Fills the lookup map once at class load; a new constant gets its entry here without
        // further code.
        for (HCIEcoVehicleLoad c: values()) {
            constants.put(c.value, c);
        }
    }

    private HCIEcoVehicleLoad(final String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return this.value;
    }

    public static HCIEcoVehicleLoad fromValue(final String value) {
        final HCIEcoVehicleLoad constant = constants.get(value);
        if (constant == null) {
            throw new IllegalArgumentException(value);
        } else {
            return constant;
        }
    }

}
