/*
 * Holds a LocMatch answer: the HCICommon block of the result and a single HCILocationResult in
 * match, both null until set.
 */
package de.talnolor.hci.model;

import com.google.gson.annotations.Expose;

/**
 * Result of LocMatch.
 */
public class HCIServiceResult_LocMatch extends HCIServiceResult {

    @Expose
    private HCICommon common;

    @Expose
    private HCILocationResult match;

    public HCICommon getCommon() {
        return common;
    }

    public void setCommon(HCICommon common) {
        this.common = common;
    }

    public HCILocationResult getMatch() {
        return match;
    }

    public void setMatch(HCILocationResult match) {
        this.match = match;
    }
}
