/*
 * Three feeder modes whose wire strings are lowercase, unlike the constant names; fromValue
 * resolves the wire string through a table filled at class load.
 */
package de.talnolor.hci.model;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;

public enum HCIEcoFlightFeeder {

    /**
     * name() gives "CAR" but toString gives "car", so fromValue("CAR") throws
     * IllegalArgumentException.
     */
    @SerializedName("car")
    CAR("car"),
    @SerializedName("train")
    TRAIN("train"),
    @SerializedName("both")
    BOTH("both");
    private final String value;
    private static Map<String, HCIEcoFlightFeeder> constants = new HashMap<String, HCIEcoFlightFeeder>();

    static {
        for (HCIEcoFlightFeeder c : values()) {
            constants.put(c.value, c);
        }
    }

    private HCIEcoFlightFeeder(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return this.value;
    }

    public static HCIEcoFlightFeeder fromValue(String value) {
        HCIEcoFlightFeeder constant = constants.get(value);
        if (constant == null) {
            throw new IllegalArgumentException(value);
        } else {
            return constant;
        }
    }

}
