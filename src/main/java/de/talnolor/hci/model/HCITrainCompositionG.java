/*
 * Gson-mapped bean that groups two nested lists, HCITrainCompositionC under key C and
 * HCITrainCompositionT under key T, with a string, a boolean and two integers.
 */
package de.talnolor.hci.model;

import de.talnolor.gson.annotations.DefaultValue;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class HCITrainCompositionG {

    /**
     * Both list fields start empty, and the getters return the stored list itself. Callers that
     * add to a returned list change this object directly.
     */
    @Expose
    @SerializedName(value = "C")
    private List<HCITrainCompositionC> c = new ArrayList<HCITrainCompositionC>();
    @Expose
    @SerializedName(value = "T")
    private List<HCITrainCompositionT> t = new ArrayList<HCITrainCompositionT>();
    @Expose
    private String i;
    @DefaultValue("false")
    @Expose
    private Boolean r = false;
    /**
     * fc and lc start at 0, matching their DefaultValue annotations, so a fresh object reports 0
     * for both until they are set.
     */
    @DefaultValue("0")
    @Expose
    private Integer fc = 0;
    @DefaultValue("0")
    @Expose
    private Integer lc = 0;

    public String getI() {
        return i;
    }

    public void setI(String value) {
        this.i = value;
    }

    public Boolean getR() {
        return r;
    }

    public void setR(Boolean r) {
        this.r = r;
    }

    public Integer getFc() {
        return fc;
    }

    public void setFc(Integer value) {
        this.fc = value;
    }

    public Integer getLc() {
        return lc;
    }

    public void setLc(Integer value) {
        this.lc = value;
    }

    public List<HCITrainCompositionC> getC() {
        return c;
    }

    public void setC(List<HCITrainCompositionC> value) {
        this.c = value;
    }

    public List<HCITrainCompositionT> getT() {
        return t;
    }

    public void setT(List<HCITrainCompositionT> value) {
        this.t = value;
    }

}
