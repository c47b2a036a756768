/*
 * Lists seven train position mode codes. Each constant's wire string equals its name; Gson uses
 * that string through @SerializedName, toString returns it, and fromValue maps it back to the
 * constant through a static lookup map.
 */
package de.talnolor.hci.model;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;

public enum HCIJourneyTrainPosMode
{

    @SerializedName("CALC_REPORT")
    CALC_REPORT("CALC_REPORT"),
    @SerializedName("CALC_ONLY")
    CALC_ONLY("CALC_ONLY"),
    @SerializedName("CALC")
    CALC("CALC"),
    @SerializedName("REPORT_ONLY")
    REPORT_ONLY("REPORT_ONLY"),
    @SerializedName("CALC_FOR_REPORT")
    CALC_FOR_REPORT("CALC_FOR_REPORT"),
    @SerializedName("CALC_FOR_REPORT_START")
    CALC_FOR_REPORT_START("CALC_FOR_REPORT_START"),
    @SerializedName("REPORT_ONLY_WITH_STOPS")
    REPORT_ONLY_WITH_STOPS("REPORT_ONLY_WITH_STOPS");
    private final String value;
    /**
     * Filled by the static block below, which runs after all seven constants exist; the block must
     * stay after this declaration, because static initializers run in source order.
     */
    private static Map<String, HCIJourneyTrainPosMode> constants = new HashMap<String, HCIJourneyTrainPosMode>();

    static
    {
        for (HCIJourneyTrainPosMode c : values())
        {
            constants.put(c.value, c);
        }
    }

    private HCIJourneyTrainPosMode(String value)
    {
        this.value = value;
    }

    @Override
    public String toString()
    {
        // Returns the wire string, which here is identical to name().
        return this.value;
    }

    /**
     * Matches the whole string exactly and case-sensitively: "CALC" gives CALC and never
     * CALC_REPORT, while "calc" or null throws IllegalArgumentException carrying the given value.
     */
    public static HCIJourneyTrainPosMode fromValue(String value)
    {
        HCIJourneyTrainPosMode constant = constants.get(value);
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
