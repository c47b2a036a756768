/*
 * Holds a GisRoute answer: a shared HCICommon block and the found connections in conL.
 */
package de.talnolor.hci.model;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

/**
 * Result of GisRoute.
 */
public class HCIServiceResult_GisRoute extends HCIServiceResult {

    @Expose
    private HCICommon common;

    /**
     * conL starts empty rather than null, so a result without connections can be looped over with
     * no null check unless setConL was given null.
     */
    @Expose
    private List<HCIConnection> conL = new ArrayList<HCIConnection>();

    public HCICommon getCommon() {
        return common;
    }

    public void setCommon(HCICommon common) {
        this.common = common;
    }

    public List<HCIConnection> getConL() {
        return conL;
    }

    public void setConL(List<HCIConnection> conL) {
        this.conL = conL;
    }
}
