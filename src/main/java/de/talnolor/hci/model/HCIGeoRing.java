package de.talnolor.hci.model;

import com.google.gson.annotations.Expose;

/**
 * A ring around a centre coordinate with a maximum distance in metres.
 */
public class HCIGeoRing {

    @Expose
    private HCICoord cCrd;

    @Expose
    private Integer maxDist;

    public HCICoord getCCrd() {
        return cCrd;
    }

    public void setCCrd(HCICoord cCrd) {
        this.cCrd = cCrd;
    }

    public Integer getMaxDist() {
        return maxDist;
    }

    public void setMaxDist(Integer maxDist) {
        this.maxDist = maxDist;
    }
}
