package de.talnolor.hci.model;

import com.google.gson.annotations.Expose;

/**
 * A key and value of the server info result.
 */
public class HCIPropertyPair {

    @Expose
    private String k;

    @Expose
    private String v;

    public String getK() {
        return k;
    }

    public void setK(String k) {
        this.k = k;
    }

    public String getV() {
        return v;
    }

    public void setV(String v) {
        this.v = v;
    }
}
