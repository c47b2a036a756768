/*
 * A Gson-mapped set of fare settings under two-letter JSON keys: two Boolean flags, four strings,
 * six Integers and a list of HCIFareNamedValue entries. Every Integer starts at 0, both flags
 * start at false and the list starts empty, each matching its @DefaultValue where one is given, so
 * a key missing from the JSON leaves that start value in place. Nothing here checks ranges or
 * relations between fields; values pass straight through the getters and setters.
 */
package de.talnolor.hci.model;

import de.talnolor.gson.annotations.DefaultValue;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class HCIFareProperties {

    /**
     * This is a boxed Boolean, so besides its false start value it can hold null after an explicit
     * JSON null or a call to setIR(null). Callers that unbox it should expect that.
     */
    @DefaultValue("false")
    @Expose
    @SerializedName("IR")
    private Boolean includeReturn = false;
    @Expose
    @SerializedName("CC")
    private String cityCode;
    @Expose
    @SerializedName("RC")
    private String returnCode;
    /**
     * The lower and upper pairs, LN with UN and LA with UA, are stored independently, and a lower
     * value above its upper one is accepted as is.
     */
    @DefaultValue("0")
    @Expose
    @SerializedName("LN")
    private Integer lowerNumber = 0;
    @DefaultValue("0")
    @Expose
    @SerializedName("UN")
    private Integer upperNumber = 0;
    @DefaultValue("0")
    @Expose
    @SerializedName("FC")
    private Integer fareCount = 0;
    @DefaultValue("0")
    @Expose
    @SerializedName("LA")
    private Integer lowerAmount = 0;
    @DefaultValue("0")
    @Expose
    @SerializedName("UA")
    private Integer upperAmount = 0;
    @DefaultValue("false")
    @Expose
    @SerializedName("TF")
    private Boolean ticketFlag = false;
    /**
     * Starts as an empty list, so a fare without an NV key reads as empty. getNV returns this same
     * list, so adding to it changes this object.
     */
    @Expose
    @SerializedName("NV")
    private List<HCIFareNamedValue> namedValues = new ArrayList<HCIFareNamedValue>();
    @DefaultValue("0")
    @Expose
    @SerializedName("PS")
    private Integer pageSize = 0;
    @Expose
    @SerializedName("CF")
    private String cityFlag;
    @Expose
    @SerializedName("DF")
    private String dateFormat;

    public Boolean getIR() {
        return includeReturn;
    }

    public void setIR(Boolean includeReturn) {
        this.includeReturn = includeReturn;
    }

    public String getCC() {
        return cityCode;
    }

    public void setCC(String cityCode) {
        this.cityCode = cityCode;
    }

    public String getRC() {
        return returnCode;
    }

    public void setRC(String returnCode) {
        this.returnCode = returnCode;
    }

    public Integer getLN() {
        return lowerNumber;
    }

    public void setLN(Integer lowerNumber) {
        this.lowerNumber = lowerNumber;
    }

    public Integer getUN() {
        return upperNumber;
    }

    public void setUN(Integer upperNumber) {
        this.upperNumber = upperNumber;
    }

    public Integer getFC() {
        return fareCount;
    }

    public void setFC(Integer fareCount) {
        this.fareCount = fareCount;
    }

    public Integer getLA() {
        return lowerAmount;
    }

    public void setLA(Integer lowerAmount) {
        this.lowerAmount = lowerAmount;
    }

    public Integer getUA() {
        return upperAmount;
    }

    public void setUA(Integer upperAmount) {
        this.upperAmount = upperAmount;
    }

    public Boolean getTF() {
        return ticketFlag;
    }

    public void setTF(Boolean ticketFlag) {
        this.ticketFlag = ticketFlag;
    }

    public Integer getPS() {
        return pageSize;
    }

    public void setPS(Integer pageSize) {
        this.pageSize = pageSize;
    }

    public String getCF() {
        return cityFlag;
    }

    public void setCF(String cityFlag) {
        this.cityFlag = cityFlag;
    }

    public String getDF() {
        return dateFormat;
    }

    public void setDF(String dateFormat) {
        this.dateFormat = dateFormat;
    }

    public List<HCIFareNamedValue> getNV() {
        return namedValues;
    }

    public void setNV(List<HCIFareNamedValue> namedValues) {
        this.namedValues = namedValues;
    }
}
