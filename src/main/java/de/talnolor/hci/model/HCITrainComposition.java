/*
 * Holds one train-composition record as a Gson-mapped bean: two integer fields, two integer lists,
 * one leaving-direction enum and a url string, each reached through a plain getter and setter.
 */
package de.talnolor.hci.model;

import de.talnolor.gson.annotations.DefaultValue;
import com.google.gson.annotations.Expose;
import de.talnolor.gson.annotations.Extension;

import java.util.ArrayList;
import java.util.List;

public class HCITrainComposition {

    /**
     * This is the only field here with the project's Extension marker. It has no initial value, so
     * it stays null when the JSON leaves it out.
     */
    @Expose
    @Extension(value = "DIMIS.1")
    private String url;
    @Expose
    private List<Integer> tcocX = new ArrayList<Integer>();
    @Expose
    private List<Integer> stcGX = new ArrayList<Integer>();
    @DefaultValue("N")
    @Expose
    private HCISimpleTrainCompositionLeavingDirection stcLDir = HCISimpleTrainCompositionLeavingDirection.N;
    /**
     * -1 appears both in the DefaultValue annotation and in the initializer; keep the two equal
     * when changing either.
     */
    @DefaultValue("-1")
    @Expose
    private Integer tctcX = -1;
    @DefaultValue("-1")
    @Expose
    private Integer tcpdX = -1;

    public Integer getTctcX() {
        return tctcX;
    }

    public void setTctcX(Integer value) {
        this.tctcX = value;
    }

    public Integer getTcpdX() {
        return tcpdX;
    }

    public void setTcpdX(Integer value) {
        this.tcpdX = value;
    }

    public List<Integer> getTcocX() {
        return this.tcocX;
    }

    public void setTcocX(List<Integer> value) {
        this.tcocX = value;
    }

    public List<Integer> getStcGX() {
        return this.stcGX;
    }

    public void setStcGX(List<Integer> value) {
        this.stcGX = value;
    }

    public HCISimpleTrainCompositionLeavingDirection getStcLDir() {
        return stcLDir;
    }

    public void setStcLDir(HCISimpleTrainCompositionLeavingDirection value) {
        this.stcLDir = value;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String value) {
        this.url = value;
    }

}
