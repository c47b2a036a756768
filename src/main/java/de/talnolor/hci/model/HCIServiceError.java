/*
 * Enumerates the error codes a service result can carry, from OK through named, H-numbered, CGI,
 * LS and SOT codes. Gson maps each constant through its @SerializedName string, toString returns
 * that same string, and fromValue turns a code back into its constant through a static map filled
 * from values() when the enum class initializes.
 */
package de.talnolor.hci.model;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;

public enum HCIServiceError {

    @SerializedName("OK")
    OK("OK"),
    @SerializedName("NULLPTR")
    NULLPTR("NULLPTR"),
    @SerializedName("MEMORY")
    MEMORY("MEMORY"),
    @SerializedName("METHOD")
    METHOD("METHOD"),
    @SerializedName("FAIL")
    FAIL("FAIL"),
    @SerializedName("UNDEF")
    UNDEF("UNDEF"),
    @SerializedName("NETWORK")
    NETWORK("NETWORK"),
    @SerializedName("PROBLEMS")
    PROBLEMS("PROBLEMS"),
    @SerializedName("LOCATION")
    LOCATION("LOCATION"),
    @SerializedName("ARRIVAL")
    ARRIVAL("ARRIVAL"),
    @SerializedName("DEPARTURE")
    DEPARTURE("DEPARTURE"),
    @SerializedName("DATE_TIME")
    DATE_TIME("DATE_TIME"),
    @SerializedName("TARIFF")
    TARIFF("TARIFF"),
    @SerializedName("P_BITFIELD")
    P_BITFIELD("P_BITFIELD"),
    @SerializedName("LAYER")
    LAYER("LAYER"),
    @SerializedName("COORDSYSTEM")
    COORDSYSTEM("COORDSYSTEM"),
    @SerializedName("CONTEXT")
    CONTEXT("CONTEXT"),
    @SerializedName("PARAMETER")
    PARAMETER("PARAMETER"),
    @SerializedName("MAIL_SENDER")
    MAIL_SENDER("MAIL_SENDER"),
    @SerializedName("MAIL_RECEIVER")
    MAIL_RECEIVER("MAIL_RECEIVER"),
    @SerializedName("MAIL_TRANSFER")
    MAIL_TRANSFER("MAIL_TRANSFER"),
    @SerializedName("SMS_NUMBER")
    SMS_NUMBER("SMS_NUMBER"),
    @SerializedName("SMS_TRANSFER")
    SMS_TRANSFER("SMS_TRANSFER"),
    @SerializedName("SEINT")
    SEINT("SEINT"),
    @SerializedName("SEPREBOOK")
    SEPREBOOK("SEPREBOOK"),
    @SerializedName("SEJPE")
    SEJPE("SEJPE"),
    @SerializedName("SEJPL")
    SEJPL("SEJPL"),
    @SerializedName("SEJC")
    SEJC("SEJC"),
    @SerializedName("SESPE")
    SESPE("SESPE"),
    @SerializedName("SESPL")
    SESPL("SESPL"),
    @SerializedName("SEML")
    SEML("SEML"),
    /**
     * For the numbered H codes the Java name puts an underscore after H that the code string
     * lacks: H_9400 is written and read as "H9400", and H_900_1 as "H900_1". Enum.valueOf("H9400")
     * therefore fails while fromValue("H9400") returns H_9400, so use fromValue and toString, not
     * valueOf and name(), for codes.
     */
    @SerializedName("H9400")
    H_9400("H9400"),
    @SerializedName("H9380")
    H_9380("H9380"),
    @SerializedName("H9360")
    H_9360("H9360"),
    @SerializedName("H9320")
    H_9320("H9320"),
    @SerializedName("H9300")
    H_9300("H9300"),
    @SerializedName("H9280")
    H_9280("H9280"),
    @SerializedName("H9260")
    H_9260("H9260"),
    @SerializedName("H9250")
    H_9250("H9250"),
    @SerializedName("H9240")
    H_9240("H9240"),
    @SerializedName("H9230")
    H_9230("H9230"),
    @SerializedName("H9220")
    H_9220("H9220"),
    @SerializedName("H901")
    H_901("H901"),
    @SerializedName("H900")
    H_900("H900"),
    @SerializedName("H900_1")
    H_900_1("H900_1"),
    @SerializedName("H900_2")
    H_900_2("H900_2"),
    @SerializedName("H899")
    H_899("H899"),
    @SerializedName("H895")
    H_895("H895"),
    @SerializedName("H892")
    H_892("H892"),
    @SerializedName("H891")
    H_891("H891"),
    @SerializedName("H890")
    H_890("H890"),
    @SerializedName("H890_1")
    H_890_1("H890_1"),
    @SerializedName("H890_2")
    H_890_2("H890_2"),
    @SerializedName("H889")
    H_889("H889"),
    @SerializedName("H888")
    H_888("H888"),
    @SerializedName("H887")
    H_887("H887"),
    @SerializedName("H886")
    H_886("H886"),
    @SerializedName("H500")
    H_500("H500"),
    @SerializedName("H480")
    H_480("H480"),
    @SerializedName("H481")
    H_481("H481"),
    @SerializedName("H482")
    H_482("H482"),
    @SerializedName("H460")
    H_460("H460"),
    @SerializedName("H455")
    H_455("H455"),
    @SerializedName("H410")
    H_410("H410"),
    @SerializedName("H390")
    H_390("H390"),
    /**
     * Unlike the numbered H codes, this constant's code string equals its Java name, so both
     * valueOf("H_UNKNOWN") and fromValue("H_UNKNOWN") succeed.
     */
    @SerializedName("H_UNKNOWN")
    H_UNKNOWN("H_UNKNOWN"),
    @SerializedName("CGI_NO_SERVER")
    CGI_NO_SERVER("CGI_NO_SERVER"),
    @SerializedName("CGI_NO_RESPONSE")
    CGI_NO_RESPONSE("CGI_NO_RESPONSE"),
    @SerializedName("CGI_CON_REQUEST_FAILED")
    CGI_CON_REQUEST_FAILED("CGI_CON_REQUEST_FAILED"),
    @SerializedName("CGI_SERVER_OVERLOAD")
    CGI_SERVER_OVERLOAD("CGI_SERVER_OVERLOAD"),
    @SerializedName("CGI_SEND_FAILED")
    CGI_SEND_FAILED("CGI_SEND_FAILED"),
    @SerializedName("CGI_READ_FAILED")
    CGI_READ_FAILED("CGI_READ_FAILED"),
    @SerializedName("LS_EARLY")
    LS_EARLY("LS_EARLY"),
    @SerializedName("LS_LATE")
    LS_LATE("LS_LATE"),
    @SerializedName("SOT_CANCELLED")
    SOT_CANCELLED("SOT_CANCELLED"),
    @SerializedName("SOT_BEFORE_START")
    SOT_BEFORE_START("SOT_BEFORE_START"),
    @SerializedName("SOT_AT_DEST")
    SOT_AT_DEST("SOT_AT_DEST");
    private final String value;
    /**
     * Keyed by code string; if two constants were given the same code, put would keep only the
     * later one, so codes must stay unique.
     */
    private static Map<String, HCIServiceError> constants = new HashMap<String, HCIServiceError>();

    static {
        for (HCIServiceError c : values()) {
            constants.put(c.value, c);
        }
    }

    private HCIServiceError(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return this.value;
    }

    /**
     * Exact, case-sensitive lookup: fromValue("OK") returns OK, while fromValue("ok"),
     * fromValue("H_9400") or fromValue(null) find no entry and throw IllegalArgumentException
     * carrying the unmatched value as its message.
     */
    public static HCIServiceError fromValue(String value) {
        HCIServiceError constant = constants.get(value);
        if (constant == null) {
            throw new IllegalArgumentException(value);
        } else {
            return constant;
        }
    }

}
