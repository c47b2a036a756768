/*
 * Gson-mapped booking object whose fields are all exposed, each bound to an upper-case JSON key
 * through SerializedName. It has only getters and setters, with no logic. Object and string fields
 * stay null when absent. The list starts empty, four integer fields start at -1 and one starts at
 * 0.
 */
package de.talnolor.hci.model;

import de.talnolor.gson.annotations.DefaultValue;
import com.google.gson.annotations.Expose;
import de.talnolor.gson.annotations.Extension;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class HCIBookingObj {

    @Expose
    @SerializedName("CS")
    private String cS;
    /**
     * This is the only field carrying the Extension annotation, listing three tags.
     */
    @Expose
    @Extension({"VAO.3", "VAO.4", "VAO.5"})
    @SerializedName("FF")
    private Boolean fF;
    @Expose
    @SerializedName("FP")
    private HCIFareProperties fP;
    @Expose
    @SerializedName("FS")
    private String fS;
    @Expose
    @SerializedName("P")
    private String p;
    @Expose
    @SerializedName("PRC")
    private HCIFarePrice pRC;
    @Expose
    @SerializedName("SV")
    private HCISpatialFareValidity sV;
    @Expose
    @SerializedName("TV")
    private HCITemporalFareValidity tV;
    @Expose
    @SerializedName("VT")
    private String vT;
    /**
     * Starts empty rather than null, so iteration is safe unless a setter or a JSON null replaces
     * it.
     */
    @Expose
    @SerializedName("CLD")
    private List<HCIOperatorShare> cLD = new ArrayList<>();
    /**
     * Each integer default appears twice, in DefaultValue and in the initializer; changing one
     * without the other leaves them disagreeing.
     */
    @DefaultValue("-1")
    @Expose
    @SerializedName("DV")
    private Integer dV = -1;
    @DefaultValue("-1")
    @Expose
    @SerializedName("PRD")
    private Integer pRD = -1;
    @DefaultValue("-1")
    @Expose
    @SerializedName("CT")
    private Integer cT = -1;
    @DefaultValue("-1")
    @Expose
    @SerializedName("LVL")
    private Integer lVL = -1;
    @DefaultValue("-1")
    @Expose
    @SerializedName("FO")
    private Integer fO = -1;
    /**
     * FD starts at 0, unlike the four -1 integer fields above.
     */
    @DefaultValue("0")
    @Expose
    @SerializedName("FD")
    private Integer fD = 0;

    /**
     * Accessor names follow the JSON keys in upper case; the getter and setter for fF are the
     * exception.
     */
    public String getP() {
        return p;
    }

    public void setP(String p) {
        this.p = p;
    }

    public String getVT() {
        return vT;
    }

    public void setVT(String vT) {
        this.vT = vT;
    }

    public String getFS() {
        return fS;
    }

    public void setFS(String fS) {
        this.fS = fS;
    }

    public Integer getDV() {
        return dV;
    }

    public void setDV(Integer dV) {
        this.dV = dV;
    }

    public HCIFarePrice getPRC() {
        return pRC;
    }

    public void setPRC(HCIFarePrice pRC) {
        this.pRC = pRC;
    }

    public Integer getPRD() {
        return pRD;
    }

    public void setPRD(Integer pRD) {
        this.pRD = pRD;
    }

    public HCIFareProperties getFP() {
        return fP;
    }

    public void setFP(HCIFareProperties fP) {
        this.fP = fP;
    }

    public Integer getCT() {
        return cT;
    }

    public void setCT(Integer cT) {
        this.cT = cT;
    }

    public Integer getLVL() {
        return lVL;
    }

    public void setLVL(Integer lVL) {
        this.lVL = lVL;
    }

    public Integer getFO() {
        return fO;
    }

    public void setFO(Integer fO) {
        this.fO = fO;
    }

    public Integer getFD() {
        return fD;
    }

    public void setFD(Integer fD) {
        this.fD = fD;
    }

    public HCISpatialFareValidity getSV() {
        return sV;
    }

    public void setSV(HCISpatialFareValidity sV) {
        this.sV = sV;
    }

    public HCITemporalFareValidity getTV() {
        return tV;
    }

    public void setTV(HCITemporalFareValidity tV) {
        this.tV = tV;
    }

    public List<HCIOperatorShare> getCLD() {
        return cLD;
    }

    public void setCLD(List<HCIOperatorShare> cLD) {
        this.cLD = cLD;
    }

    public String getCS() {
        return cS;
    }

    public void setCS(String cS) {
        this.cS = cS;
    }

    /**
     * The lower-case f in getfF and setfF differs from the other accessors, so callers must use
     * this exact spelling.
     */
    public Boolean getfF() {
        return fF;
    }

    public void setfF(Boolean fF) {
        this.fF = fF;
    }

}
