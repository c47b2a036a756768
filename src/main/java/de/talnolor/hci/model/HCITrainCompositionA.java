/*
 * Gson-mapped bean holding a list of HCITrainCompositionT entries plus a string, a flag and a
 * priority, read and written through plain accessors.
 */
package de.talnolor.hci.model;

import de.talnolor.gson.annotations.DefaultValue;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class HCITrainCompositionA {

    /**
     * Gson reads and writes this list under the key T, not under the field name.
     */
    @Expose
    @SerializedName(value = "T")
    private List<HCITrainCompositionT> t = new ArrayList<HCITrainCompositionT>();
    @Expose
    private String c;
    @DefaultValue("false")
    @Expose
    private Boolean n = false;
    /**
     * Starts at N, matching its DefaultValue annotation, so a new object has priority N rather
     * than null.
     */
    @DefaultValue("N")
    @Expose
    private HCITrainCompositionPriority p = HCITrainCompositionPriority.N;

    public String getC() {
        return c;
    }

    public void setC(String c) {
        this.c = c;
    }

    public Boolean getN() {
        return n;
    }

    public void setN(Boolean n) {
        this.n = n;
    }

    public HCITrainCompositionPriority getP() {
        return p;
    }

    public void setP(HCITrainCompositionPriority value) {
        this.p = value;
    }

    public List<HCITrainCompositionT> getT() {
        return t;
    }

    public void setT(List<HCITrainCompositionT> value) {
        this.t = value;
    }

}
