package de.talnolor.hci.model;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

/**
 * Result of the JourneyGraph service: product graphs plus stop indices for one journey. The index
 * lists hold integer positions, not location objects.
 */
public class HCIServiceResult_JourneyGraph extends HCIServiceResult {

    @Expose
    private HCICommon common;
    /**
     * Starts empty, so the getter returns null only after setProdGraphL(null).
     */
    @Expose
    private List<HCIProductGraph> prodGraphL = new ArrayList<>();
    /**
     * Die Indizes der Halte dieser Verbindung in derselben Reihenfolge wie in Connection. Kann im Vergleich zu Connection reduziert sein (optional mit zusaetzlichen Halten wie Grenzbahnhoefe im grenzueberschreitenden Verkehr) und ist damit per Definition ein Teilmengenprojektion von Connection. Die Indizes verweisen auf Eintraege des Felds locL. Es ist implizit angenommen, dass an den Halt dieser Verbindung jeweils alle Moeglichkeiten zum Ein- und Ausstieg bestehen, wie sie aus den Gesamtverbindungen bekannt sind.
     */
    @Expose
    private List<Integer> locStopRefL = new ArrayList<>();
    /**
     * Die Indizes der Start- und Zielhaltestellen der uebergebenen Verbindung. Das Feld darf nur 2 Werte enthalten. Die Indizes verweisen auf Eintraege des Felds locL.
     */
    @Expose
    private List<Integer> locStartEndRefL = new ArrayList<>();

    /**
     * Globale Datenbasis für den Service "JourneyGraph"
     *
     */
    public HCICommon getCommon() {
        return common;
    }

    /**
     * Globale Datenbasis für den Service "JourneyGraph"
     *
     */
    public void setCommon(HCICommon common) {
        this.common = common;
    }

    /**
     * Fasst die Informationen zu einer Kategorie von Produkten (z.B. ICE) zusammen. Die entsprechenden Details fuer bestimmte Fahrten sind in den Einzelverbindungen enthalten.
     *
     */
    public List<HCIProductGraph> getProdGraphL() {
        return prodGraphL;
    }

    /**
     * Fasst die Informationen zu einer Kategorie von Produkten (z.B. ICE) zusammen. Die entsprechenden Details fuer bestimmte Fahrten sind in den Einzelverbindungen enthalten.
     *
     */
    public void setProdGraphL(List<HCIProductGraph> prodGraphL) {
        this.prodGraphL = prodGraphL;
    }

    /**
     * Die Indizes der Halte dieser Verbindung in derselben Reihenfolge wie in Connection. Kann im Vergleich zu Connection reduziert sein (optional mit zusaetzlichen Halten wie Grenzbahnhoefe im grenzueberschreitenden Verkehr) und ist damit per Definition ein Teilmengenprojektion von Connection. Die Indizes verweisen auf Eintraege des Felds locL. Es ist implizit angenommen, dass an den Halt dieser Verbindung jeweils alle Moeglichkeiten zum Ein- und Ausstieg bestehen, wie sie aus den Gesamtverbindungen bekannt sind.
     *
     */
    public List<Integer> getLocStopRefL() {
        // Returns the live list. Order matters because it follows the stop sequence of the
        // journey.
        return locStopRefL;
    }

    /**
     * Die Indizes der Halte dieser Verbindung in derselben Reihenfolge wie in Connection. Kann im Vergleich zu Connection reduziert sein (optional mit zusaetzlichen Halten wie Grenzbahnhoefe im grenzueberschreitenden Verkehr) und ist damit per Definition ein Teilmengenprojektion von Connection. Die Indizes verweisen auf Eintraege des Felds locL. Es ist implizit angenommen, dass an den Halt dieser Verbindung jeweils alle Moeglichkeiten zum Ein- und Ausstieg bestehen, wie sie aus den Gesamtverbindungen bekannt sind.
     *
     */
    public void setLocStopRefL(List<Integer> locStopRefL) {
        this.locStopRefL = locStopRefL;
    }

    /**
     * Die Indizes der Start- und Zielhaltestellen der uebergebenen Verbindung. Das Feld darf nur 2 Werte enthalten. Die Indizes verweisen auf Eintraege des Felds locL.
     *
     */
    public List<Integer> getLocStartEndRefL() {
        // Meant to hold two values, a start index and an end index. The initial list is empty and
        // the setter accepts any list, so check the size before reading positions 0 and 1.
        return locStartEndRefL;
    }

    /**
     * Die Indizes der Start- und Zielhaltestellen der uebergebenen Verbindung. Das Feld darf nur 2 Werte enthalten. Die Indizes verweisen auf Eintraege des Felds locL.
     *
     */
    public void setLocStartEndRefL(List<Integer> locStartEndRefL) {
        // Stores the reference without checking its length or its contents.
        this.locStartEndRefL = locStartEndRefL;
    }

}
