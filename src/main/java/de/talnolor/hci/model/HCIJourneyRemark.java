package de.talnolor.hci.model;

import de.talnolor.gson.annotations.DefaultValue;
import com.google.gson.annotations.Expose;

/**
 * Reference from a journey to a remark in the common data, valid from stop index fIdx to tIdx.
 */
public class HCIJourneyRemark {

    @DefaultValue("-1")
    @Expose
    private Integer remX = -1;

    @DefaultValue("-1")
    @Expose
    private Integer fIdx = -1;

    @DefaultValue("-1")
    @Expose
    private Integer tIdx = -1;

    public Integer getRemX() {
        return remX;
    }

    public void setRemX(Integer remX) {
        this.remX = remX;
    }

    public Integer getFIdx() {
        return fIdx;
    }

    public void setFIdx(Integer fIdx) {
        this.fIdx = fIdx;
    }

    public Integer getTIdx() {
        return tIdx;
    }

    public void setTIdx(Integer tIdx) {
        this.tIdx = tIdx;
    }
}
