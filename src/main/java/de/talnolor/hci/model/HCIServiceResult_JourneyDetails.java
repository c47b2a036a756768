package de.talnolor.hci.model;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

/**
 * Result of the JourneyDetails service: one journey with its shared data and journey-level
 * messages. No field is final, so the setters below can replace any of them.
 */
public class HCIServiceResult_JourneyDetails extends HCIServiceResult {

    /**
     * Shared data for this result. It has no initializer, so it stays null until it is set.
     */
    @Expose
    private HCICommon common;
    /**
     * Holds a single journey, while the match and geo-position results hold a list. Null until
     * set.
     */
    @Expose
    private HCIJourney journey;
    /**
     * Auflistung aller Meldungen auf Verbindungsebene. Enthält z.B. Mitteilungen über Unannehmlichkeiten wie Verspätungen oder Ersatzfahrten. Notizen und Qos-Meldungen auf Abschnitten, wie z.B. Streckenarbeiten werden nicht an dieser Stelle ausgegeben.
     */
    @Expose
    private List<HCIMessage> globMsgL = new ArrayList<>();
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
     * Globale Datenbasis für den Service "JourneyDetails"
     *
     */
    public HCICommon getCommon() {
        return common;
    }

    /**
     * Globale Datenbasis für den Service "JourneyDetails"
     *
     */
    public void setCommon(HCICommon common) {
        this.common = common;
    }

    /**
     * Eine bestimmte Reiseverbindung, definiert ueber Haltestellen, Fahrzeit und Produkte.
     *
     */
    public HCIJourney getJourney() {
        return journey;
    }

    /**
     * Eine bestimmte Reiseverbindung, definiert ueber Haltestellen, Fahrzeit und Produkte.
     *
     */
    public void setJourney(HCIJourney journey) {
        this.journey = journey;
    }

    /**
     * Auflistung aller Meldungen auf Verbindungsebene. Enthält z.B. Mitteilungen über Unannehmlichkeiten wie Verspätungen oder Ersatzfahrten. Notizen und Qos-Meldungen auf Abschnitten, wie z.B. Streckenarbeiten werden nicht an dieser Stelle ausgegeben.
     *
     */
    public List<HCIMessage> getGlobMsgL() {
        // Returns the live list, not a copy. Adding or removing entries changes this result.
        return globMsgL;
    }

    /**
     * Auflistung aller Meldungen auf Verbindungsebene. Enthält z.B. Mitteilungen über Unannehmlichkeiten wie Verspätungen oder Ersatzfahrten. Notizen und Qos-Meldungen auf Abschnitten, wie z.B. Streckenarbeiten werden nicht an dieser Stelle ausgegeben.
     *
     */
    public void setGlobMsgL(List<HCIMessage> globMsgL) {
        // Stores the given reference without copying it. Passing null replaces the initial empty
        // list, and later getters then return null.
        this.globMsgL = globMsgL;
    }

    /**
     * Gibt an, um wie viele Minuten sich der Fahrplan seit der letzten Abfrage geändert hat. Ist der Fahrplan innerhalb des betrachteten Zeitraums gleich geblieben, so ist dieses Feld 0. Nach einer Fahrplanumstellung ist dieses Feld 0 bis einschließlich der ersten Nacht mit unverändertem Fahrplan.
     *
     */
    public String getFpB() {
        // The minute count is held as a String. Parse it before doing arithmetic, and expect null
        // if it was never set.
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
        // Like fpB, this is a minute count held as a String that may be null. Nothing in this
        // class converts it.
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
        // This is a minute difference, but it is also kept as a String. Parse it before comparing
        // values.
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
