/*
 * Holds one journey record as a plain Gson-mapped bean: all fields carry @Expose, so a Gson built
 * with excludeFieldsWithoutExposeAnnotation maps every one, using field names such as sDaysL or
 * lStop as JSON keys whatever the getters are called. Each getter and setter only returns or
 * assigns its field, with no checks, copies or derived values. Initializers give a new object
 * empty lists and the scalars named by the @DefaultValue annotations; because Gson builds the
 * object through its no-argument constructor, keys absent from the JSON keep those values. Nested
 * objects such as poly, pos, ani and freq start null.
 */
package de.talnolor.hci.model;

import de.talnolor.gson.annotations.DefaultValue;
import com.google.gson.annotations.Expose;
import de.talnolor.gson.annotations.Extension;
import com.google.gson.annotations.Since;

import java.util.ArrayList;
import java.util.List;

/**
 * Fahrt.
 */
public class HCIJourney {

    /**
     * Fahrt-ID
     */
    @Expose
    private String jid;

    /**
     * Datum der Fahrt
     */
    @Expose
    private String date;

    /**
     * Halte der Fahrt
     */
    @Expose
    private List<HCIJourneyStop> stopL = new ArrayList<>();

    /**
     * Reisetage
     */
    @Expose
    private List<HCIServiceDays> sDaysL = new ArrayList<>();

    /**
     * Bemerkungen zur Fahrt
     */
    @Expose
    private List<HCIJourneyRemark> remL = new ArrayList<>();

    /**
     * Indizes der Bild-URLs
     */
    @Expose
    private List<Integer> imgUrlL = new ArrayList<>();

    /**
     * Indizes externer URLs
     */
    @Since(1.16)
    @Expose
    private List<Integer> extUrlL = new ArrayList<>();

    /**
     * Meldungen der HIM-Schnittstelle
     */
    @Expose
    private List<HCIJourneyHimMsg> himL = new ArrayList<>();

    /**
     * Polylinie
     */
    @Expose
    private HCIPolyline poly;

    /**
     * Polylinegruppe
     */
    @Expose
    private HCIPolylineGroup polyG;

    /**
     * A list of HCIPolylineGroup held in addition to the single polyG above; like every list field
     * here it starts as an empty ArrayList, so iterating it needs no null check unless a setter
     * stored null.
     */
    @Expose
    private List<HCIPolylineGroup> polyGAltL = new ArrayList<>();

    /**
     * Nachrichten zur Fahrt
     */
    @Expose
    private List<HCIMessage> msgL = new ArrayList<>();

    /**
     * Benutzerliste
     */
    @Since(1.16)
    @Expose
    private List<HCIUser> userL = new ArrayList<>();

    /**
     * Konfigurationsgruppen-IDs
     */
    @Extension({"DBNETZZUGRADAR.1", "DBNETZZUGRADAR.2"})
    @Expose
    private List<Integer> cfgGrpIdL = new ArrayList<>();

    /**
     * Index in die Produktliste
     */
    @DefaultValue("-1")
    @Expose
    private Integer prodX = -1;

    /**
     * Richtungstext
     */
    @Expose
    private String dirTxt;

    /**
     * Richtungsflag
     */
    @Expose
    private String dirFlg;

    /**
     * Geografische Richtung
     */
    @DefaultValue("0")
    @Expose
    private Integer dirGeo = 0;

    /**
     * Status der Fahrt
     */
    @DefaultValue("P")
    @Expose
    private HCIJourneyStatus status = HCIJourneyStatus.P;

    /**
     * Fahrt faellt aus?
     */
    @DefaultValue("false")
    @Expose
    private Boolean isCncl = false;

    /**
     * Fahrt faellt teilweise aus?
     */
    @DefaultValue("false")
    @Expose
    private Boolean isPartCncl = false;

    @DefaultValue("false")
    @Expose
    private Boolean isPartActv = false;

    /**
     * Fahrt wird umgeleitet
     */
    @DefaultValue("false")
    @Expose
    private Boolean isRedir = false;

    /**
     * Ist die Fahrt erreichbar?
     */
    @DefaultValue("true")
    @Expose
    private Boolean isRchbl = true;

    /**
     * Starts false like the other flags; being a Boolean rather than a boolean, it can still be
     * set to null, which the getter passes back unchanged.
     */
    @DefaultValue("false")
    @Expose
    private Boolean isWait = false;

    /**
     * One HCIJourneyStop held separately from the stopL list; with no initializer it is null until
     * Gson finds its key or setStbStop is called.
     */
    @Expose
    private HCIJourneyStop stbStop;

    /**
     * No initializer, so getTransit returns null until a value is deserialized or assigned.
     */
    @Expose
    private HCIJourneyTransitStatus transit;

