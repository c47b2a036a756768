/*
 * Gson-mapped bean for one journey record in a match result, with a plain getter and setter per
 * field and no checks or copying between them. Every field carries @Expose, so a Gson built with
 * excludeFieldsWithoutExposeAnnotation still reads and writes it. Scalars are boxed Integer and
 * Boolean, defaults come from field initializers echoed in @DefaultValue, and lists start as empty
 * ArrayLists. Because the class has the implicit no-argument constructor, Gson builds an instance
 * with these defaults and overwrites only keys present in the JSON.
 */
package de.talnolor.hci.model;

import de.talnolor.gson.annotations.DefaultValue;
import com.google.gson.annotations.Expose;
import de.talnolor.gson.annotations.Extension;
import com.google.gson.annotations.Since;

import java.util.ArrayList;
import java.util.List;

/**
 * Individual train service information for a specific train run.
 * 
 */
public class HCIHimMatchJourney {

    /**
     * jid and date have no initializer, so they stay null when the JSON omits them; unlike the
     * list fields, callers must check them before use.
     */
    @Expose
    private String jid;
    @Expose
    private String date;
    @DefaultValue("-1")
    @Expose
    private Integer prodX = -1;
    @Expose
    private String dirTxt;
    @Expose
    private String dirFlg;
    /**
     * The Integer fields dirGeo, proc, procRT, dist, lStop, lStopRT, mmr, chRatingSoll, chRatingRT
     * and chgDurR all start at 0; unboxing one that was set to null throws NullPointerException.
     */
    @DefaultValue("0")
    @Expose
    private Integer dirGeo = 0;
    @DefaultValue("P")
    @Expose
    private HCIJourneyStatus status = HCIJourneyStatus.P;
    /**
     * isCncl and the other Boolean flags start false, and an if that uses the getter directly
     * unboxes it and throws on null.
     */
    @DefaultValue("false")
    @Expose
    private Boolean isCncl = false;
    @DefaultValue("false")
    @Expose
    private Boolean isPartCncl = false;
    @DefaultValue("false")
    @Expose
    private Boolean isPartActv = false;
    @DefaultValue("false")
    @Expose
    private Boolean isRedir = false;
    @DefaultValue("true")
    @Expose
    private Boolean isRchbl = true;
    @DefaultValue("false")
    @Expose
    private Boolean isWait = false;
    /**
     * Single stop reference, null by default, unlike stopL beside it, which starts as an empty
     * list.
     */
    @Expose
    private HCIJourneyStop stbStop;
    /**
     * A fresh instance returns an empty list here rather than null, so callers can iterate without
     * a null check unless a setter or JSON null replaced it.
     */
    @Expose
    private List<HCIJourneyStop> stopL = new ArrayList<HCIJourneyStop>();
    @Expose
    private List<HCIServiceDays> sDaysL = new ArrayList<HCIServiceDays>();
    @Expose
    private List<HCIJourneyRemark> remL = new ArrayList<HCIJourneyRemark>();
    @Expose
    private List<Integer> imgUrlL = new ArrayList<Integer>();
    @Expose
    @Since(1.16)
    private List<Integer> extUrlL = new ArrayList<Integer>();
    @Expose
    private List<HCIJourneyHimMsg> himL = new ArrayList<HCIJourneyHimMsg>();
    /**
     * poly, polyG and polyGAltL are independent: one HCIPolyline, one HCIPolylineGroup and a list
     * of further groups, with nothing here keeping them consistent.
     */
    @Expose
    private HCIPolyline poly;
    @Expose
    private HCIPolylineGroup polyG;
    @Expose
    private List<HCIPolylineGroup> polyGAltL = new ArrayList<HCIPolylineGroup>();
    @DefaultValue("0")
    @Expose
    private Integer proc = 0;
    @DefaultValue("0")
    @Expose
    private Integer procRT = 0;
    @DefaultValue("0")
    @Expose
    private Integer dist = 0;
    /**
     * pos and ani have no default and stay null until supplied.
     */
    @Expose
    private HCICoord pos;
    @Expose
    private HCIJourneyPath ani;
    @DefaultValue("0")
    @Expose
    private Integer lStop = 0;
    @DefaultValue("0")
    @Expose
    private Integer lStopRT = 0;
    /**
     * Kept as a raw String; nothing in this class parses it.
     */
    @Expose
    private String lPosReport;
    /**
     * freq and freqRT share the HCIJourneyFreq type and are set separately; neither is derived
     * from the other.
     */
    @Expose
    private HCIJourneyFreq freq;
    @Expose
    private HCIJourneyFreq freqRT;
    /**
     * Stored and returned unchanged; this class never reads it.
     */
    @Expose
    private String ctxRecon;
    @DefaultValue("0")
    @Expose
    private Integer mmr = 0;
    /**
     * msgL, himL and himMsgL are separate lists of HCIMessage, HCIJourneyHimMsg and
     * HCIHimMatchHimMessage; filling one does not fill the others.
     */
    @Expose
    private List<HCIMessage> msgL = new ArrayList<HCIMessage>();
    @DefaultValue("false")
    @Expose
    @Extension({
        "DB.R15.04.a",
        "DB.R15.06.a",
        "DB.R15.12.a",
        "DB.R15.12.b",
        "DB.R16.06.a"
    })
    private Boolean approxDelay = false;
    @DefaultValue("0")
    @Expose
    @Extension({
        "DB.R15.04.a",
        "DB.R15.06.a",
        "DB.R15.12.a",
        "DB.R15.12.b",
        "DB.R16.06.a"
    })
    private Integer chRatingSoll = 0;
    @DefaultValue("0")
    @Expose
    @Extension({
        "DB.R15.04.a",
        "DB.R15.06.a",
        "DB.R15.12.a",
        "DB.R15.12.b",
        "DB.R16.06.a"
    })
    private Integer chRatingRT = 0;
    @DefaultValue("U")
    @Expose
    private HCIJourneySubscriptionState subscr = HCIJourneySubscriptionState.U;
    @DefaultValue("0")
    @Expose
    private Integer chgDurR = 0;
    @DefaultValue("false")
    @Expose
    private Boolean isBase = false;
    /**
     * transit has no default and stays null, unlike status, which starts at P.
     */
    @Expose
    private HCIJourneyTransitStatus transit;
    /**
     * Starts at -1 like prodX, whereas every other Integer field starts at 0, so code testing for
     * an unset value must compare against the matching default.
     */
    @DefaultValue("-1")
    @Expose
    private Integer prvX = -1;
    @Expose
    @Since(1.16)
    private List<HCIUser> userL = new ArrayList<HCIUser>();
    @DefaultValue("false")
    @Expose
    @Extension({
        "DBNETZZUGRADAR.1",
        "DBNETZZUGRADAR.2"
    })
    private Boolean isPosRep = false;
    @DefaultValue("false")
    @Expose
    @Extension({
        "DBNETZZUGRADAR.1",
        "DBNETZZUGRADAR.2"
    })
    private Boolean isDep = false;
    @DefaultValue("false")
    @Expose
    @Extension({
        "DBNETZZUGRADAR.1",
        "DBNETZZUGRADAR.2"
    })
    private Boolean isDepGeo = false;
    @DefaultValue("false")
    @Expose
    @Extension({
        "DBNETZZUGRADAR.1",
        "DBNETZZUGRADAR.2"
    })
    private Boolean isRepLate = false;
    @DefaultValue("false")
    @Expose
    @Extension({
        "DBNETZZUGRADAR.1",
        "DBNETZZUGRADAR.2"
    })
    private Boolean isRepPosNotOnStopL = false;
    @DefaultValue("false")
    @Expose
    @Extension({
        "DBNETZZUGRADAR.1",
        "DBNETZZUGRADAR.2"
    })
    private Boolean isFallbackOnRepPos = false;
    @Expose
    @Extension({
        "DBNETZZUGRADAR.1",
        "DBNETZZUGRADAR.2"
    })
    private List<Integer> cfgGrpIdL = new ArrayList<Integer>();
    /**
     * matchId, addNames, trfDaysFld and trfDays are Strings without defaults, stored exactly as
     * set.
     */
    @Expose
    private String matchId;
    @Expose
    private String addNames;
    @Expose
    private String trfDaysFld;
    @Expose
    private String trfDays;
    /**
     * fSt, lSt, fMatchSt and lMatchSt are single HCIJourneyStop references, all null by default;
     * nothing here ties them to entries in stopL.
     */
    @Expose
    private HCIJourneyStop fSt;
    @Expose
    private HCIJourneyStop lSt;
    @Expose
    private HCIJourneyStop fMatchSt;
    @Expose
    private HCIJourneyStop lMatchSt;
    @Expose
    private List<HCIHimMatchHimMessage> himMsgL = new ArrayList<HCIHimMatchHimMessage>();

