/*
 * Lists the seven request type strings, with the same lookup scheme as the message tag enum: Gson
 * uses @SerializedName, while toString and fromValue use the value field. Names equal their
 * strings here, so valueOf and fromValue agree.
 */
package de.talnolor.hci.model;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;

public enum HCIOneFieldSearchRequestType {

    @SerializedName("U")
    U("U"),
    @SerializedName("CON")
    CON("CON"),
    @SerializedName("STB")
    STB("STB"),
    @SerializedName("STB_DEP")
    STB_DEP("STB_DEP"),
    @SerializedName("STB_ARR")
    STB_ARR("STB_ARR"),
    @SerializedName("MAP")
    MAP("MAP"),
    @SerializedName("TS")
    TS("TS");
    private final String value;
    private static Map<String, HCIOneFieldSearchRequestType> constants = new HashMap<String, HCIOneFieldSearchRequestType>();

    static {
        for (HCIOneFieldSearchRequestType c : values()) {
            constants.put(c.value, c);
        }
    }

    private HCIOneFieldSearchRequestType(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return this.value;
    }

    /**
     * Matches the string exactly and case-sensitively: "STB_DEP" returns STB_DEP, while "stb_dep"
     * or null throws IllegalArgumentException.
     */
    public static HCIOneFieldSearchRequestType fromValue(String value) {
        HCIOneFieldSearchRequestType constant = constants.get(value);
        if (constant == null) {
            throw new IllegalArgumentException(value);
        } else {
            return constant;
        }
    }

}