    @DefaultValue("0")
    @Expose
    private Integer proc = 0;

    /**
     * Stored independently of proc, so nothing here keeps the two in step; it also starts at 0.
     */
    @DefaultValue("0")
    @Expose
    private Integer procRT = 0;

    /**
     * Distanz
     */
    @DefaultValue("0")
    @Expose
    private Integer dist = 0;

    /**
     * Aktuelle Position
     */
    @Expose
    private HCICoord pos;

    /**
     * Bewegungsanimation
     */
    @Expose
    private HCIJourneyPath ani;

    @DefaultValue("0")
    @Expose
    private Integer lStop = 0;

    /**
     * Held independently of lStop, so the two can differ; both default to 0.
     */
    @DefaultValue("0")
    @Expose
    private Integer lStopRT = 0;

    /**
     * Letzte Positionsmeldung
     */
    @Expose
    private String lPosReport;

    /**
     * Taktdaten
     */
    @Expose
    private HCIJourneyFreq freq;

    /**
     * Taktdaten in Echtzeit
     */
    @Expose
    private HCIJourneyFreq freqRT;

    /**
     * Rekonstruktionskontext
     */
    @Expose
    private String ctxRecon;

    /**
     * Starts at 0; like every Integer field here, null passes through setMmr and comes back
     * unchanged from getMmr.
     */
    @DefaultValue("0")
    @Expose
    private Integer mmr = 0;

    /*
     * Verspaetung approximiert
     */
    @DefaultValue("false")
    @Extension({"DB.R15.04.a", "DB.R15.06.a", "DB.R15.12.a", "DB.R15.12.b", "DB.R16.06.a"})
    @Expose
    private Boolean approxDelay = false;

    /*
     * Umstiegsrating (Soll)
     */
    @DefaultValue("0")
    @Extension({"DB.R15.04.a", "DB.R15.06.a", "DB.R15.12.a", "DB.R15.12.b", "DB.R16.06.a"})
    @Expose
    private Integer chRatingSoll = 0;

    /*
     * Umstiegsrating (Echtzeit)
     */
    @DefaultValue("0")
    @Extension({"DB.R15.04.a", "DB.R15.06.a", "DB.R15.12.a", "DB.R15.12.b", "DB.R16.06.a"})
    @Expose
    private Integer chRatingRT = 0;

    /**
     * Abonnementstatus
     */
    @DefaultValue("U")
    @Expose
    private HCIJourneySubscriptionState subscr = HCIJourneySubscriptionState.U;

    @DefaultValue("0")
    @Expose
    private Integer chgDurR = 0;

    /**
     * Flag starting false; a JSON body without this key leaves it false, because Gson only
     * overwrites fields whose keys it finds.
     */
    @DefaultValue("false")
    @Expose
    private Boolean isBase = false;

    /**
     * Starts at -1, as prodX does; no Java list index equals -1, so check for it before using the
     * value to index a list.
     */
    @DefaultValue("-1")
    @Expose
    private Integer prvX = -1;

    @DefaultValue("false")
    @Extension({"DBNETZZUGRADAR.1", "DBNETZZUGRADAR.2"})
    @Expose
    private Boolean isPosRep = false;

    @DefaultValue("false")
    @Extension({"DBNETZZUGRADAR.1", "DBNETZZUGRADAR.2"})
    @Expose
    private Boolean isDep = false;

    @DefaultValue("false")
    @Extension({"DBNETZZUGRADAR.1", "DBNETZZUGRADAR.2"})
    @Expose
    private Boolean isDepGeo = false;

    @DefaultValue("false")
    @Extension({"DBNETZZUGRADAR.1", "DBNETZZUGRADAR.2"})
    @Expose
    private Boolean isRepLate = false;

    /**
     * Although its name mentions stopL, nothing in this class reads stopL to set it; it changes
     * only through its setter or deserialization.
     */
    @DefaultValue("false")
    @Extension({"DBNETZZUGRADAR.1", "DBNETZZUGRADAR.2"})
    @Expose
    private Boolean isRepPosNotOnStopL = false;

    @DefaultValue("false")
    @Extension({"DBNETZZUGRADAR.1", "DBNETZZUGRADAR.2"})
    @Expose
    private Boolean isFallbackOnRepPos = false;

    /**
     * Returns the id string as stored; with no initializer it is null until set.
     */
    public String getJid() {
        return jid;
    }

    public void setJid(String jid) {
        this.jid = jid;
    }

    /**
     * Returned as the raw string; no parsing or format check happens here.
     */
    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    /**
     * Returns -1 unless set, a value no list index can take, so check it before looking anything
     * up with it.
     */
    public Integer getProdX() {
        return prodX;
    }

