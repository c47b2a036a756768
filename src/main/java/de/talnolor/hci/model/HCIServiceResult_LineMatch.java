/*
 * Gson mapping of the LineMatch service result: a shared HCICommon block and a list of HCILine
 * entries, both exposed and tied to version 1.16.
 */
package de.talnolor.hci.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.Since;

import java.util.ArrayList;
import java.util.List;

/**
 * Gson skips this class when the configured version is below 1.16.
 */
@Since(1.16)
public class HCIServiceResult_LineMatch
    extends HCIServiceResult
{

    @Expose
    @Since(1.16)
    private HCICommon common;
    /**
     * Abstrahierte Linienliste.
     * 
     */
    @Expose
    @Since(1.16)
    private List<HCILine> lineL = new ArrayList<HCILine>();

    /**
     * Globale Datenbasis für den Service "LineMatch"
     * 
     */
    public HCICommon getCommon() {
        return common;
    }

    /**
     * Globale Datenbasis für den Service "LineMatch"
     * 
     */
    public void setCommon(HCICommon value) {
        this.common = value;
    }

    /**
     * Abstrahierte Linienliste.
     * 
     */
    public List<HCILine> getLineL() {
        return lineL;
    }

    /**
     * Abstrahierte Linienliste.
     *
     */
    public void setLineL(List<HCILine> lineL) {
        // Replaces the list reference outright; passing null overrides the empty default list.
        this.lineL = lineL;
    }

}
