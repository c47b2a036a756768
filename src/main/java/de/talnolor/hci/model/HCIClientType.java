/*
 * Maps client type strings to constants and back: Gson uses each @SerializedName string, toString
 * returns the same string, and fromValue looks it up in a map that the static block fills after
 * all constants exist.
 */
package de.talnolor.hci.model;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;

public enum HCIClientType {

    @SerializedName("")
    __EMPTY__(""),
    @SerializedName("WEB")
    WEB("WEB"),
    @SerializedName("AND")
    AND("AND"),
    @SerializedName("IPH")
    IPH("IPH"),
    @SerializedName("IPA")
    IPA("IPA"),
    @SerializedName("WPH")
    WPH("WPH"),
    @SerializedName("BB")
    BB("BB"),
    @SerializedName("API")
    API("API"),
    @SerializedName("HIM")
    HIM("HIM"),
    @SerializedName("IPW")
    IPW("IPW");
    private final String value;
    private static Map<String, HCIClientType> constants = new HashMap<String, HCIClientType>();

    static {
        for (HCIClientType c: values()) {
            constants.put(c.value, c);
        }
    }

    private HCIClientType(final String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return this.value;
    }

    /**
     * Lookup is exact and case-sensitive, so "WEB" returns WEB while "web" or null throws
     * IllegalArgumentException.
     */
    public static HCIClientType fromValue(final String value) {
        final HCIClientType constant = constants.get(value);
        if (constant == null) {
            throw new IllegalArgumentException(value);
        } else {
            return constant;
        }
    }

}
