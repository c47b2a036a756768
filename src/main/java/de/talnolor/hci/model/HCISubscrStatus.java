/*
 * Enumerates subscription states whose JSON name, stored value and toString text are all the same
 * as the constant name. A static map, filled once from values(), lets fromValue turn a string back
 * into its constant, while Gson reads and writes the constants through their @SerializedName
 * names.
 */
package de.talnolor.hci.model;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;

public enum HCISubscrStatus {

    @SerializedName("NONE")
    NONE("NONE"),
    @SerializedName("INVALID")
    INVALID("INVALID"),
    @SerializedName("ACTIVE")
    ACTIVE("ACTIVE"),
    @SerializedName("MONITORING")
    MONITORING("MONITORING"),
    @SerializedName("END_OF_MONITORING")
    END_OF_MONITORING("END_OF_MONITORING"),
    @SerializedName("EXPIRED")
    EXPIRED("EXPIRED"),
    @SerializedName("DEACTIVATED_BY_USER")
    DEACTIVATED_BY_USER("DEACTIVATED_BY_USER"),
    @SerializedName("NOT_MATCHING")
    NOT_MATCHING("NOT_MATCHING"),
    @SerializedName("SNOOZED_TODAY")
    SNOOZED_TODAY("SNOOZED_TODAY");
    private final String value;
    /**
     * Declared above the static block on purpose: static initializers run in textual order after
     * the constants are built, so the map exists before the loop fills it.
     */
    private static Map<String, HCISubscrStatus> constants = new HashMap<String, HCISubscrStatus>();

    static {
        for (HCISubscrStatus c : values()) {
            constants.put(c.value, c);
        }
    }

    HCISubscrStatus(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return this.value;
    }

    /**
     * Exact, case-sensitive lookup; any unknown string, and null as well since the map holds no
     * null key, throws IllegalArgumentException with that string as message.
     */
    public static HCISubscrStatus fromValue(String value) {
        HCISubscrStatus constant = constants.get(value);
        if (constant == null) {
            throw new IllegalArgumentException(value);
        } else {
            return constant;
        }
    }

}
