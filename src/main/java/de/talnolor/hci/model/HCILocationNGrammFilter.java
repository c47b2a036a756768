/*
 * Holds the n-gram part of a location filter as a Gson bean: a mode, a coordinate, and start and
 * end id strings, each null until set.
 */
package de.talnolor.hci.model;

import com.google.gson.annotations.Expose;

/**
 * The n-gram part of a location filter: an id range or a centre coordinate.
 */
public class HCILocationNGrammFilter {

    @Expose
    private HCILocationNGrammFilterMode type;

    @Expose
    private HCICoord crd;

    /**
     * Ids are kept as raw strings; nothing here parses them or checks them against the mode.
     */
    @Expose
    private String startIds;

    @Expose
    private String endIds;

    public HCILocationNGrammFilterMode getType() {
        return type;
    }

    public void setType(HCILocationNGrammFilterMode type) {
        this.type = type;
    }

    public HCICoord getCrd() {
        return crd;
    }

    public void setCrd(HCICoord crd) {
        this.crd = crd;
    }

    public String getStartIds() {
        return startIds;
    }

    public void setStartIds(String startIds) {
        this.startIds = startIds;
    }

    public String getEndIds() {
        return endIds;
    }

    public void setEndIds(String endIds) {
        this.endIds = endIds;
    }
}
