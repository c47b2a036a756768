package de.talnolor.hci.model;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

/**
 * Result of LocGeoPos: the stops found near a position, plus event locations. Both lists start
 * empty and are returned without copying.
 */
public class HCIServiceResult_LocGeoPos extends HCIServiceResult {

    @Expose
    private HCICommon common;
    @Expose
    private List<HCILocation> locL = new ArrayList<>();
    @Expose
    private List<HCIEventLocation> evtLocL = new ArrayList<>();

    /**
     * Globale Datenbasis für den Service "LocGeoPos"
     *
     */
    public HCICommon getCommon() {
        return common;
    }

    /**
     * Globale Datenbasis für den Service "LocGeoPos"
     *
     */
    public void setCommon(HCICommon common) {
        this.common = common;
    }

    /**
     * Liste der gefundenen Haltestellen.
     *
     */
    public List<HCILocation> getLocL() {
        // Returns the live list. It is null only after setLocL(null).
        return locL;
    }

    /**
     * Liste der gefundenen Haltestellen.
     *
     */
    public void setLocL(List<HCILocation> locL) {
        this.locL = locL;
    }

    /**
     * Event-Locations enthalten Informationen ueber gesperrte Haltestellen. In einigen Talnolor-StartIO's (siehe u.a. TalnolorWebRequestVOIM) werden die verschiedenen Typen ausgewertet.
     *
     */
    public List<HCIEventLocation> getEvtLocL() {
        // Returns the live list. It is kept separate from locL.
        return evtLocL;
    }

    /**
     * Event-Locations enthalten Informationen ueber gesperrte Haltestellen. In einigen Talnolor-StartIO's (siehe u.a. TalnolorWebRequestVOIM) werden die verschiedenen Typen ausgewertet.
     *
     */
    public void setEvtLocL(List<HCIEventLocation> evtLocL) {
        this.evtLocL = evtLocL;
    }

}
