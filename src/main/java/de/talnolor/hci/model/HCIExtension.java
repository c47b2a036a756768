/*
 * Maps each wire string, such as "HCI.RC" or "DB.R15.04.a", to an enum constant in two ways: Gson
 * uses the @SerializedName on each constant, and other code can call fromValue directly. Each
 * constant stores the same string as its value, and toString returns that value. A static map from
 * value to constant, filled once when the class loads, backs the lookup. A new constant must give
 * the annotation and the constructor argument the same string, or Gson and fromValue will disagree
 * about it.
 */
package de.talnolor.hci.model;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;

public enum HCIExtension {

    /**
     * "*" is the wire value of __EMPTY__, and like every other string here it appears in both the
     * annotation and the constructor argument.
     */
    @SerializedName("*")
    __EMPTY__("*"),
    @SerializedName("HCI.RC")
    HCI_RC("HCI.RC"),
    @SerializedName("HCI.EXP")
    HCI_EXP("HCI.EXP"),
    @SerializedName("INNO.16")
    INNO_16("INNO.16"),
    @SerializedName("BVG.1")
    BVG_1("BVG.1"),
    @SerializedName("DB.R15.04.a")
    DB_R_15_04_A("DB.R15.04.a"),
    @SerializedName("DB.R15.06.a")
    DB_R_15_06_A("DB.R15.06.a"),
    @SerializedName("DB.R15.12.a")
    DB_R_15_12_A("DB.R15.12.a"),
    @SerializedName("DB.R15.12.b")
    DB_R_15_12_B("DB.R15.12.b"),
    @SerializedName("DB.R16.06.a")
    DB_R_16_06_A("DB.R16.06.a"),
    @SerializedName("DB-UK-WEBTIS.1")
    DB_UK_WEBTIS_1("DB-UK-WEBTIS.1"),
    @SerializedName("DBNETZZUGRADAR.1")
    DBNETZZUGRADAR_1("DBNETZZUGRADAR.1"),
    @SerializedName("DBNETZZUGRADAR.2")
    DBNETZZUGRADAR_2("DBNETZZUGRADAR.2"),
    @SerializedName("DB.REGIO.1")
    DB_REGIO_1("DB.REGIO.1"),
    @SerializedName("DK.1")
    DK_1("DK.1"),
    @SerializedName("DK.2")
    DK_2("DK.2"),
    @SerializedName("DK.3")
    DK_3("DK.3"),
    @SerializedName("DK.4")
    DK_4("DK.4"),
    @SerializedName("SAM.3.0")
    SAM_3_0("SAM.3.0"),
    @SerializedName("EMMA.1")
    EMMA_1("EMMA.1"),
    @SerializedName("NASA.1")
    NASA_1("NASA.1"),
    @SerializedName("NOKIA.1")
    NOKIA_1("NOKIA.1"),
    @SerializedName("VAO.1")
    VAO_1("VAO.1"),
    @SerializedName("VAO.2")
    VAO_2("VAO.2"),
    @SerializedName("VAO.3")
    VAO_3("VAO.3"),
    @SerializedName("VAO.4")
    VAO_4("VAO.4"),
    @SerializedName("VAO.5")
    VAO_5("VAO.5"),
    @SerializedName("NSB.1")
    NSB_1("NSB.1"),
    @SerializedName("LOGMOBILE.1")
    LOGMOBILE_1("LOGMOBILE.1"),
    @SerializedName("DIMIS.1")
    DIMIS_1("DIMIS.1"),
    @SerializedName("DYNAMO.1")
    DYNAMO_1("DYNAMO.1"),
    @SerializedName("HCSS.1.9")
    HCSS_1_9("HCSS.1.9"),
    @SerializedName("HCSS.1.10")
    HCSS_1_10("HCSS.1.10"),
    @SerializedName("HCSS.1.11")
    HCSS_1_11("HCSS.1.11"),
    @SerializedName("VBB.1")
    VBB_1("VBB.1"),
    @SerializedName("VBN.1")
    VBN_1("VBN.1"),
    @SerializedName("NVV.6.0")
    NVV_6_0("NVV.6.0"),
    @SerializedName("BENE.1")
    BENE_1("BENE.1"),
    @SerializedName("SMARTRBL.ZAM.1.18")
    SMARTRBL_ZAM_1_18("SMARTRBL.ZAM.1.18"),
    @SerializedName("ZVV.1")
    ZVV_1("ZVV.1"),
    @SerializedName("ZVV.2")
    ZVV_2("ZVV.2"),
    @SerializedName("SBB.1")
    SBB_1("SBB.1"),
    @SerializedName("SBB.ZPS.1")
    SBB_ZPS_1("SBB.ZPS.1"),
    @SerializedName("SBB.TZT.1")
    SBB_TZT_1("SBB.TZT.1"),
    @SerializedName("LOROL.1")
    LOROL_1("LOROL.1"),
    @SerializedName("AUSTIN.1")
    AUSTIN_1("AUSTIN.1"),
    @SerializedName("SITKOL.1")
    SITKOL_1("SITKOL.1"),
    @SerializedName("HAPP.1")
    HAPP_1("HAPP.1"),
    @SerializedName("SNCF.1")
    SNCF_1("SNCF.1"),
    @SerializedName("AVV.AACHEN.1")
    AVV_AACHEN_1("AVV.AACHEN.1"),
    @SerializedName("EOS.1")
    EOS_1("EOS.1");
    /**
     * The map is filled in the static block below rather than in the constructor. Enum constants
     * are built before static fields are initialised, so the map is still null while each
     * constructor runs.
     */
    private static Map<String, HCIExtension> constants = new HashMap<String, HCIExtension>();


    static {
        // Walks values() in declaration order; every value string is distinct, so no later put
        // overwrites an earlier entry.
        for (HCIExtension c: values()) {
            constants.put(c.value, c);
        }
    }

    private final String value;

    private HCIExtension(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return this.value;
    }

    /**
     * The lookup is exact and case-sensitive. fromValue("HCI.RC") gives HCI_RC, while "HCI_RC" or
     * "hci.rc" finds nothing and throws IllegalArgumentException carrying the given string. A null
     * argument also throws, since no key is null.
     */
    public static HCIExtension fromValue(String value) {
        HCIExtension constant = constants.get(value);
        if (constant == null) {
            throw new IllegalArgumentException(value);
        } else {
            return constant;
        }
    }
}