    /**
     * Every accessor pair follows this pattern: the getter returns the field as stored and the
     * setter overwrites it, with no validation, so passing null is accepted.
     */
    public String getJid() {
        return jid;
    }

    public void setJid(String jid) {
        this.jid = jid;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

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
     * Returns the boxed value; it is null only after setIsCncl(null) or a JSON null, and
     * auto-unboxing that throws NullPointerException.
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
     * Returns true on a new instance, the only flag getter that does.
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
     * Returns the stored list itself, so a caller that sorts or clears it changes this journey's
     * stops.
     */
    public List<HCIJourneyStop> getStopL() {
        return stopL;
    }

    /**
     * Stores the caller's list reference, so later changes made through that reference show up in
     * getStopL.
     */
    public void setStopL(List<HCIJourneyStop> stopL) {
        this.stopL = stopL;
    }

    /**
     * Gson reads and writes the field sDaysL directly, so the capital S in this accessor name
     * plays no part in the JSON key.
     */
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

    public HCIJourneyPath getAni() {
        return ani;
    }

    public void setAni(HCIJourneyPath ani) {
        this.ani = ani;
    }

    /**
     * As with getSDaysL, the JSON key comes from the field lStop, not from this method name.
     */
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

    /**
     * Returns -1 on a new instance, not 0.
     */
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

    public List<Integer> getCfgGrpIdL() {
        return cfgGrpIdL;
    }

    public void setCfgGrpIdL(List<Integer> cfgGrpIdL) {
        this.cfgGrpIdL = cfgGrpIdL;
    }

    public String getMatchId() {
        return matchId;
    }

    public void setMatchId(String matchId) {
        this.matchId = matchId;
    }

    public String getAddNames() {
        return addNames;
    }

    public void setAddNames(String addNames) {
        this.addNames = addNames;
    }

    public String getTrfDaysFld() {
        return trfDaysFld;
    }

    public void setTrfDaysFld(String trfDaysFld) {
        this.trfDaysFld = trfDaysFld;
    }

    public String getTrfDays() {
        return trfDays;
    }

    public void setTrfDays(String trfDays) {
        this.trfDays = trfDays;
    }

    /**
     * getFSt, getLSt, getFMatchSt and getLMatchSt return null until the matching setter or JSON
     * supplies a stop.
     */
    public HCIJourneyStop getFSt() {
        return fSt;
    }

    public void setFSt(HCIJourneyStop fSt) {
        this.fSt = fSt;
    }

    public HCIJourneyStop getLSt() {
        return lSt;
    }

    public void setLSt(HCIJourneyStop lSt) {
        this.lSt = lSt;
    }

    public HCIJourneyStop getFMatchSt() {
        return fMatchSt;
    }

    public void setFMatchSt(HCIJourneyStop fMatchSt) {
        this.fMatchSt = fMatchSt;
    }

    public HCIJourneyStop getLMatchSt() {
        return lMatchSt;
    }

    public void setLMatchSt(HCIJourneyStop lMatchSt) {
        this.lMatchSt = lMatchSt;
    }

    public List<HCIHimMatchHimMessage> getHimMsgL() {
        return himMsgL;
    }

    /**
     * Replaces the list reference; a null argument makes getHimMsgL return null instead of the
     * empty default.
     */
    public void setHimMsgL(List<HCIHimMatchHimMessage> himMsgL) {
        this.himMsgL = himMsgL;
    }

}
