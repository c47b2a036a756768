/*
 * Enumerates a fixed set of message tag strings, and each constant carries the exact string it is
 * read from and written as. Gson maps constants through their @SerializedName strings, while
 * toString and fromValue go through the private value field and a static lookup map that is filled
 * once at class load. The Java names do not always equal the strings: most of those ending in a
 * digit add an underscore, so SUM_GLB_HDR_H_3 stands for "SUM_GLB_HDR_H3". The RES_NAV_H1 to
 * RES_NAV_H3 and RES_PROD_FTR_H3 constants keep the string unchanged.
 */
package de.talnolor.hci.model;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;

public enum HCIMessageTagType {

    @SerializedName("UNDEF")
    UNDEF("UNDEF"),
    /**
     * The Java name gains an underscore before the digit here, so Enum.valueOf("SUM_GLB_HDR_H3")
     * throws, while fromValue("SUM_GLB_HDR_H3") returns this constant.
     */
    @SerializedName("SUM_GLB_HDR_H3")
    SUM_GLB_HDR_H_3("SUM_GLB_HDR_H3"),
    @SerializedName("SUM_GLB_HDR_H2")
    SUM_GLB_HDR_H_2("SUM_GLB_HDR_H2"),
    @SerializedName("SUM_GLB_HDR_H1")
    SUM_GLB_HDR_H_1("SUM_GLB_HDR_H1"),
    @SerializedName("SUM_GLB_HDR")
    SUM_GLB_HDR("SUM_GLB_HDR"),
    @SerializedName("SUM_GLB_HDR_L")
    SUM_GLB_HDR_L("SUM_GLB_HDR_L"),
    @SerializedName("SUM_GLB_FTR_H3")
    SUM_GLB_FTR_H_3("SUM_GLB_FTR_H3"),
    @SerializedName("SUM_GLB_FTR_H2")
    SUM_GLB_FTR_H_2("SUM_GLB_FTR_H2"),
    @SerializedName("SUM_GLB_FTR_H1")
    SUM_GLB_FTR_H_1("SUM_GLB_FTR_H1"),
    @SerializedName("SUM_GLB_FTR")
    SUM_GLB_FTR("SUM_GLB_FTR"),
    @SerializedName("SUM_GLB_FTR_L")
    SUM_GLB_FTR_L("SUM_GLB_FTR_L"),
    @SerializedName("RES_GLB_HDR_H3")
    RES_GLB_HDR_H_3("RES_GLB_HDR_H3"),
    @SerializedName("RES_GLB_HDR_H2")
    RES_GLB_HDR_H_2("RES_GLB_HDR_H2"),
    @SerializedName("RES_GLB_HDR_H1")
    RES_GLB_HDR_H_1("RES_GLB_HDR_H1"),
    @SerializedName("RES_GLB_HDR")
    RES_GLB_HDR("RES_GLB_HDR"),
    @SerializedName("RES_GLB_HDR_L")
    RES_GLB_HDR_L("RES_GLB_HDR_L"),
    @SerializedName("RES_GLB_FTR_H3")
    RES_GLB_FTR_H_3("RES_GLB_FTR_H3"),
    @SerializedName("RES_GLB_FTR_H2")
    RES_GLB_FTR_H_2("RES_GLB_FTR_H2"),
    @SerializedName("RES_GLB_FTR_H1")
    RES_GLB_FTR_H_1("RES_GLB_FTR_H1"),
    @SerializedName("RES_GLB_FTR")
    RES_GLB_FTR("RES_GLB_FTR"),
    @SerializedName("RES_GLB_FTR_L")
    RES_GLB_FTR_L("RES_GLB_FTR_L"),
    @SerializedName("SUM_CON_HDR_H3")
    SUM_CON_HDR_H_3("SUM_CON_HDR_H3"),
    @SerializedName("SUM_CON_HDR_H2")
    SUM_CON_HDR_H_2("SUM_CON_HDR_H2"),
    @SerializedName("SUM_CON_HDR_H1")
    SUM_CON_HDR_H_1("SUM_CON_HDR_H1"),
    @SerializedName("SUM_CON_HDR")
    SUM_CON_HDR("SUM_CON_HDR"),
    @SerializedName("SUM_CON_HDR_L")
    SUM_CON_HDR_L("SUM_CON_HDR_L"),
    @SerializedName("SUM_CON_FTR_H3")
    SUM_CON_FTR_H_3("SUM_CON_FTR_H3"),
    @SerializedName("SUM_CON_FTR_H2")
    SUM_CON_FTR_H_2("SUM_CON_FTR_H2"),
    @SerializedName("SUM_CON_FTR_H1")
    SUM_CON_FTR_H_1("SUM_CON_FTR_H1"),
    @SerializedName("SUM_CON_FTR")
    SUM_CON_FTR("SUM_CON_FTR"),
    @SerializedName("SUM_CON_FTR_L")
    SUM_CON_FTR_L("SUM_CON_FTR_L"),
    @SerializedName("RES_CON_HDR_H3")
    RES_CON_HDR_H_3("RES_CON_HDR_H3"),
    @SerializedName("RES_CON_HDR_H2")
    RES_CON_HDR_H_2("RES_CON_HDR_H2"),
    @SerializedName("RES_CON_HDR_H1")
    RES_CON_HDR_H_1("RES_CON_HDR_H1"),
    @SerializedName("RES_CON_HDR")
    RES_CON_HDR("RES_CON_HDR"),
    @SerializedName("RES_CON_HDR_L")
    RES_CON_HDR_L("RES_CON_HDR_L"),
    @SerializedName("RES_CON_FTR_H3")
    RES_CON_FTR_H_3("RES_CON_FTR_H3"),
    @SerializedName("RES_CON_FTR_H2")
    RES_CON_FTR_H_2("RES_CON_FTR_H2"),
    @SerializedName("RES_CON_FTR_H1")
    RES_CON_FTR_H_1("RES_CON_FTR_H1"),
    @SerializedName("RES_CON_FTR")
    RES_CON_FTR("RES_CON_FTR"),
    @SerializedName("RES_CON_FTR_L")
    RES_CON_FTR_L("RES_CON_FTR_L"),
    @SerializedName("SUM_SEC_H3")
    SUM_SEC_H_3("SUM_SEC_H3"),
    @SerializedName("SUM_SEC_H2")
    SUM_SEC_H_2("SUM_SEC_H2"),
    @SerializedName("SUM_SEC_H1")
    SUM_SEC_H_1("SUM_SEC_H1"),
    @SerializedName("SUM_SEC")
    SUM_SEC("SUM_SEC"),
    @SerializedName("SUM_SEC_L")
    SUM_SEC_L("SUM_SEC_L"),
    @SerializedName("RES_SEC_HDR_H3")
    RES_SEC_HDR_H_3("RES_SEC_HDR_H3"),
    @SerializedName("RES_SEC_HDR_H2")
    RES_SEC_HDR_H_2("RES_SEC_HDR_H2"),
    @SerializedName("RES_SEC_HDR_H1")
    RES_SEC_HDR_H_1("RES_SEC_HDR_H1"),
    @SerializedName("RES_SEC_HDR")
    RES_SEC_HDR("RES_SEC_HDR"),
    @SerializedName("RES_SEC_HDR_L")
    RES_SEC_HDR_L("RES_SEC_HDR_L"),
    @SerializedName("RES_SEC_FTR_H3")
    RES_SEC_FTR_H_3("RES_SEC_FTR_H3"),
    @SerializedName("RES_SEC_FTR_H2")
    RES_SEC_FTR_H_2("RES_SEC_FTR_H2"),
    @SerializedName("RES_SEC_FTR_H1")
    RES_SEC_FTR_H_1("RES_SEC_FTR_H1"),
    @SerializedName("RES_SEC_FTR")
    RES_SEC_FTR("RES_SEC_FTR"),
    @SerializedName("RES_SEC_FTR_L")
    RES_SEC_FTR_L("RES_SEC_FTR_L"),
    @SerializedName("SUM_STB_H3")
    SUM_STB_H_3("SUM_STB_H3"),
    @SerializedName("SUM_STB_H2")
    SUM_STB_H_2("SUM_STB_H2"),
    @SerializedName("SUM_STB_H1")
    SUM_STB_H_1("SUM_STB_H1"),
    @SerializedName("SUM_STB")
    SUM_STB("SUM_STB"),
    @SerializedName("SUM_STB_L")
    SUM_STB_L("SUM_STB_L"),
    @SerializedName("RES_STB_H3")
    RES_STB_H_3("RES_STB_H3"),
    @SerializedName("RES_STB_H2")
    RES_STB_H_2("RES_STB_H2"),
    @SerializedName("RES_STB_H1")
    RES_STB_H_1("RES_STB_H1"),
    @SerializedName("RES_STB")
    RES_STB("RES_STB"),
    @SerializedName("RES_STB_L")
    RES_STB_L("RES_STB_L"),
    @SerializedName("SUM_JNY_H3")
    SUM_JNY_H_3("SUM_JNY_H3"),
    @SerializedName("SUM_JNY_H2")
    SUM_JNY_H_2("SUM_JNY_H2"),
    @SerializedName("SUM_JNY_H1")
    SUM_JNY_H_1("SUM_JNY_H1"),
    @SerializedName("SUM_JNY")
    SUM_JNY("SUM_JNY"),
    @SerializedName("SUM_JNY_L")
    SUM_JNY_L("SUM_JNY_L"),
    @SerializedName("RES_JNY_H3")
    RES_JNY_H_3("RES_JNY_H3"),
    @SerializedName("RES_JNY_H2")
    RES_JNY_H_2("RES_JNY_H2"),
    @SerializedName("RES_JNY_H1")
    RES_JNY_H_1("RES_JNY_H1"),
    @SerializedName("RES_JNY")
    RES_JNY("RES_JNY"),
    @SerializedName("RES_JNY_L")
    RES_JNY_L("RES_JNY_L"),
    @SerializedName("RES_JNY_DTL_H3")
    RES_JNY_DTL_H_3("RES_JNY_DTL_H3"),
    @SerializedName("RES_JNY_DTL_H2")
    RES_JNY_DTL_H_2("RES_JNY_DTL_H2"),
    @SerializedName("RES_JNY_DTL_H1")
    RES_JNY_DTL_H_1("RES_JNY_DTL_H1"),
    @SerializedName("RES_JNY_DTL")
    RES_JNY_DTL("RES_JNY_DTL"),
    @SerializedName("RES_JNY_DTL_L")
    RES_JNY_DTL_L("RES_JNY_DTL_L"),
    @SerializedName("SUM_LOC_H3")
    SUM_LOC_H_3("SUM_LOC_H3"),
    @SerializedName("SUM_LOC_H2")
    SUM_LOC_H_2("SUM_LOC_H2"),
    @SerializedName("SUM_LOC_H1")
    SUM_LOC_H_1("SUM_LOC_H1"),
    @SerializedName("SUM_LOC")
    SUM_LOC("SUM_LOC"),
    @SerializedName("SUM_LOC_L")
    SUM_LOC_L("SUM_LOC_L"),
    @SerializedName("RES_LOC_H3")
    RES_LOC_H_3("RES_LOC_H3"),
    @SerializedName("RES_LOC_H2")
    RES_LOC_H_2("RES_LOC_H2"),
    @SerializedName("RES_LOC_H1")
    RES_LOC_H_1("RES_LOC_H1"),
    @SerializedName("RES_LOC")
    RES_LOC("RES_LOC"),
    @SerializedName("RES_LOC_L")
    RES_LOC_L("RES_LOC_L"),
    /**
     * This group is declared H1, H2, H3 rather than from H3 down to H1 as in the groups above, so
     * its ordinal order runs the other way. The Java names here carry no extra underscore.
     */
    @SerializedName("RES_NAV_H1")
    RES_NAV_H1("RES_NAV_H1"),
    @SerializedName("RES_NAV_H2")
    RES_NAV_H2("RES_NAV_H2"),
    @SerializedName("RES_NAV_H3")
    RES_NAV_H3("RES_NAV_H3"),
    @SerializedName("RES_NAV")
    RES_NAV("RES_NAV"),
    @SerializedName("RES_NAV_L")
    RES_NAV_L("RES_NAV_L"),
    @SerializedName("HCI_RES_PUSH_L")
    HCI_RES_PUSH_L("HCI_RES_PUSH_L"),
    @SerializedName("RES_PROD_ICON_L")
    RES_PROD_ICON_L("RES_PROD_ICON_L"),
    @SerializedName("RES_PROD_FTR_H3")
    RES_PROD_FTR_H3("RES_PROD_FTR_H3"),
    /**
     * The semicolon closes the constant list, so any new constant goes before it and needs a
     * string that no other constant uses.
     */
    @SerializedName("SUM_PROD_ICON_L")
    SUM_PROD_ICON_L("SUM_PROD_ICON_L");
    /**
     * The constructor sets this once, and toString returns it unchanged.
     */
    private final String value;
    /**
     * Keyed by string value, not by Java name. The static block fills it, and afterwards only
     * fromValue reads it.
     */
    private static Map<String, HCIMessageTagType> constants = new HashMap<String, HCIMessageTagType>();

    static {
        // This runs after every constant has been constructed, because enum constants are
        // initialized before the other static initializers, so values() already returns the full
        // set here.
        for (HCIMessageTagType c : values()) {
            // A repeated string would overwrite the earlier entry, and only the later constant
            // would then be reachable through fromValue.
            constants.put(c.value, c);
        }
    }

    private HCIMessageTagType(String value) {
        this.value = value;
    }

    /**
     * Returns the string value rather than the Java name, so concatenation and logging show
     * "SUM_GLB_HDR_H3" for SUM_GLB_HDR_H_3.
     */
    @Override
    public String toString() {
        return this.value;
    }

    /**
     * Looks up by exact, case-sensitive string. "RES_JNY" gives RES_JNY, but "res_jny" or the Java
     * name "RES_JNY_H_3" finds nothing.
     */
    public static HCIMessageTagType fromValue(String value) {
        HCIMessageTagType constant = constants.get(value);
        // A missing key throws IllegalArgumentException with the rejected string as its message. A
        // null argument also misses, since HashMap looks up a null key without error, and then the
        // message is null.
        if (constant == null) {
            throw new IllegalArgumentException(value);
        } else {
            return constant;
        }
    }

}
