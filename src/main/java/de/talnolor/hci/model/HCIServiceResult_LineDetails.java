package de.talnolor.hci.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.Since;

@Since(1.16)
public class HCIServiceResult_LineDetails
    extends HCIServiceResult
{

    @Expose
    @Since(1.16)
    private HCICommon common;
    /**
     * Eine vollständige Liniendefinition (ohne Halts).
     * 
     */
    @Expose
    @Since(1.16)
    private HCILine line;

    /**
     * Globale Datenbasis für den Service "LineDetails"
     * 
     */
    public HCICommon getCommon() {
        return common;
    }

    /**
     * Globale Datenbasis für den Service "LineDetails"
     * 
     */
    public void setCommon(HCICommon value) {
        this.common = value;
    }

    /**
     * Eine vollständige Liniendefinition (ohne Halts).
     * 
     */
    public HCILine getLine() {
        return line;
    }

    /**
     * Eine vollständige Liniendefinition (ohne Halts).
     * 
     */
    public void setLine(HCILine value) {
        this.line = value;
    }

}
