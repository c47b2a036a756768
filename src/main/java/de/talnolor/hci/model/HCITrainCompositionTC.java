/*
 * Gson-mapped bean combining a list of HCITrainCompositionGR under key GR and a list of
 * HCITrainCompositionT under key T with a direction, a flag and a validity.
 */
package de.talnolor.hci.model;

import de.talnolor.gson.annotations.DefaultValue;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class HCITrainCompositionTC {

    /**
     * The field is named gR, but the SerializedName sets the JSON key to GR, and the accessors are
     * getGR and setGR.
     */
    @Expose
    @SerializedName(value = "GR")
    private List<HCITrainCompositionGR> gR = new ArrayList<HCITrainCompositionGR>();
    @Expose
    @SerializedName(value = "T")
    private List<HCITrainCompositionT> t = new ArrayList<HCITrainCompositionT>();
    /**
     * Without this key, an object keeps direction A and validity B, the same letters written in
     * the DefaultValue annotations.
     */
    @DefaultValue("A")
    @Expose
    private HCITrainCompositionDirection d = HCITrainCompositionDirection.A;
    @DefaultValue("false")
    @Expose
    private Boolean r = false;
    @DefaultValue("B")
    @Expose
    private HCITrainCompositionValidity v = HCITrainCompositionValidity.B;

    public HCITrainCompositionDirection getD() {
        return d;
    }

    public void setD(HCITrainCompositionDirection value) {
        this.d = value;
    }

    public Boolean getR() {
        return r;
    }

    public void setR(Boolean value) {
        this.r = value;
    }

    public HCITrainCompositionValidity getV() {
        return v;
    }

    public void setV(HCITrainCompositionValidity value) {
        this.v = value;
    }

    public List<HCITrainCompositionGR> getGR() {
        return gR;
    }

    /**
     * Stores the given list as is. Passing null makes getGR return null, unlike the empty list a
     * new object starts with.
     */
    public void setGR(List<HCITrainCompositionGR> value) {
        this.gR = value;
    }

    public List<HCITrainCompositionT> getT() {
        return t;
    }

    public void setT(List<HCITrainCompositionT> value) {
        this.t = value;
    }

}
