/*
 * Maps each client identifier string to a constant, in both directions. Gson reads and writes a
 * constant through its @SerializedName string, while toString and fromValue use the string passed
 * to the constructor. For every constant here the two strings are equal, so JSON output and
 * toString agree, and a new constant must keep them in step. The static block builds the
 * string-to-constant map once the class is loaded, and fromValue only reads it afterwards.
 */
package de.talnolor.hci.model;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;

public enum HCIClientId {

    @SerializedName("TALNOLOR")
    TALNOLOR("TALNOLOR"),
    @SerializedName("ARRIVA")
    ARRIVA("ARRIVA"),
    @SerializedName("BVG")
    BVG("BVG"),
    @SerializedName("DB")
    DB("DB"),
    @SerializedName("DK")
    DK("DK"),
    @SerializedName("DSB")
    DSB("DSB"),
    @SerializedName("IRISHRAIL")
    IRISHRAIL("IRISHRAIL"),
    @SerializedName("JTMT")
    JTMT("JTMT"),
    @SerializedName("NAHSH")
    NAHSH("NAHSH"),
    @SerializedName("NOKIA")
    NOKIA("NOKIA"),
    @SerializedName("NRI")
    NRI("NRI"),
    @SerializedName("NSB")
    NSB("NSB"),
    @SerializedName("NVV")
    NVV("NVV"),
    @SerializedName("OEBB")
    OEBB("OEBB"),
    @SerializedName("RMV")
    RMV("RMV"),
    @SerializedName("SAMTRAFIKEN")
    SAMTRAFIKEN("SAMTRAFIKEN"),
    @SerializedName("SBB")
    SBB("SBB"),
    @SerializedName("SNCF")
    SNCF("SNCF"),
    @SerializedName("SNCF_LIVEMAP")
    SNCF_LIVEMAP("SNCF_LIVEMAP"),
    @SerializedName("SL")
    SL("SL"),
    @SerializedName("TRAFIKEN")
    TRAFIKEN("TRAFIKEN"),
    @SerializedName("TURKU")
    TURKU("TURKU"),
    @SerializedName("VAO")
    VAO("VAO"),
    @SerializedName("VOR")
    VOR("VOR"),
    @SerializedName("VBB")
    VBB("VBB"),
    @SerializedName("VBN")
    VBN("VBN"),
    @SerializedName("ZVV")
    ZVV("ZVV"),
    /**
     * The wire string uses a hyphen while the constant name uses an underscore, so
     * fromValue("RMV-NAMO") returns RMV_NAMO but fromValue("RMV_NAMO") throws; valueOf would
     * behave the other way round.
     */
    @SerializedName("RMV-NAMO")
    RMV_NAMO("RMV-NAMO"),
    @SerializedName("ECONNECT")
    ECONNECT("ECONNECT"),
    @SerializedName("EMMA")
    EMMA("EMMA"),
    @SerializedName("INVG")
    INVG("INVG"),
    @SerializedName("DB-REGIO")
    DB_REGIO("DB-REGIO"),
    @SerializedName("DB-UK-WEBTIS")
    DB_UK_WEBTIS("DB-UK-WEBTIS"),
    @SerializedName("NASA")
    NASA("NASA"),
    @SerializedName("DBZUGRADARNETZ")
    DBZUGRADARNETZ("DBZUGRADARNETZ"),
    @SerializedName("LOROL")
    LOROL("LOROL"),
    @SerializedName("CMTA")
    CMTA("CMTA"),
    @SerializedName("SBB-ZPS")
    SBB_ZPS("SBB-ZPS"),
    @SerializedName("SITKOL")
    SITKOL("SITKOL"),
    @SerializedName("HAPP")
    HAPP("HAPP"),
    @SerializedName("TWMETRO")
    TWMETRO("TWMETRO"),
    @SerializedName("DB-REGIO-MVV")
    DB_REGIO_MVV("DB-REGIO-MVV"),
    @SerializedName("DB-REGIO-AVV")
    DB_REGIO_AVV("DB-REGIO-AVV"),
    @SerializedName("DB-REGIO-VGN")
    DB_REGIO_VGN("DB-REGIO-VGN"),
    @SerializedName("DB-REGIO-VRN")
    DB_REGIO_VRN("DB-REGIO-VRN"),
    @SerializedName("DB-REGIO-VRS")
    DB_REGIO_VRS("DB-REGIO-VRS"),
    @SerializedName("DB-REGIO-VVO")
    DB_REGIO_VVO("DB-REGIO-VVO"),
    @SerializedName("DB-REGIO-NRW")
    DB_REGIO_NRW("DB-REGIO-NRW"),
    @SerializedName("DB-REGIO-BNAV")
    DB_REGIO_BNAV("DB-REGIO-BNAV"),
    @SerializedName("VASTTRAFIK")
    VASTTRAFIK("VASTTRAFIK"),
    @SerializedName("VVW")
    VVW("VVW"),
    @SerializedName("VSN")
    VSN("VSN"),
    @SerializedName("MOOBILPLUS")
    MOOBILPLUS("MOOBILPLUS"),
    @SerializedName("SWO")
    SWO("SWO"),
    @SerializedName("OPTILYON")
    OPTILYON("OPTILYON"),
    /**
     * Unlike the hyphenated entries above, this wire string keeps the underscore, so here it
     * matches the constant name.
     */
    @SerializedName("AVV_AACHEN")
    AVV_AACHEN("AVV_AACHEN");
    private final String value;
    /**
     * Declared after the constants, so it is still null while their constructors run; that is why
     * it is filled in the static block rather than in the constructor.
     */
    private static Map<String, HCIClientId> constants = new HashMap<String, HCIClientId>();

    static {
        for (HCIClientId c: values()) {
            // A repeated value would replace the earlier entry without error, leaving that
            // constant unreachable through fromValue.
            constants.put(c.value, c);
        }
    }

    private HCIClientId(final String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        // Returns the wire string, not name(); for DB_REGIO this gives "DB-REGIO".
        return this.value;
    }

    public static HCIClientId fromValue(final String value) {
        final HCIClientId constant = constants.get(value);
        // Any string not in the map ends here, including null, since HashMap.get(null) finds no
        // entry; the exception message is the rejected value.
        if (constant == null) {
            throw new IllegalArgumentException(value);
        } else {
            return constant;
        }
    }

}
