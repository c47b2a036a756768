/*
 * Gson model holding four optional text fields with plain getters and setters; any field the JSON
 * omits stays null, since none has an initializer.
 */
package de.talnolor.hci.model;

import com.google.gson.annotations.Expose;

/**
 * Context data of a product: output category, number and line.
 */
public class HCIContextProduct {

    /**
     * catOut is a String, not an enum, so any category text the server sends is kept as it is.
     */
    @Expose
    private String catOut;

    @Expose
    private String num;

    @Expose
    private String line;

    @Expose
    private String lineId;

    public String getCatOut() {
        return catOut;
    }

    public void setCatOut(String catOut) {
        this.catOut = catOut;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getLine() {
        return line;
    }

    public void setLine(String line) {
        this.line = line;
    }

    public String getLineId() {
        return lineId;
    }

    public void setLineId(String lineId) {
        this.lineId = lineId;
    }
}
