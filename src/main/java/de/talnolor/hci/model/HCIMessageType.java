/*
 * Binds the single message type code "UNDEF" to its constant, which Gson reads and writes through
 * @SerializedName.
 */
package de.talnolor.hci.model;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;

/**
 * Type of a message.
 */
public enum HCIMessageType {

    @SerializedName("UNDEF")
    UNDEF("UNDEF");
    private final String value;
    private static Map<String, HCIMessageType> constants = new HashMap<String, HCIMessageType>();

    static {
        for (HCIMessageType c: values()) {
            constants.put(c.value, c);
        }
    }

    private HCIMessageType(final String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return this.value;
    }

    public static HCIMessageType fromValue(final String value) {
        // fromValue("UNDEF") returns UNDEF; null or any other string has no entry and throws
        // IllegalArgumentException rather than falling back to UNDEF.
        final HCIMessageType constant = constants.get(value);
        if (constant == null) {
            throw new IllegalArgumentException(value);
        } else {
            return constant;
        }
    }

}
