/*
 * Gson-mapped booking group forming a tree: each group holds booking objects, vehicles,
 * descriptions and further child groups of the same type. Code that visits every booking object
 * must recurse through the child groups. The three Boolean flags start at false, and all lists
 * start empty.
 */
package de.talnolor.hci.model;

import de.talnolor.gson.annotations.DefaultValue;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class HCIBookingObjGroup {

    @Expose
    @SerializedName("P")
    private String p;
    @Expose
    @SerializedName("PRC")
    private HCIFarePrice pRC;
    @Expose
    @SerializedName("BVL")
    private List<HCIBookingVehicle> bVL = new ArrayList<>();
    @Expose
    @SerializedName("BOL")
    private List<HCIBookingObj> bOL = new ArrayList<>();
    /**
     * Holds child groups of the same type, so nesting depth follows the JSON with no limit in this
     * class.
     */
    @Expose
    @SerializedName("BOGL")
    private List<HCIBookingObjGroup> bOGL = new ArrayList<>();
    @Expose
    @SerializedName("DESCR")
    private List<String> dESCR = new ArrayList<>();
    /**
     * These defaults apply only when the key is absent; an explicit JSON null sets the field to
     * null, and unboxing it then throws NullPointerException.
     */
    @DefaultValue("false")
    @Expose
    @SerializedName("OPT")
    private Boolean oPT = false;
    @DefaultValue("false")
    @Expose
    @SerializedName("ALT")
    private Boolean aLT = false;
    @DefaultValue("false")
    @Expose
    @SerializedName("SEQ")
    private Boolean sEQ = false;

    public String getP() {
        return p;
    }

    public void setP(String p) {
        this.p = p;
    }

    public List<HCIBookingVehicle> getBVL() {
        return bVL;
    }

    public void setBVL(List<HCIBookingVehicle> bVL) {
        this.bVL = bVL;
    }

    public List<HCIBookingObj> getBOL() {
        return bOL;
    }

    public void setBOL(List<HCIBookingObj> bOL) {
        this.bOL = bOL;
    }

    public List<HCIBookingObjGroup> getBOGL() {
        return bOGL;
    }

    public void setBOGL(List<HCIBookingObjGroup> bOGL) {
        this.bOGL = bOGL;
    }

    public List<String> getDESCR() {
        return dESCR;
    }

    public void setDESCR(List<String> dESCR) {
        this.dESCR = dESCR;
    }

    public Boolean getOPT() {
        return oPT;
    }

    public void setOPT(Boolean oPT) {
        this.oPT = oPT;
    }

    public Boolean getALT() {
        return aLT;
    }

    public void setALT(Boolean aLT) {
        this.aLT = aLT;
    }

    public Boolean getSEQ() {
        return sEQ;
    }

    public void setSEQ(Boolean sEQ) {
        this.sEQ = sEQ;
    }

    public HCIFarePrice getPRC() {
        return pRC;
    }

    public void setPRC(HCIFarePrice pRC) {
        this.pRC = pRC;
    }

}