    public void setProdX(Integer prodX) {
        this.prodX = prodX;
    }

    public String getDirTxt() {
        return dirTxt;
    }

    public void setDirTxt(String dirTxt) {
        this.dirTxt = dirTxt;
    }

    public String getDirFlg() {
        return dirFlg;
    }

    public void setDirFlg(String dirFlg) {
        this.dirFlg = dirFlg;
    }

    public Integer getDirGeo() {
        return dirGeo;
    }

    public void setDirGeo(Integer dirGeo) {
        this.dirGeo = dirGeo;
    }

    public HCIJourneyStatus getStatus() {
        return status;
    }

    public void setStatus(HCIJourneyStatus status) {
        this.status = status;
    }

    /**
     * Can return null only after setIsCncl(null); otherwise it is false until set.
     */
    public Boolean getIsCncl() {
        return isCncl;
    }

    public void setIsCncl(Boolean isCncl) {
        this.isCncl = isCncl;
    }

    public Boolean getIsPartCncl() {
        return isPartCncl;
    }

    public void setIsPartCncl(Boolean isPartCncl) {
        this.isPartCncl = isPartCncl;
    }

    public Boolean getIsPartActv() {
        return isPartActv;
    }

    public void setIsPartActv(Boolean isPartActv) {
        this.isPartActv = isPartActv;
    }

    public Boolean getIsRedir() {
        return isRedir;
    }

    public void setIsRedir(Boolean isRedir) {
        this.isRedir = isRedir;
    }

    /**
     * The only flag in this class that starts true rather than false.
     */
    public Boolean getIsRchbl() {
        return isRchbl;
    }

    public void setIsRchbl(Boolean isRchbl) {
        this.isRchbl = isRchbl;
    }

    public Boolean getIsWait() {
        return isWait;
    }

    public void setIsWait(Boolean isWait) {
        this.isWait = isWait;
    }

    public HCIJourneyStop getStbStop() {
        return stbStop;
    }

    public void setStbStop(HCIJourneyStop stbStop) {
        this.stbStop = stbStop;
    }

    /**
     * Returns the stored list itself, not a copy, so adding or removing stops through it changes
     * this journey.
     */
    public List<HCIJourneyStop> getStopL() {
        return stopL;
    }

    /**
     * Keeps the caller's list reference, so later edits to that list show up here; passing null
     * makes getStopL return null instead of an empty list.
     */
    public void setStopL(List<HCIJourneyStop> stopL) {
        this.stopL = stopL;
    }

    public List<HCIServiceDays> getSDaysL() {
        return sDaysL;
    }

    public void setSDaysL(List<HCIServiceDays> sDaysL) {
        this.sDaysL = sDaysL;
    }

    public List<HCIJourneyRemark> getRemL() {
        return remL;
    }

    public void setRemL(List<HCIJourneyRemark> remL) {
        this.remL = remL;
    }

    public List<Integer> getImgUrlL() {
        return imgUrlL;
    }

    public void setImgUrlL(List<Integer> imgUrlL) {
        this.imgUrlL = imgUrlL;
    }

    public List<Integer> getExtUrlL() {
        return extUrlL;
    }

    public void setExtUrlL(List<Integer> extUrlL) {
        this.extUrlL = extUrlL;
    }

    public List<HCIJourneyHimMsg> getHimL() {
        return himL;
    }

    public void setHimL(List<HCIJourneyHimMsg> himL) {
        this.himL = himL;
    }

    public HCIPolyline getPoly() {
        return poly;
    }

    public void setPoly(HCIPolyline poly) {
        this.poly = poly;
    }

    public HCIPolylineGroup getPolyG() {
        return polyG;
    }

    public void setPolyG(HCIPolylineGroup polyG) {
        this.polyG = polyG;
    }

    public List<HCIPolylineGroup> getPolyGAltL() {
        return polyGAltL;
    }

    public void setPolyGAltL(List<HCIPolylineGroup> polyGAltL) {
        this.polyGAltL = polyGAltL;
    }

    public Integer getProc() {
        return proc;
    }

    public void setProc(Integer proc) {
        this.proc = proc;
    }

    public Integer getProcRT() {
        return procRT;
    }

    public void setProcRT(Integer procRT) {
        this.procRT = procRT;
    }

    public Integer getDist() {
        return dist;
    }

    public void setDist(Integer dist) {
        this.dist = dist;
    }

    public HCICoord getPos() {
        return pos;
    }

    public void setPos(HCICoord pos) {
        this.pos = pos;
    }

