package de.talnolor.hci.model;

import com.google.gson.annotations.Expose;
import de.talnolor.gson.annotations.Extension;

import java.util.ArrayList;
import java.util.List;

/**
 * Result of PartialSearch: outbound and return connections, each held both as a flat list and as
 * HCIConnectionScoreGroup entries. It also holds context strings for further searches and messages
 * per direction. Every list starts empty.
 */
public class HCIServiceResult_PartialSearch
    extends HCIServiceResult
{

    @Expose
    @Extension({"DB.R15.04.a", "DB.R15.06.a", "DB.R15.12.a", "DB.R15.12.b", "DB.R16.06.a"})
    private Integer bfATS;
    @Expose
    @Extension({"DB.R15.04.a", "DB.R15.06.a", "DB.R15.12.a", "DB.R15.12.b", "DB.R16.06.a"})
    private Integer bfIOSTS;
    @Expose
    @Extension({"DB.R15.04.a", "DB.R15.06.a", "DB.R15.12.a", "DB.R15.12.b", "DB.R16.06.a"})
    private HCISOTContext sotCtxt;
    @Expose
    private HCICommon common;
    /**
     * No initializer, so it is null until a tariff result is set.
     */
    @Expose
    private HCITariffResult trfRes;
    /**
     * Liste der Verbindungen fuer die aktuelle Hinfahrt.
     * 
     */
    @Expose
    private List<HCIConnection> outConL = new ArrayList<HCIConnection>();
    /**
     * Liste der Verbindungen fuer die Rueckfahrt.
     * 
     */
    @Expose
    private List<HCIConnection> retConL = new ArrayList<HCIConnection>();
    /**
     * Referenz-ID fuer die Suche der fruehesten Hinverbindungen.
     * 
     */
    @Expose
    private String outCtxScrB;
    /**
     * Vorwärtsreferenz ID fuer die Suche der spaeteren Hinverbindungen.
     * 
     */
    @Expose
    private String outCtxScrF;
    /**
     * Referenz-Id der letzten Hinverbindung. Dient als Startpunkt einer nachfolgenden Rueckfahrtsuche.
     * 
     */
    @Expose
    private String retCtxScrB;
    /**
     * Vorwärtsbezogene Referenz-Id der letzten Hinverbindung. Dient als Startpunkt einer nachfolgenden Rueckfahrtsuche.
     * 
     */
    @Expose
    private String retCtxScrF;
    /**
     * Auflistung aller Meldungen auf Verbindungsebene, die fuer die Hinverbindungen gelten.
     * 
     */
    @Expose
    private List<HCIMessage> outGlobMsgL = new ArrayList<HCIMessage>();
    /**
     * Auflistung aller Meldungen auf Verbindungsebene, die fuer die Rueckverbindungen gelten.
     * 
     */
    @Expose
    private List<HCIMessage> retGlobMsgL = new ArrayList<HCIMessage>();
    /**
     * FPB in Minuten
     * 
     */
    @Expose
    private String fpB;
    /**
     * FPE in Minuten
     * 
     */
    @Expose
    private String fpE;
    /**
     * Zeitstempel des uebergebenen Echtzeitdatenbestandes in einer Echtzeitauskunft.
     * 
     */
    @Expose
    private String planrtTS;
    /**
     * Liste der Verbindungen fuer die aktuelle Hinfahrt.
     * 
     */
    @Expose
    private List<HCIConnectionScoreGroup> outConGrpL = new ArrayList<HCIConnectionScoreGroup>();
    /**
     * Liste der Verbindungen fuer die Rueckfahrt.
     * 
     */
    @Expose
    private List<HCIConnectionScoreGroup> retConGrpL = new ArrayList<HCIConnectionScoreGroup>();

    /**
     * Globale Datenbasis für den Service "PartialSearch"
     * 
     */
    public HCICommon getCommon() {
        return common;
    }

    /**
     * Globale Datenbasis für den Service "PartialSearch"
     * 
     */
    public void setCommon(HCICommon value) {
        this.common = value;
    }

    /**
     * Liste der Verbindungen fuer die aktuelle Hinfahrt.
     * 
     */
    public List<HCIConnection> getOutConL() {
        // Returns the live list. outConL and outConGrpL are set independently, so changing one
        // does not update the other.
        return outConL;
    }

    /**
     * Liste der Verbindungen fuer die aktuelle Hinfahrt.
     *
     */
    public void setOutConL(List<HCIConnection> outConL) {
        this.outConL = outConL;
    }

    /**
     * Liste der Verbindungen fuer die Rueckfahrt.
     * 
     */
    public List<HCIConnection> getRetConL() {
        // Returns the live list. It is independent of retConGrpL.
        return retConL;
    }

    /**
     * Liste der Verbindungen fuer die Rueckfahrt.
     *
     */
    public void setRetConL(List<HCIConnection> retConL) {
        this.retConL = retConL;
    }

    /**
     * Referenz-ID fuer die Suche der fruehesten Hinverbindungen.
     *
     */
    public String getOutCtxScrB() {
        // A context token kept as an opaque String. Nothing here parses it, and it is null until
        // set.
        return outCtxScrB;
    }

    /**
     * Referenz-ID fuer die Suche der fruehesten Hinverbindungen.
     *
     */
    public void setOutCtxScrB(String outCtxScrB) {
        this.outCtxScrB = outCtxScrB;
    }

    /**
     * Vorwärtsreferenz ID fuer die Suche der spaeteren Hinverbindungen.
     *
     */
    public String getOutCtxScrF() {
        // An opaque String, null until set. It is separate from outCtxScrB, which covers the
        // earlier direction.
        return outCtxScrF;
    }

    /**
     * Vorwärtsreferenz ID fuer die Suche der spaeteren Hinverbindungen.
     *
     */
    public void setOutCtxScrF(String outCtxScrF) {
        this.outCtxScrF = outCtxScrF;
    }

    /**
     * Referenz-Id der letzten Hinverbindung. Dient als Startpunkt einer nachfolgenden Rueckfahrtsuche.
     *
     */
    public String getRetCtxScrB() {
        // An opaque String, null until set.
        return retCtxScrB;
    }

    /**
     * Referenz-Id der letzten Hinverbindung. Dient als Startpunkt einer nachfolgenden Rueckfahrtsuche.
     *
     */
    public void setRetCtxScrB(String retCtxScrB) {
        this.retCtxScrB = retCtxScrB;
    }

    /**
     * Vorwärtsbezogene Referenz-Id der letzten Hinverbindung. Dient als Startpunkt einer nachfolgenden Rueckfahrtsuche.
     *
     */
    public String getRetCtxScrF() {
        // An opaque String, null until set. It is separate from retCtxScrB.
        return retCtxScrF;
    }

    /**
     * Vorwärtsbezogene Referenz-Id der letzten Hinverbindung. Dient als Startpunkt einer nachfolgenden Rueckfahrtsuche.
     *
     */
    public void setRetCtxScrF(String retCtxScrF) {
        this.retCtxScrF = retCtxScrF;
    }

    /**
     * Auflistung aller Meldungen auf Verbindungsebene, die fuer die Hinverbindungen gelten.
     * 
     */
    public List<HCIMessage> getOutGlobMsgL() {
        // Holds messages for the outbound connections only. Messages for the return connections
        // are in retGlobMsgL.
        return outGlobMsgL;
    }

    /**
     * Auflistung aller Meldungen auf Verbindungsebene, die fuer die Hinverbindungen gelten.
     *
     */
    public void setOutGlobMsgL(List<HCIMessage> outGlobMsgL) {
        this.outGlobMsgL = outGlobMsgL;
    }

    /**
     * Auflistung aller Meldungen auf Verbindungsebene, die fuer die Rueckverbindungen gelten.
     * 
     */
    public List<HCIMessage> getRetGlobMsgL() {
        // Returns the live list for the return direction only.
        return retGlobMsgL;
    }

    /**
     * Auflistung aller Meldungen auf Verbindungsebene, die fuer die Rueckverbindungen gelten.
     *
     */
    public void setRetGlobMsgL(List<HCIMessage> retGlobMsgL) {
        this.retGlobMsgL = retGlobMsgL;
    }

    public HCITariffResult getTrfRes() {
        // May be null, because the field has no initializer.
        return trfRes;
    }

    public void setTrfRes(HCITariffResult value) {
        this.trfRes = value;
    }

    /**
     * FPB in Minuten
     *
     */
    public String getFpB() {
        // Minutes held as a String that may be null. Parse before arithmetic.
        return fpB;
    }

    /**
     * FPB in Minuten
     *
     */
    public void setFpB(String fpB) {
        this.fpB = fpB;
    }

    /**
     * FPE in Minuten
     *
     */
    public String getFpE() {
        // Minutes held as a String that may be null.
        return fpE;
    }

    /**
     * FPE in Minuten
     *
     */
    public void setFpE(String fpE) {
        this.fpE = fpE;
    }

    public Integer getBfATS() {
        // A boxed Integer that is null until set. Unboxing a null value throws
        // NullPointerException.
        return bfATS;
    }

    public void setBfATS(Integer bfATS) {
        this.bfATS = bfATS;
    }

    /**
     * BF.IOS in Minuten
     *
     */
    public Integer getBfIOSTS() {
        // Minutes as a boxed Integer that may be null. Check for null before unboxing.
        return bfIOSTS;
    }

    /**
     * BF.IOS in Minuten
     *
     */
    public void setBfIOSTS(Integer bfIOSTS) {
        this.bfIOSTS = bfIOSTS;
    }

    /**
     * Context fuer das Sot Plugin
     *
     */
    public HCISOTContext getSotCtxt() {
        // Null until set.
        return sotCtxt;
    }

    /**
     * Context fuer das Sot Plugin
     *
     */
    public void setSotCtxt(HCISOTContext sotCtxt) {
        this.sotCtxt = sotCtxt;
    }

    /**
     * Zeitstempel des uebergebenen Echtzeitdatenbestandes in einer Echtzeitauskunft.
     *
     */
    public String getPlanrtTS() {
        // Here it is documented as a timestamp, while the journey results describe planrtTS as a
        // minute difference. In both places it is a String.
        return planrtTS;
    }

    /**
     * Zeitstempel des uebergebenen Echtzeitdatenbestandes in einer Echtzeitauskunft.
     *
     */
    public void setPlanrtTS(String planrtTS) {
        this.planrtTS = planrtTS;
    }

    /**
     * Liste der Verbindungen fuer die aktuelle Hinfahrt.
     * 
     */
    public List<HCIConnectionScoreGroup> getOutConGrpL() {
        // Returns the live list. It is set independently of outConL.
        return outConGrpL;
    }

    /**
     * Liste der Verbindungen fuer die aktuelle Hinfahrt.
     *
     */
    public void setOutConGrpL(List<HCIConnectionScoreGroup> outConGrpL) {
        this.outConGrpL = outConGrpL;
    }

    /**
     * Liste der Verbindungen fuer die Rueckfahrt.
     * 
     */
    public List<HCIConnectionScoreGroup> getRetConGrpL() {
        // Returns the live list. It is set independently of retConL.
        return retConGrpL;
    }

    /**
     * Liste der Verbindungen fuer die Rueckfahrt.
     *
     */
    public void setRetConGrpL(List<HCIConnectionScoreGroup> retConGrpL) {
        this.retConGrpL = retConGrpL;
    }

}
