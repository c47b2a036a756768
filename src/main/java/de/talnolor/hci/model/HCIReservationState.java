/*
 * Maps the reservation state codes U, S, F, B and N to enum constants; Gson reads and writes each
 * constant through its @SerializedName code, and fromValue does the same lookup through a static
 * map filled once from values().
 */
package de.talnolor.hci.model;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;

public enum HCIReservationState {

    @SerializedName("U")
    U("U"),
    @SerializedName("S")
    S("S"),
    @SerializedName("F")
    F("F"),
    @SerializedName("B")
    B("B"),
    @SerializedName("N")
    N("N");
    private final String value;
    private static Map<String, HCIReservationState> constants = new HashMap<String, HCIReservationState>();

    static {
        for (HCIReservationState c : values()) {
            constants.put(c.value, c);
        }
    }

    private HCIReservationState(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return this.value;
    }

    /**
     * Lookup is exact and case-sensitive: fromValue("u") or fromValue(null) finds no entry and
     * throws IllegalArgumentException.
     */
    public static HCIReservationState fromValue(String value) {
        HCIReservationState constant = constants.get(value);
        if (constant == null) {
            throw new IllegalArgumentException(value);
        } else {
            return constant;
        }
    }

}
