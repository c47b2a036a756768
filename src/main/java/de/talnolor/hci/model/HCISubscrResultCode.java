/*
 * Holds the subscription result code OK and converts between the string "OK" and the constant,
 * through SerializedName for Gson and through fromValue for raw strings.
 */
package de.talnolor.hci.model;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;

/**
 * Result code of a subscription service.
 */
public enum HCISubscrResultCode {

    @SerializedName("OK")
    OK("OK");
    private final String value;
    /**
     * Keyed by the wire string; after class load it holds exactly one entry, "OK".
     */
    private static Map<String, HCISubscrResultCode> constants = new HashMap<String, HCISubscrResultCode>();

    static {
        for (HCISubscrResultCode c: values()) {
            constants.put(c.value, c);
        }
    }

    private HCISubscrResultCode(final String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return this.value;
    }

    public static HCISubscrResultCode fromValue(final String value) {
        final HCISubscrResultCode constant = constants.get(value);
        // Any string but "OK", including null, yields no entry and throws IllegalArgumentException
        // instead of returning null.
        if (constant == null) {
            throw new IllegalArgumentException(value);
        } else {
            return constant;
        }
    }

}
