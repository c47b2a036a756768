package de.talnolor.hci.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.Since;

import java.util.ArrayList;
import java.util.List;

public class HCIServiceResult_LocGraph extends HCIServiceResult {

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
     * Eine vollständige Liniendefinition (ohne Halts).
     */
    @Expose
    @Since(1.16)
    private List<HCILine> lineL = new ArrayList<>();

    /**
     * Globale Datenbasis für den Service "LocGraph"
     *
     */
    public HCICommon getCommon() {
        return common;
    }

    /**
     * Globale Datenbasis für den Service "LocGraph"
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
        // Returns the live list. The order follows the stop sequence.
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
        // Meant to hold two values, a start index and an end index. It starts empty and the setter
        // accepts any list, so check the size before reading positions 0 and 1.
        return locStartEndRefL;
    }

    /**
     * Die Indizes der Start- und Zielhaltestellen der uebergebenen Verbindung. Das Feld darf nur 2 Werte enthalten. Die Indizes verweisen auf Eintraege des Felds locL.
     *
     */
    public void setLocStartEndRefL(List<Integer> locStartEndRefL) {
        this.locStartEndRefL = locStartEndRefL;
    }

    /**
     * Eine vollständige Liniendefinition (ohne Halts).
     *
     */
    public List<HCILine> getLineL() {
        // Returns the live list. It starts empty, so it is null only after setLineL(null).
        return lineL;
    }

    /**
     * Eine vollständige Liniendefinition (ohne Halts).
     *
     */
    public void setLineL(List<HCILine> lineL) {
        // Stores the reference without copying it.
        this.lineL = lineL;
    }

}
