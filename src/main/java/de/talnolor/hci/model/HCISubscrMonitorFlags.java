/*
 * Enumerates monitor flag codes whose JSON names, set by @SerializedName, and wire strings both
 * equal the constant names. A static map built once at class load lets fromValue turn a code
 * string back into its constant, and toString yields that same string.
 */
package de.talnolor.hci.model;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;

public enum HCISubscrMonitorFlags
{

    @SerializedName("AF")
	AF("AF"),
    @SerializedName("CF")
    CF("CF"),
    @SerializedName("DF")
    DF("DF"),
    @SerializedName("DV")
    DV("DV"),
    @SerializedName("OF")
    OF("OF"),
    @SerializedName("PF")
    PF("PF"),
    @SerializedName("ANSF")
    ANSF("ANSF"),
    @SerializedName("ALLATTRF")
    ALLATTRF("ALLATTRF"),
    @SerializedName("REQATTRF")
    REQATTRF("REQATTRF"),
    @SerializedName("FTF")
    FTF("FTF"),
    @SerializedName("FTFS")
    FTFS("FTFS"),
    @SerializedName("FTFP")
    FTFP("FTFP"),
    @SerializedName("ARR")
    ARR("ARR"),
    @SerializedName("DEP")
    DEP("DEP"),
    @SerializedName("DEP_NO_RT")
    DEP_NO_RT("DEP_NO_RT");
	
    private final String value;
    /**
     * Filled by the static block below, which runs only after all constants exist. Lookups in it
     * are exact and case-sensitive.
     */
    private static Map<String, HCISubscrMonitorFlags> constants = new HashMap<String, HCISubscrMonitorFlags>();

    static {
        for (HCISubscrMonitorFlags c: values()) {
            constants.put(c.value, c);
        }
    }

    HCISubscrMonitorFlags(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return this.value;
    }

    /**
     * Looks the code up in the map. For example "DEP_NO_RT" returns DEP_NO_RT, while "dep" or null
     * matches no key and throws IllegalArgumentException with that input as its message.
     */
    public static HCISubscrMonitorFlags fromValue(String value) {
    	HCISubscrMonitorFlags constant = constants.get(value);
        if (constant == null) {
            throw new IllegalArgumentException(value);
        } else {
            return constant;
        }
    }

}
