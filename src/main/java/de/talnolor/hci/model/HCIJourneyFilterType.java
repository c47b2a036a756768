/*
 * Lists the journey filter types; each constant carries a string equal to both its name and its
 * Gson @SerializedName, so JSON, toString and fromValue share one spelling. fromValue resolves a
 * string through a static map filled once when the enum class initializes.
 */
package de.talnolor.hci.model;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;

public enum HCIJourneyFilterType {

    @SerializedName("PROD")
    PROD("PROD"),

    @SerializedName("ATTRF")
    ATTRF("ATTRF"),

    @SerializedName("ATTRL")
    ATTRL("ATTRL"),

    @SerializedName("ATTRJ")
    ATTRJ("ATTRJ"),

    @SerializedName("OP")
    OP("OP"),

    @SerializedName("META")
    META("META"),

    @SerializedName("BC")
    BC("BC"),

    @SerializedName("SLEEP")
    SLEEP("SLEEP"),

    /**
     * Liegewagen
     */
    @SerializedName("COUCH")
    COUCH("COUCH"),

    @SerializedName("STATIONS")
    STATIONS("STATIONS"),

    @SerializedName("INFOTEXTS")
    INFOTEXTS("INFOTEXTS"),

    /**
     * Kategorie
     */
    @SerializedName("CAT")
    CAT("CAT"),

    @SerializedName("UIC")
    UIC("UIC"),

    @SerializedName("ADM")
    ADM("ADM"),

    @SerializedName("NAME")
    NAME("NAME"),

    @SerializedName("LINE")
    LINE("LINE"),

    @SerializedName("LINEID")
    LINEID("LINEID"),

    @SerializedName("NUM")
    NUM("NUM"),

    @SerializedName("PID")
    PID("PID"),

    /**
     * Journey-ID
     */
    @SerializedName("JID")
    JID("JID"),

    @SerializedName("LID")
    LID("LID"),

    @SerializedName("CTX_RECON")
    CTX_RECON("CTX_RECON"),

    @SerializedName("GROUP")
    GROUP("GROUP"),

    @SerializedName("ROUTE")
    ROUTE("ROUTE"),

    @SerializedName("FIDO")
    FIDO("FIDO");

    private final String value;

    HCIJourneyFilterType(String v) {
        value = v;
    }

    /**
     * Returns the stored string rather than name(), though the two are equal for every constant
     * here.
     */
    @Override
    public String toString() {
        return value;
    }

    /**
     * Exact, case-sensitive lookup: fromValue("LINE") gives LINE, while "line" or an unknown
     * string throws IllegalArgumentException with the input as its message; null throws too, since
     * the map holds no null key.
     */
    public static HCIJourneyFilterType fromValue(String v) {
        HCIJourneyFilterType c = constants.get(v);
        if (c == null) {
            throw new IllegalArgumentException(v);
        }
        return c;
    }

    /**
     * Filled in the static block rather than the constructor, because enum constants are built
     * before this field is initialized, so the map is not yet available inside the constructor.
     */
    private static Map<String, HCIJourneyFilterType> constants = new HashMap<>();

    static {
        for (HCIJourneyFilterType c : HCIJourneyFilterType.values()) {
            constants.put(c.value, c);
        }
    }
}
