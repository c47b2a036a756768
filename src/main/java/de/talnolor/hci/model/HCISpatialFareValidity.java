/*
 * Carries six fare-validity values under upper-case JSON names: five single integers that start at
 * -1 and one integer list that starts empty.
 */
package de.talnolor.hci.model;

import de.talnolor.gson.annotations.DefaultValue;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class HCISpatialFareValidity {

    /**
     * SerializedName makes the JSON key "OL" while the Java field stays oL, and the accessors use
     * the upper-case form, getOL and setOL.
     */
    @DefaultValue(value = "-1")
    @Expose
    @SerializedName("OL")
    private Integer oL = -1;
    /**
     * Like the other single integers here, it keeps -1 when the JSON omits "OS", because Gson
     * leaves absent fields at their initializer value.
     */
    @DefaultValue(value = "-1")
    @Expose
    @SerializedName("OS")
    private Integer oS = -1;
    @DefaultValue(value = "-1")
    @Expose
    @SerializedName("DL")
    private Integer dL = -1;
    @DefaultValue(value = "-1")
    @Expose
    @SerializedName("DS")
    private Integer dS = -1;
    /**
     * The only field without a -1 start, it begins as an empty list, and getVL returns that same
     * list, so adding to it changes what Gson writes.
     */
    @Expose
    @SerializedName("VL")
    private List<Integer> vL = new ArrayList<Integer>();
    @DefaultValue(value = "-1")
    @Expose
    @SerializedName("RI")
    private Integer rI = -1;

    public Integer getOL() {
        return oL;
    }

    public void setOL(Integer oL) {
        this.oL = oL;
    }

    public Integer getOS() {
        return oS;
    }

    public void setOS(Integer oS) {
        this.oS = oS;
    }

    public Integer getDL() {
        return dL;
    }

    public void setDL(Integer dL) {
        this.dL = dL;
    }

    public Integer getDS() {
        return dS;
    }

    public void setDS(Integer dS) {
        this.dS = dS;
    }

    public List<Integer> getVL() {
        return vL;
    }

    public void setVL(List<Integer> vL) {
        this.vL = vL;
    }

    public Integer getRI() {
        return rI;
    }

    public void setRI(Integer rI) {
        this.rI = rI;
    }

}
