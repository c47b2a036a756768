/*
 * Enumerates nine subscription channel codes, UNDEF through VTT, each serialized by Gson as the
 * same text as its constant name.
 */
package de.talnolor.hci.model;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;

public enum HCISubscrChannelType {

    @SerializedName("UNDEF")
    UNDEF("UNDEF"),
    @SerializedName("IPHONE")
    IPHONE("IPHONE"),
    @SerializedName("ANDROID")
    ANDROID("ANDROID"),
    @SerializedName("WINDOWS")
    WINDOWS("WINDOWS"),
    @SerializedName("EMAIL")
    EMAIL("EMAIL"),
    @SerializedName("SMS")
    SMS("SMS"),
    @SerializedName("XML")
    XML("XML"),
    @SerializedName("JSON")
    JSON("JSON"),
    @SerializedName("VTT")
    VTT("VTT");
    private final String value;
    /**
     * Since every code equals its constant name, fromValue("SMS") and valueOf("SMS") give the same
     * constant, but for null input fromValue throws IllegalArgumentException where valueOf throws
     * NullPointerException.
     */
    private static Map<String, HCISubscrChannelType> constants = new HashMap<String, HCISubscrChannelType>();

    static {
        for (HCISubscrChannelType c : values()) {
            constants.put(c.value, c);
        }
    }

    private HCISubscrChannelType(String value) {
        this.value = value;
    }

    /**
     * Returns the code, so logging or string concatenation shows, for example, EMAIL exactly as it
     * appears in JSON.
     */
    public String toString() {
        return this.value;
    }

    public static HCISubscrChannelType fromValue(String value) {
        HCISubscrChannelType constant = constants.get(value);
        if (constant == null) {
            throw new IllegalArgumentException(value);
        } else {
            return constant;
        }
    }

}
