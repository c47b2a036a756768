package de.talnolor.hci.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.Since;

import java.util.ArrayList;
import java.util.List;

@Since(1.16)
public class HCIServiceResult_LineGeoPos
    extends HCIServiceResult
{

    @Expose
    @Since(1.16)
    private HCICommon common;
    /**
     * Abstrahierte Linienliste, hier in Verbindung mit geographischen Positionen.
     * 
     */
    @Expose
    @Since(1.16)
    private List<HCILine> lineL = new ArrayList<HCILine>();

    /**
     * Globale Datenbasis für den Service "LineGeoPos"
     * 
     */
    public HCICommon getCommon() {
        return common;
    }

    /**
     * Globale Datenbasis für den Service "LineGeoPos"
     * 
     */
    public void setCommon(HCICommon value) {
        this.common = value;
    }

    /**
     * Abstrahierte Linienliste, hier in Verbindung mit geographischen Positionen.
     * 
     */
    public List<HCILine> getLineL() {
        // Returns the live list. It starts empty, so it is null only after setLineL(null).
        return lineL;
    }

    /**
     * Abstrahierte Linienliste, hier in Verbindung mit geographischen Positionen.
     *
     */
    public void setLineL(List<HCILine> lineL) {
        this.lineL = lineL;
    }

}
