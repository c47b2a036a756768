package de.talnolor.hci.model;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

public class HCIServiceResult_LocDetails extends HCIServiceResult {

    @Expose
    private HCICommon common;
    /**
     * Eine Haltestelle mit Informationen zu Eigenschaften.
     * 
     */
    @Expose
    private List<HCILocation> locL = new ArrayList<HCILocation>();
    /**
     * Event-Locations enthalten Informationen ueber gesperrte Haltestellen. In einigen Talnolor-StartIO's (siehe u.a. TalnolorWebRequestVOIM) werden die verschiedenen Typen ausgewertet.
     */
    @Expose
    private List<HCIEventLocation> evtLocL = new ArrayList<HCIEventLocation>();

    /**
     * Globale Datenbasis für den Service "LocDetails"
     * 
     */
    public HCICommon getCommon() {
        return common;
    }

    /**
     * Globale Datenbasis für den Service "LocDetails"
     * 
     */
    public void setCommon(HCICommon value) {
        this.common = value;
    }

    /**
     * Eine Haltestelle mit Informationen zu Eigenschaften.
     * 
     */
    public List<HCILocation> getLocL() {
        // Returns the live list, not a copy. Passing null to the setter replaces the empty
        // default.
        return locL;
    }

    /**
     * Eine Haltestelle mit Informationen zu Eigenschaften.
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
        // This list is separate from locL. Per its docs, blocked stops appear here, so code that
        // reads only locL does not see them.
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
