/*
 * Lists the three stop type codes N, S and V. Each constant carries its wire string, which Gson
 * writes and reads through @SerializedName and which toString returns.
 */
package de.talnolor.hci.model;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;

public enum HCIJourneyStopType
{

    @SerializedName("N")
    N("N"),
    @SerializedName("S")
    S("S"),
    @SerializedName("V")
    V("V");
    private final String value;
    /**
     * Enum constants are created before the other static initializers run, and static initializers
     * run in source order. The static block below must therefore stay after this declaration, or
     * its put calls would hit a null map.
     */
    private static Map<String, HCIJourneyStopType> constants = new HashMap<String, HCIJourneyStopType>();

    static
    {
        for (HCIJourneyStopType c : values())
        {
            constants.put(c.value, c);
        }
    }

    private HCIJourneyStopType(String value)
    {
        this.value = value;
    }

    @Override
    public String toString()
    {
        return this.value;
    }

    /**
     * Finds the constant by exact string, so fromValue("S") gives S. An unknown string such as "s"
     * or "X", and also null, throws IllegalArgumentException with that value as the message.
     */
    public static HCIJourneyStopType fromValue(String value)
    {
        HCIJourneyStopType constant = constants.get(value);
        if (constant == null)
        {
            throw new IllegalArgumentException(value);
        }
        else
        {
            return constant;
        }
    }

}
