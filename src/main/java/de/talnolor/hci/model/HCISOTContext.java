/*
 * Carries the fields of an SOT context as a mutable Gson bean: location and section indexes, the
 * calculation date and time as raw strings, a jid, a masterCon string, a tName and two mode enums.
 * No field is derived from another and no setter checks its input, so whatever combination the
 * caller sets passes through unchanged.
 */
package de.talnolor.hci.model;

import de.talnolor.gson.annotations.DefaultValue;
import com.google.gson.annotations.Expose;

public class HCISOTContext {

    @DefaultValue("-1")
    @Expose
    private Integer cnLocX = -1;

    /**
     * Kept as a string with no parsing here, so whatever format the sender uses passes through
     * unchanged.
     */
    @Expose
    private String calcDate;

    @DefaultValue("-1")
    @Expose
    private Integer ctLocX = -1;

    @DefaultValue("0")
    @Expose
    private Integer ctSectX = 0;

    @Expose
    private String jid;

    /**
     * Both mode enums start as UNKNOWN rather than null, so a switch on a fresh object's mode does
     * not throw NullPointerException.
     */
    @DefaultValue("UNKNOWN")
    @Expose
    private HCISOTMode locMode = HCISOTMode.UNKNOWN;

    @DefaultValue("-1")
    @Expose
    private Integer pLocX = -1;

    @DefaultValue("UNKNOWN")
    @Expose
    private HCISOTRequestMode reqMode = HCISOTRequestMode.UNKNOWN;

    @DefaultValue("0")
    @Expose
    private Integer sectX = 0;

    @Expose
    private String masterCon;

    @Expose
    private String calcTime;

    @Expose
    private String tName;

    public Integer getCnLocX() {
        return cnLocX;
    }

    public void setCnLocX(Integer cnLocX) {
        this.cnLocX = cnLocX;
    }

    public String getCalcDate() {
        return calcDate;
    }

    public void setCalcDate(String calcDate) {
        this.calcDate = calcDate;
    }

    public Integer getCtLocX() {
        return ctLocX;
    }

    public void setCtLocX(Integer ctLocX) {
        this.ctLocX = ctLocX;
    }

    public Integer getCtSectX() {
        return ctSectX;
    }

    public void setCtSectX(Integer ctSectX) {
        this.ctSectX = ctSectX;
    }

    public String getJid() {
        return jid;
    }

    public void setJid(String jid) {
        this.jid = jid;
    }

    public HCISOTMode getLocMode() {
        return locMode;
    }

    public void setLocMode(HCISOTMode locMode) {
        this.locMode = locMode;
    }

    public Integer getPLocX() {
        return pLocX;
    }

    public void setPLocX(Integer pLocX) {
        this.pLocX = pLocX;
    }

    public HCISOTRequestMode getReqMode() {
        return reqMode;
    }

    public void setReqMode(HCISOTRequestMode reqMode) {
        this.reqMode = reqMode;
    }

    public Integer getSectX() {
        return sectX;
    }

    public void setSectX(Integer sectX) {
        this.sectX = sectX;
    }

    public String getMasterCon() {
        return masterCon;
    }

    public void setMasterCon(String masterCon) {
        this.masterCon = masterCon;
    }

    public String getCalcTime() {
        return calcTime;
    }

    public void setCalcTime(String calcTime) {
        this.calcTime = calcTime;
    }

    public String getTName() {
        return tName;
    }

    public void setTName(String tName) {
        this.tName = tName;
    }

}
