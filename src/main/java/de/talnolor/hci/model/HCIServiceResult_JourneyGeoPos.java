package de.talnolor.hci.model;

import de.talnolor.gson.annotations.DefaultValue;
import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

/**
 * Result of the JourneyGeoPos service: positioned journeys, the requested day, the time the result
 * was built, and the map layer and coordinate system. Unlike JourneyDetails, it can hold several
 * journeys.
 */
public class HCIServiceResult_JourneyGeoPos extends HCIServiceResult {

    @Expose
    private HCICommon common;
    @Expose
    private String date;
    @Expose
    private String time;
    /**
     * Starts as an empty list, so a new object returns an empty list rather than null until
     * setJnyL is called.
     */
    @Expose
    private List<HCIJourney> jnyL = new ArrayList<>();
    /**
     * Identifiziert die angeforderte Kartenebene
     */
    @DefaultValue("-1")
    @Expose
    private Integer layerX = -1;
    /**
     * Identifiziert das Koordinatensystem
     */
    @DefaultValue("-1")
    @Expose
    private Integer crdSysX = -1;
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
     * Globale Datenbasis für den Service "JourneyGeoPos"
     *
     */
    public HCICommon getCommon() {
        return common;
    }

    /**
     * Globale Datenbasis für den Service "JourneyGeoPos"
     *
     */
    public void setCommon(HCICommon common) {
        this.common = common;
    }

    /**
     * Angeforderter Fahrttag in der Form "YYYYMMDD".
     *
     */
    public String getDate() {
        // Kept as raw "YYYYMMDD" text. Nothing here checks the format, so validate it before
        // parsing.
        return date;
    }

    /**
     * Angeforderter Fahrttag in der Form "YYYYMMDD".
     *
     * @param date
     *     Angeforderter Fahrttag in der Form "YYYYMMDD".
     */
    public void setDate(String date) {
        this.date = date;
    }

    /**
     * Zeitstempel bei Erstellung des Resultats in der Form "HHMMSS". Die hier ausgegebene Zeit ist nicht mit der globalen Zeitzone assoziiert. Damit ist die Resultatszeit urunabhaengig von der Zeitzone des Servers zu verwenden. Sie sollte allerdings mit der im HTTP-Kommunikationsprotokoll übermittelten Header-Information sinnvoll zu interpretieren sein (Datum und Zeit in korrekter Zeitzone).
     *
     */
    public String getTime() {
        // Raw "HHMMSS" text; for example, "143005" reads as 14:30:05. It carries no time zone, so
        // interpret it together with the date and time sent in the HTTP headers.
        return time;
    }

    /**
     * Zeitstempel bei Erstellung des Resultats in der Form "HHMMSS". Die hier ausgegebene Zeit ist nicht mit der globalen Zeitzone assoziiert. Damit ist die Resultatszeit urunabhaengig von der Zeitzone des Servers zu verwenden. Sie sollte allerdings mit der im HTTP-Kommunikationsprotokoll übermittelten Header-Information sinnvoll zu interpretieren sein (Datum und Zeit in korrekter Zeitzone).
     *
     */
    public void setTime(String time) {
        this.time = time;
    }

    /**
     * Liste der Verbindungen.
     *
     */
    public List<HCIJourney> getJnyL() {
        // Returns the live list, not a copy. Changes made by the caller alter this result.
        return jnyL;
    }

    /**
     * Liste der Verbindungen.
     *
     */
    public void setJnyL(List<HCIJourney> jnyL) {
        // Stores the reference as given. Passing null replaces the initial empty list.
        this.jnyL = jnyL;
    }

    /**
     * Identifiziert die angeforderte Kartenebene
     *
     */
    public Integer getLayerX() {
        // Starts at -1, which matches its @DefaultValue, so keep the initializer and the
        // annotation equal. The field is a boxed Integer, so unboxing it after setLayerX(null)
        // throws NullPointerException.
        return layerX;
    }

    /**
     * Identifiziert die angeforderte Kartenebene
     *
     */
    public void setLayerX(Integer layerX) {
        this.layerX = layerX;
    }

    /**
     * Identifiziert das Koordinatensystem
     *
     */
    public Integer getCrdSysX() {
        // Uses the same -1 default and the same rule as layerX: change the initializer and
        // @DefaultValue together, and null-check before unboxing.
        return crdSysX;
    }

    /**
     * Identifiziert das Koordinatensystem
     *
     */
    public void setCrdSysX(Integer crdSysX) {
        this.crdSysX = crdSysX;
    }

    /**
     * Gibt an, um wie viele Minuten sich der Fahrplan seit der letzten Abfrage geändert hat. Ist der Fahrplan innerhalb des betrachteten Zeitraums gleich geblieben, so ist dieses Feld 0. Nach einer Fahrplanumstellung ist dieses Feld 0 bis einschließlich der ersten Nacht mit unverändertem Fahrplan.
     *
     */
    public String getFpB() {
        // The minutes are held as a String that may be null. Parse before use.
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
        // Same as fpB: a String that may be null and is not converted here.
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
        // A minute difference kept as a String. Parse it before comparing.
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
