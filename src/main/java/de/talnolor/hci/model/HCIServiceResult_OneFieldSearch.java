package de.talnolor.hci.model;

import de.talnolor.gson.annotations.DefaultValue;
import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

/**
 * Result of OneFieldSearch. Next to the shared data, it holds request-side settings: the request
 * list, the filters, a position flag, and the date, time and mode for the outbound and return
 * searches.
 */
public class HCIServiceResult_OneFieldSearch extends HCIServiceResult {

    @Expose
    private HCICommon common;
    /**
     * Starts empty, so the getter returns null only after setReqL(null).
     */
    @Expose
    private List<HCIOneFieldSearchRequest> reqL = new ArrayList<>();
    /**
     * No initializer, so it stays null until filters are set.
     */
    @Expose
    private HCIOneFieldSearchFilters filters;
    @DefaultValue("false")
    @Expose
    private Boolean posReq = false;
    /**
     * The date and time are raw Strings. Nothing here checks their format.
     */
    @Expose
    private String outDate;
    @Expose
    private String outTime;
    @DefaultValue("DEP")
    @Expose
    private HCILocationDataType outMode = HCILocationDataType.DEP;
    /**
     * The return date and time are raw Strings and are not validated here.
     */
    @Expose
    private String retDate;
    @Expose
    private String retTime;
    /**
     * Same rule as outMode: the DEP initializer and the annotation must stay equal.
     */
    @DefaultValue("DEP")
    @Expose
    private HCILocationDataType retMode = HCILocationDataType.DEP;

    /**
     * Globale Datenbasis für die Services "ReconstructionRequest", "LocMatch", "Station", "StationSearch", "LocGraph", "LocDetails", "LineGeoPos", "LineGraph", "LineSearch", "LineDetails" und "HimSearch"
     * 
     */
    public HCICommon getCommon() {
        return common;
    }

    /**
     * Globale Datenbasis für die Services "ReconstructionRequest", "LocMatch", "Station", "StationSearch", "LocGraph", "LocDetails", "LineGeoPos", "LineGraph", "LineSearch", "LineDetails" und "HimSearch"
     * 
     */
    public void setCommon(HCICommon value) {
        this.common = value;
    }

    /**
     * Eine Liste von Locations, für welche den Request durchgeführt werden soll.
     *
     */
    public List<HCIOneFieldSearchRequest> getReqL() {
        // Returns the live list, not a copy.
        return reqL;
    }

    /**
     * Eine Liste von Locations, für welche den Request durchgeführt werden soll.
     *
     */
    public void setReqL(List<HCIOneFieldSearchRequest> reqL) {
        this.reqL = reqL;
    }

    /**
     * Bestimmt die Filter, mit denen das Ergebnisse nachträglich gefiltert werden soll.
     *
     */
    public HCIOneFieldSearchFilters getFilters() {
        return filters;
    }

    /**
     * Bestimmt die Filter, mit denen das Ergebnisse nachträglich gefiltert werden soll.
     *
     */
    public void setFilters(HCIOneFieldSearchFilters filters) {
        this.filters = filters;
    }

    /**
     * Bestimmt, ob der Request einen Radius (in Metern) um die Nutzerposition beruecksichtigt soll. Diese Option greift nur in Anfragen ohne Mode.
     * 
     */
    public Boolean getPosReq() {
        // A boxed Boolean that starts as false. After setPosReq(null), unboxing it throws
        // NullPointerException.
        return posReq;
    }

    /**
     * Bestimmt, ob der Request einen Radius (in Metern) um die Nutzerposition beruecksichtigt soll. Diese Option greift nur in Anfragen ohne Mode.
     * 
     */
    public void setPosReq(Boolean value) {
        this.posReq = value;
    }

    /**
     * Identifiziert den Tag, für den die Abfahrt-Anfrage gemacht werden soll.
     *
     */
    public String getOutDate() {
        return outDate;
    }

    /**
     * Identifiziert den Tag, für den die Abfahrt-Anfrage gemacht werden soll.
     *
     */
    public void setOutDate(String outDate) {
        this.outDate = outDate;
    }

    /**
     * Identifiziert die Uhrzeit, für welche die Abfahrts-Anfrage gemacht werden soll.
     *
     */
    public String getOutTime() {
        return outTime;
    }

    /**
     * Identifiziert die Uhrzeit, für welche die Abfahrts-Anfrage gemacht werden soll.
     *
     */
    public void setOutTime(String outTime) {
        this.outTime = outTime;
    }

