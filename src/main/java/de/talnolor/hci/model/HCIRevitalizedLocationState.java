/*
 * Lists the three state codes VA, UP and BR that HCIRevitalizedLocation uses, defaulting there to
 * BR; Gson maps each through @SerializedName, and fromValue looks codes up in a static map built
 * from values().
 */
package de.talnolor.hci.model;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;

public enum HCIRevitalizedLocationState {

    @SerializedName("VA")
    VA("VA"),
    @SerializedName("UP")
    UP("UP"),
    @SerializedName("BR")
    BR("BR");
    private final String value;
    private static Map<String, HCIRevitalizedLocationState> constants = new HashMap<String, HCIRevitalizedLocationState>();

    static {
        for (HCIRevitalizedLocationState c : values()) {
            constants.put(c.value, c);
        }
    }

    private HCIRevitalizedLocationState(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return this.value;
    }

    /**
     * Any string other than the three exact codes, including null or a lower-case code, throws
     * IllegalArgumentException.
     */
    public static HCIRevitalizedLocationState fromValue(String value) {
        HCIRevitalizedLocationState constant = constants.get(value);
        if (constant == null) {
            throw new IllegalArgumentException(value);
        } else {
            return constant;
        }
    }

}