    /**
     * Returns the stored HCIJourneyPath or null; no path is derived here from stopL or poly.
     */
    public HCIJourneyPath getAni() {
        return ani;
    }

    public void setAni(HCIJourneyPath ani) {
        this.ani = ani;
    }

    public Integer getLStop() {
        return lStop;
    }

    public void setLStop(Integer lStop) {
        this.lStop = lStop;
    }

    public Integer getLStopRT() {
        return lStopRT;
    }

    public void setLStopRT(Integer lStopRT) {
        this.lStopRT = lStopRT;
    }

    public String getLPosReport() {
        return lPosReport;
    }

    public void setLPosReport(String lPosReport) {
        this.lPosReport = lPosReport;
    }

    public HCIJourneyFreq getFreq() {
        return freq;
    }

    public void setFreq(HCIJourneyFreq freq) {
        this.freq = freq;
    }

    public HCIJourneyFreq getFreqRT() {
        return freqRT;
    }

    public void setFreqRT(HCIJourneyFreq freqRT) {
        this.freqRT = freqRT;
    }

    public String getCtxRecon() {
        return ctxRecon;
    }

    public void setCtxRecon(String ctxRecon) {
        this.ctxRecon = ctxRecon;
    }

    public Integer getMmr() {
        return mmr;
    }

    public void setMmr(Integer mmr) {
        this.mmr = mmr;
    }

    public List<HCIMessage> getMsgL() {
        return msgL;
    }

    public void setMsgL(List<HCIMessage> msgL) {
        this.msgL = msgL;
    }

    public Boolean getApproxDelay() {
        return approxDelay;
    }

    public void setApproxDelay(Boolean approxDelay) {
        this.approxDelay = approxDelay;
    }

    public Integer getChRatingSoll() {
        return chRatingSoll;
    }

    public void setChRatingSoll(Integer chRatingSoll) {
        this.chRatingSoll = chRatingSoll;
    }

    public Integer getChRatingRT() {
        return chRatingRT;
    }

    public void setChRatingRT(Integer chRatingRT) {
        this.chRatingRT = chRatingRT;
    }

    public HCIJourneySubscriptionState getSubscr() {
        return subscr;
    }

    public void setSubscr(HCIJourneySubscriptionState subscr) {
        this.subscr = subscr;
    }

    public Integer getChgDurR() {
        return chgDurR;
    }

    public void setChgDurR(Integer chgDurR) {
        this.chgDurR = chgDurR;
    }

    public Boolean getIsBase() {
        return isBase;
    }

    public void setIsBase(Boolean isBase) {
        this.isBase = isBase;
    }

    public Integer getPrvX() {
        return prvX;
    }

    public void setPrvX(Integer prvX) {
        this.prvX = prvX;
    }

    public HCIJourneyTransitStatus getTransit() {
        return transit;
    }

    public void setTransit(HCIJourneyTransitStatus transit) {
        this.transit = transit;
    }

    public List<HCIUser> getUserL() {
        return userL;
    }

    public void setUserL(List<HCIUser> userL) {
        this.userL = userL;
    }

    public Boolean getIsPosRep() {
        return isPosRep;
    }

    public void setIsPosRep(Boolean isPosRep) {
        this.isPosRep = isPosRep;
    }

    public Boolean getIsDep() {
        return isDep;
    }

    public void setIsDep(Boolean isDep) {
        this.isDep = isDep;
    }

    public Boolean getIsDepGeo() {
        return isDepGeo;
    }

    public void setIsDepGeo(Boolean isDepGeo) {
        this.isDepGeo = isDepGeo;
    }

    public Boolean getIsRepLate() {
        return isRepLate;
    }

    public void setIsRepLate(Boolean isRepLate) {
        this.isRepLate = isRepLate;
    }

    public Boolean getIsRepPosNotOnStopL() {
        return isRepPosNotOnStopL;
    }

    public void setIsRepPosNotOnStopL(Boolean isRepPosNotOnStopL) {
        this.isRepPosNotOnStopL = isRepPosNotOnStopL;
    }

    public Boolean getIsFallbackOnRepPos() {
        return isFallbackOnRepPos;
    }

    public void setIsFallbackOnRepPos(Boolean isFallbackOnRepPos) {
        this.isFallbackOnRepPos = isFallbackOnRepPos;
    }

    /**
     * Returns the live list of ids; its entries are not checked for null or duplicates.
     */
    public List<Integer> getCfgGrpIdL() {
        return cfgGrpIdL;
    }

    /**
     * Stores the reference as given, so the caller and this journey share one list afterwards.
     */
    public void setCfgGrpIdL(List<Integer> cfgGrpIdL) {
        this.cfgGrpIdL = cfgGrpIdL;
    }
}
