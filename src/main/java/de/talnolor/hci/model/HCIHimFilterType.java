/*
 * Defines fourteen constants, each tied to one wire string equal to its own name. Gson maps that
 * string through @SerializedName. fromValue gives the same lookup in code through a map filled
 * once when the enum loads.
 */
package de.talnolor.hci.model;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;

public enum HCIHimFilterType {

    @SerializedName("HIMID")
    HIMID("HIMID"),
    @SerializedName("PROD")
    PROD("PROD"),
    @SerializedName("TRAIN")
    TRAIN("TRAIN"),
    @SerializedName("ADMIN")
    ADMIN("ADMIN"),
    @SerializedName("OPR")
    OPR("OPR"),
    @SerializedName("CAT")
    CAT("CAT"),
    @SerializedName("LINE")
    LINE("LINE"),
    @SerializedName("EID")
    EID("EID"),
    @SerializedName("REG")
    REG("REG"),
    @SerializedName("CH")
    CH("CH"),
    @SerializedName("PID")
    PID("PID"),
    @SerializedName("COMP")
    COMP("COMP"),
    @SerializedName("DEPT")
    DEPT("DEPT"),
    @SerializedName("HIMCAT")
    HIMCAT("HIMCAT");
    /**
     * Keyed by each constant's value; the static block below fills it after all constants have
     * been built.
     */
    private static Map<String, HCIHimFilterType> constants = new HashMap<String, HCIHimFilterType>();
    private final String value;

    static {
        for (final HCIHimFilterType c : values()) {
            constants.put(c.value, c);
        }
    }

    HCIHimFilterType(final String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return value;
    }

    public static HCIHimFilterType fromValue(final String value) {
        final HCIHimFilterType constant = constants.get(value);
        // The lookup is exact and case-sensitive, so "PROD" gives PROD but "prod" finds nothing,
        // as does null, and both throw IllegalArgumentException with the input as message.
        if (constant == null) {
            throw new IllegalArgumentException(value);
        } else {
            return constant;
        }
    }

}
