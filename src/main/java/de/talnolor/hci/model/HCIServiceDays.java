/*
 * Holds service day data as a Gson bean: three strings stored as received, and two location
 * indexes that default to -1 when absent, both by initializer and by @DefaultValue.
 */
package de.talnolor.hci.model;

import de.talnolor.gson.annotations.DefaultValue;
import com.google.gson.annotations.Expose;

/**
 * Service days of a journey or message, valid from location index fLocX to tLocX.
 */
public class HCIServiceDays {

    /**
     * Not parsed or checked here.
     */
    @Expose
    private String sDaysR;

    @Expose
    private String sDaysI;

    @Expose
    private String sDaysB;

    /**
     * Boxed Integer, so a setter can still store null here besides the -1 default.
     */
    @DefaultValue("-1")
    @Expose
    private Integer fLocX = -1;

    @DefaultValue("-1")
    @Expose
    private Integer tLocX = -1;

    public String getSDaysR() {
        return sDaysR;
    }

    public void setSDaysR(String sDaysR) {
        this.sDaysR = sDaysR;
    }

    public String getSDaysI() {
        return sDaysI;
    }

    public void setSDaysI(String sDaysI) {
        this.sDaysI = sDaysI;
    }

    public String getSDaysB() {
        return sDaysB;
    }

    public void setSDaysB(String sDaysB) {
        this.sDaysB = sDaysB;
    }

    public Integer getFLocX() {
        return fLocX;
    }

    public void setFLocX(Integer fLocX) {
        this.fLocX = fLocX;
    }

    public Integer getTLocX() {
        return tLocX;
    }

    public void setTLocX(Integer tLocX) {
        this.tLocX = tLocX;
    }
}
