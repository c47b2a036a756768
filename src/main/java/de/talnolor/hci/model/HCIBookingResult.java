/*
 * Gson-mapped top-level booking answer. It holds the root booking group, shared fare data, the FV
 * string, and an error code and message. Only the error code has a default.
 */
package de.talnolor.hci.model;

import de.talnolor.gson.annotations.DefaultValue;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class HCIBookingResult {

    @Expose
    @SerializedName("BOG")
    private HCIBookingObjGroup bOG;
    @Expose
    private HCIFareCommon common;
    @Expose
    private String errMsg;
    @Expose
    @SerializedName("FV")
    private String fV;
    /**
     * Both the initializer and DefaultValue are 0, so an answer without this key reads 0, while
     * errMsg stays null.
     */
    @DefaultValue("0")
    @Expose
    private Integer errCode = 0;

    public String getFV() {
        return fV;
    }

    public void setFV(String fV) {
        this.fV = fV;
    }

    public HCIFareCommon getCommon() {
        return common;
    }

    public void setCommon(HCIFareCommon common) {
        this.common = common;
    }

    public HCIBookingObjGroup getBOG() {
        return bOG;
    }

    public void setBOG(HCIBookingObjGroup bOG) {
        this.bOG = bOG;
    }

    public Integer getErrCode() {
        return errCode;
    }

    public void setErrCode(Integer errCode) {
        this.errCode = errCode;
    }

    public String getErrMsg() {
        return errMsg;
    }

    public void setErrMsg(String errMsg) {
        this.errMsg = errMsg;
    }
}
