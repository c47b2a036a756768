/*
 * Holds the tariff status OK and converts the string "OK" to the constant and back, via
 * SerializedName for Gson and via the map in fromValue.
 */
package de.talnolor.hci.model;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;

/**
 * Status of a tariff result.
 */
public enum HCITariffStatusCode {

    @SerializedName("OK")
    OK("OK");
    private final String value;
    /**
     * Must be declared above the static block, since static initialisers run top to bottom and the
     * loop needs the map already created.
     */
    private static Map<String, HCITariffStatusCode> constants = new HashMap<String, HCITariffStatusCode>();

    static {
        for (HCITariffStatusCode c: values()) {
            constants.put(c.value, c);
        }
    }

    private HCITariffStatusCode(final String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return this.value;
    }

    public static HCITariffStatusCode fromValue(final String value) {
        final HCITariffStatusCode constant = constants.get(value);
        if (constant == null) {
            // Anything but "OK", null included, throws IllegalArgumentException with the rejected
            // string as message.
            throw new IllegalArgumentException(value);
        } else {
            return constant;
        }
    }

}
