/*
 * Maps a JSON object with two-letter upper-case keys onto lower-camel fields through
 * @SerializedName, so the Java field bD reads and writes the key BD. Most entries are plain
 * strings; TD is a list of strings that starts empty and VD an Integer that starts at 0.
 */
package de.talnolor.hci.model;

import de.talnolor.gson.annotations.DefaultValue;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class HCITemporalFareValidity {

    @Expose
    @SerializedName("BD")
    private String bD;
    @Expose
    @SerializedName("BT")
    private String bT;
    @Expose
    @SerializedName("RD")
    private String rD;
    /**
     * Starts as an empty list, so a missing TD key gives an empty list; getTD returns this same
     * list for callers to read or edit.
     */
    @Expose
    @SerializedName("TD")
    private List<String> tD = new ArrayList<String>();
    @Expose
    @SerializedName("ED")
    private String eD;
    @Expose
    @SerializedName("ET")
    private String eT;
    @DefaultValue("0")
    @Expose
    @SerializedName("VD")
    private Integer vD = 0;
    @Expose
    @SerializedName("VC")
    private String vC;

    public String getBD() {
        return bD;
    }

    public void setBD(String bD) {
        this.bD = bD;
    }

    public String getBT() {
        return bT;
    }

    public void setBT(String bT) {
        this.bT = bT;
    }

    public String getED() {
        return eD;
    }

    public void setED(String eD) {
        this.eD = eD;
    }

    public String getET() {
        return eT;
    }

    public void setET(String eT) {
        this.eT = eT;
    }

    public String getRD() {
        return rD;
    }

    public void setRD(String rD) {
        this.rD = rD;
    }

    public Integer getVD() {
        return vD;
    }

    public void setVD(Integer vD) {
        this.vD = vD;
    }

    public String getVC() {
        return vC;
    }

    public void setVC(String vC) {
        this.vC = vC;
    }

    public List<String> getTD() {
        return tD;
    }

    public void setTD(List<String> tD) {
        this.tD = tD;
    }

}
