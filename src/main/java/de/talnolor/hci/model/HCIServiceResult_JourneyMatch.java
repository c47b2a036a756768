package de.talnolor.hci.model;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

/**
 * Result of the JourneyMatch service: the journeys found by a search, plus the same fpB, fpE and
 * planrtTS String fields as JourneyDetails and JourneyGeoPos.
 */
public class HCIServiceResult_JourneyMatch extends HCIServiceResult {

    @Expose
    private HCICommon common;
    /**
     * Starts empty, so a result with no journeys still returns a list. Null appears only after
     * setJnyL(null).
     */
    @Expose
    private List<HCIJourney> jnyL = new ArrayList<>();
    /**
     * Gibt an, um wie viele Minuten sich der Fahrplan seit der letzten Abfrage geändert hat. Ist der Fahrplan innerhalb des betrachteten Zeitraums gleich geblieben, so ist dieses Feld 0. Nach einer Fahrplanumstellung ist dieses Feld 0 bis einschließlich der ersten Nacht mit unverändertem Fahrplan.
     */
    @Expose
    private String fpB;
    /**
     * Gibt an, wie viele Minuten die frühstmögliche Abfahrt an der ersten Abfahrtsstation gegenüber der letzten (PG-)Abfahrt verschoben ist. War die letzte frühstmögliche Abfahrt genau der jetzt betrachtete Zug (oder eine frühere Abfahrt), so ist dieses Feld 0.
     */
    @Expose
    private String fpE;
    /**
     * Gibt an, um wieviele Minuten sich der beruecksichtigte Echtzeitdatenbestand geändert hat. (Bei Übermittlung der Echtzeitszenarien, wie das Gesamtszenario bei einer Auskunft auf einem speziellen Echtzeitszenario, entspricht das Feld der Differenz der Echtzeitzeitstempel (loTS und hiTS im talnolor:posCtxt) der Zeitpräfixe - Angabe jeweils in Minuten.)
     */
    @Expose
    private String planrtTS;

    /**
     * Globale Datenbasis für den Service "JourneyMatch"
     *
     */
    public HCICommon getCommon() {
        return common;
    }

    /**
     * Globale Datenbasis für den Service "JourneyMatch"
     *
     */
    public void setCommon(HCICommon common) {
        this.common = common;
    }

    /**
     * Liste der Verbindungen.
     *
     */
    public List<HCIJourney> getJnyL() {
        // Returns the live list, not a copy.
        return jnyL;
    }

    /**
     * Liste der Verbindungen.
     *
     */
    public void setJnyL(List<HCIJourney> jnyL) {
        // Keeps the given reference. Passing null replaces the empty default.
        this.jnyL = jnyL;
    }

    /**
     * Gibt an, um wie viele Minuten sich der Fahrplan seit der letzten Abfrage geändert hat. Ist der Fahrplan innerhalb des betrachteten Zeitraums gleich geblieben, so ist dieses Feld 0. Nach einer Fahrplanumstellung ist dieses Feld 0 bis einschließlich der ersten Nacht mit unverändertem Fahrplan.
     *
     */
    public String getFpB() {
        // Minutes held as a String that may be null. Parse before use.
        return fpB;
    }

    /**
     * Gibt an, um wie viele Minuten sich der Fahrplan seit der letzten Abfrage geändert hat. Ist der Fahrplan innerhalb des betrachteten Zeitraums gleich geblieben, so ist dieses Feld 0. Nach einer Fahrplanumstellung ist dieses Feld 0 bis einschließlich der ersten Nacht mit unverändertem Fahrplan.
     *
     */
    public void setFpB(String fpB) {
        this.fpB = fpB;
    }

    /**
     * Gibt an, wie viele Minuten die frühstmögliche Abfahrt an der ersten Abfahrtsstation gegenüber der letzten (PG-)Abfahrt verschoben ist. War die letzte frühstmögliche Abfahrt genau der jetzt betrachtete Zug (oder eine frühere Abfahrt), so ist dieses Feld 0.
     *
     */
    public String getFpE() {
        // A String that may be null, like fpB.
        return fpE;
    }

    /**
     * Gibt an, wie viele Minuten die frühstmögliche Abfahrt an der ersten Abfahrtsstation gegenüber der letzten (PG-)Abfahrt verschoben ist. War die letzte frühstmögliche Abfahrt genau der jetzt betrachtete Zug (oder eine frühere Abfahrt), so ist dieses Feld 0.
     *
     */
    public void setFpE(String fpE) {
        this.fpE = fpE;
    }

    /**
     * Gibt an, um wieviele Minuten sich der beruecksichtigte Echtzeitdatenbestand geändert hat. (Bei Übermittlung der Echtzeitszenarien, wie das Gesamtszenario bei einer Auskunft auf einem speziellen Echtzeitszenario, entspricht das Feld der Differenz der Echtzeitzeitstempel (loTS und hiTS im talnolor:posCtxt) der Zeitpräfixe - Angabe jeweils in Minuten.)
     *
     */
    public String getPlanrtTS() {
        // A minute difference held as a String. It is not converted here.
        return planrtTS;
    }

    /**
     * Gibt an, um wieviele Minuten sich der beruecksichtigte Echtzeitdatenbestand geändert hat. (Bei Übermittlung der Echtzeitszenarien, wie das Gesamtszenario bei einer Auskunft auf einem speziellen Echtzeitszenario, entspricht das Feld der Differenz der Echtzeitzeitstempel (loTS und hiTS im talnolor:posCtxt) der Zeitpräfixe - Angabe jeweils in Minuten.)
     *
     */
    public void setPlanrtTS(String planrtTS) {
        this.planrtTS = planrtTS;
    }

}
