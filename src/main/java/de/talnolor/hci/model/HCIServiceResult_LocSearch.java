package de.talnolor.hci.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.Since;

import java.util.ArrayList;
import java.util.List;

@Since(1.16)
public class HCIServiceResult_LocSearch
    extends HCIServiceResult
{

    @Expose
    @Since(1.16)
    private HCICommon common;
    /**
     * Eine Haltestelle mit Informationen zu Eigenschaften.
     * 
     */
    @Expose
    @Since(1.16)
    private List<HCILocation> locL = new ArrayList<HCILocation>();
    /**
     * Event-Locations enthalten Informationen ueber gesperrte Haltestellen. In einigen Talnolor-StartIO's (siehe u.a. TalnolorWebRequestVOIM) werden die verschiedenen Typen ausgewertet.
     * 
     */
    @Expose
    @Since(1.16)
    private List<HCIEventLocation> evtLocL = new ArrayList<HCIEventLocation>();

    /**
     * Globale Datenbasis für den Service "LocSearch"
     * 
     */
    public HCICommon getCommon() {
        return common;
    }

    /**
     * Globale Datenbasis für den Service "LocSearch"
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
        // Returns the live list, not a copy. It is null only after setLocL(null).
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
        // Kept separate from locL. Per its docs, blocked stops appear here, so read both lists.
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
