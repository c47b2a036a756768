/*
 * Gson-mapped bean pairing a string with a boolean and an integer that starts at -1; each field
 * has a plain getter and setter.
 */
package de.talnolor.hci.model;

import de.talnolor.gson.annotations.DefaultValue;
import com.google.gson.annotations.Expose;

public class HCITrainCompositionGR {

    @Expose
    private String g;
    @DefaultValue("false")
    @Expose
    private Boolean r = false;
    /**
     * -1 is both the initializer and the DefaultValue text; change them together.
     */
    @DefaultValue("-1")
    @Expose
    private Integer tcgX = -1;

    public String getG() {
        return g;
    }

    public void setG(String g) {
        this.g = g;
    }

    public Boolean getR() {
        return r;
    }

    public void setR(Boolean r) {
        this.r = r;
    }

    public Integer getTcgX() {
        return tcgX;
    }

    public void setTcgX(Integer value) {
        this.tcgX = value;
    }

}