    /**
     * Identifiziert den Fahrtrichtungsmodus für das Zeitintervall der Abfahrtszeiten. Der Fahrtrichtungsmodus hat zwei Bedeutungen. Zum Einen legt er die Fahrtrichtung fest. Wenn der Modus auf "DEP" gesetzt wird, dann werden Verbindungen gesucht welche gleich oder hinter der Zeitangabe (outTime, outDate) starten. Bei "ARR" werden Verbindungen gesucht, welche entsprechend vor der Zeitangabe enden. Zum Zweiten wird der Fahrtrichtungsmodus beim Ausgeben der Abfahrtsorte genutzt. Hier wird immer die erste Abfahrt jedes Abfahrtsort(!) ausgegeben, welche nach dem Abreisezeitpunkt / vor dem Ankunftszeitpunkt liegt.
     *
     */
    public HCILocationDataType getOutMode() {
        // Starts as DEP and becomes null only if it is explicitly set to null.
        return outMode;
    }

    /**
     * Identifiziert den Fahrtrichtungsmodus für das Zeitintervall der Abfahrtszeiten. Der Fahrtrichtungsmodus hat zwei Bedeutungen. Zum Einen legt er die Fahrtrichtung fest. Wenn der Modus auf "DEP" gesetzt wird, dann werden Verbindungen gesucht welche gleich oder hinter der Zeitangabe (outTime, outDate) starten. Bei "ARR" werden Verbindungen gesucht, welche entsprechend vor der Zeitangabe enden. Zum Zweiten wird der Fahrtrichtungsmodus beim Ausgeben der Abfahrtsorte genutzt. Hier wird immer die erste Abfahrt jedes Abfahrtsort(!) ausgegeben, welche nach dem Abreisezeitpunkt / vor dem Ankunftszeitpunkt liegt.
     *
     */
    public void setOutMode(HCILocationDataType outMode) {
        this.outMode = outMode;
    }

    /**
     * Identifiziert den Tag, für den die Ankunfts-Anfrage gemacht werden soll.
     *
     */
    public String getRetDate() {
        return retDate;
    }

    /**
     * Identifiziert den Tag, für den die Ankunfts-Anfrage gemacht werden soll.
     *
     */
    public void setRetDate(String retDate) {
        this.retDate = retDate;
    }

    /**
     * Identifiziert die Uhrzeit, für welche die Ankunfts-Anfrage gemacht werden soll.
     *
     */
    public String getRetTime() {
        return retTime;
    }

    /**
     * Identifiziert die Uhrzeit, für welche die Ankunfts-Anfrage gemacht werden soll.
     *
     */
    public void setRetTime(String retTime) {
        this.retTime = retTime;
    }

    /**
     * Identifiziert den Fahrtrichtungsmodus für das Zeitintervall der Ankunftszeiten. Der Fahrtrichtungsmodus hat zwei Bedeutungen. Zum Einen legt er die Fahrtrichtung fest. Wenn der Modus auf "DEP" gesetzt wird, dann werden Verbindungen gesucht welche gleich oder hinter der Zeitangabe (outTime, outDate) starten. Bei "ARR" werden Verbindungen gesucht, welche entsprechend vor dem Zeitangabe enden. Zum Zweiten wird der Fahrtrichtungsmodus beim Ausgeben der Ankunftsorte genutzt. Hier wird immer die letzte Ankunft jedes Ankunftsort(!) ausgegeben, welche vor dem Abreisezeitpunkt / nach dem Ankunftszeitpunkt liegt. Der Fahrtrichtungsmodus darf nicht gleichzeitig mit dem Ausgabemodus (outMode) gesetzt werden!
     *
     */
    public HCILocationDataType getRetMode() {
        // Starts as DEP and becomes null only if it is explicitly set to null.
        return retMode;
    }

    /**
     * Identifiziert den Fahrtrichtungsmodus für das Zeitintervall der Ankunftszeiten. Der Fahrtrichtungsmodus hat zwei Bedeutungen. Zum Einen legt er die Fahrtrichtung fest. Wenn der Modus auf "DEP" gesetzt wird, dann werden Verbindungen gesucht welche gleich oder hinter der Zeitangabe (outTime, outDate) starten. Bei "ARR" werden Verbindungen gesucht, welche entsprechend vor dem Zeitangabe enden. Zum Zweiten wird der Fahrtrichtungsmodus beim Ausgeben der Ankunftsorte genutzt. Hier wird immer die letzte Ankunft jedes Ankunftsort(!) ausgegeben, welche vor dem Abreisezeitpunkt / nach dem Ankunftszeitpunkt liegt. Der Fahrtrichtungsmodus darf nicht gleichzeitig mit dem Ausgabemodus (outMode) gesetzt werden!
     *
     */
    public void setRetMode(HCILocationDataType retMode) {
        this.retMode = retMode;
    }

}
