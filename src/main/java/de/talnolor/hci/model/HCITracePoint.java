/*
 * Holds one point of a trace: an HCICoord, two date strings, two time strings and three Integer
 * values that start at 0. Each getter and setter passes its field straight through, and Gson fills
 * the exposed fields directly by their Java names.
 */
package de.talnolor.hci.model;

import de.talnolor.gson.annotations.DefaultValue;
import com.google.gson.annotations.Expose;

public class HCITracePoint {

    /**
     * No initializer, so getCrd returns null when the JSON has no crd key.
     */
    @Expose
    private HCICoord crd;
    @Expose
    private String dateDB;
    @Expose
    private String dateDE;
    @Expose
    private String timeDB;
    @Expose
    private String timeDE;
    @DefaultValue("0")
    @Expose
    private Integer dev = 0;
    @DefaultValue("0")
    @Expose
    private Integer ori = 0;
    @DefaultValue("0")
    @Expose
    private Integer sp = 0;

    public HCICoord getCrd() {
        return crd;
    }

    public void setCrd(HCICoord crd) {
        this.crd = crd;
    }

    public Integer getDev() {
        return dev;
    }

    public void setDev(Integer dev) {
        this.dev = dev;
    }

    public Integer getOri() {
        return ori;
    }

    public void setOri(Integer ori) {
        this.ori = ori;
    }

    public Integer getSp() {
        return sp;
    }

    public void setSp(Integer sp) {
        this.sp = sp;
    }

    public String getDateDB() {
        return dateDB;
    }

    public void setDateDB(String dateDB) {
        this.dateDB = dateDB;
    }

    public String getTimeDB() {
        return timeDB;
    }

    public void setTimeDB(String timeDB) {
        this.timeDB = timeDB;
    }

    public String getDateDE() {
        return dateDE;
    }

    public void setDateDE(String dateDE) {
        this.dateDE = dateDE;
    }

    public String getTimeDE() {
        return timeDE;
    }

    public void setTimeDE(String timeDE) {
        this.timeDE = timeDE;
    }

}
