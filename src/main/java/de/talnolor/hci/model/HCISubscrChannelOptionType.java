/*
 * Defines the channel option NO_SOUND and converts it between wire string and constant; Gson uses
 * the SerializedName value, and fromValue resolves a raw string through a static map.
 */
package de.talnolor.hci.model;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;

/**
 * Option of a subscription channel.
 */
public enum HCISubscrChannelOptionType {

    @SerializedName("NO_SOUND")
    NO_SOUND("NO_SOUND");
    private final String value;
    /**
     * Filled once in the static block after all constants are built; the enum constructor cannot
     * write to it because static fields are still unset then.
     */
    private static Map<String, HCISubscrChannelOptionType> constants = new HashMap<String, HCISubscrChannelOptionType>();

    static {
        for (HCISubscrChannelOptionType c: values()) {
            constants.put(c.value, c);
        }
    }

    private HCISubscrChannelOptionType(final String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return this.value;
    }

    public static HCISubscrChannelOptionType fromValue(final String value) {
        final HCISubscrChannelOptionType constant = constants.get(value);
        // A string such as "no_sound" or null finds no entry and throws IllegalArgumentException;
        // "NO_SOUND" returns NO_SOUND.
        if (constant == null) {
            throw new IllegalArgumentException(value);
        } else {
            return constant;
        }
    }

}
