package de.talnolor.hci.model;

import de.talnolor.gson.annotations.DefaultValue;
import com.google.gson.annotations.Expose;
import de.talnolor.gson.annotations.Extension;
import com.google.gson.annotations.Since;

import java.util.ArrayList;
import java.util.List;

/**
 * Data model for one connection, mapped through the annotations of the de.talnolor.gson package.
 * Every getter and setter below stores or returns the reference as is, with no copy and no null
 * check.
 */
public class HCIConnection {

   @Expose
    private String cid;
   @Expose
    private String date;
   @Expose
    private String dur;
   @DefaultValue("0")
   @Expose
    private Integer chg = 0;
   @Expose
    private HCIServiceDays sDays;
   @DefaultValue("false")
   @Expose
    private Boolean isNotRdbl = false;
   /**
    * Defaults to -1 rather than 0, so a value of 0 here is never the default.
    */
   @DefaultValue("-1")
   @Expose
    private Integer badSecRefX = -1;
   @DefaultValue("false")
   @Expose
    private Boolean isAlt = false;
   @DefaultValue("false")
   @Expose
    private Boolean hasAlt = false;
   /**
    * dep, arr and the other object fields without an initializer are null until set, so callers
    * must check them before use.
    */
   @Expose
    private HCIJourneyStop dep;
   @Expose
    private HCIJourneyStop arr;
   /**
    * Lists start empty, so their getters return a non-null list unless a setter stored null.
    */
   @Expose
    private List<HCIConSection> secL = new ArrayList<HCIConSection>();
   @Expose
    private String ctxRecon;
   @Expose
    private HCIJourneyFreq freq;
   @Expose
    private HCIJourneyFreq freqRT;
   @Expose
    private HCITariffResult trfRes;
   @Expose
    private List<HCITariffRef> ovwTrfRefL = new ArrayList<HCITariffRef>();
   @Expose
    private List<HCIMessage> msgL = new ArrayList<HCIMessage>();
   @Expose
    private HCIEco eco;
   @DefaultValue("U")
   @Expose
    private HCIConSubscriptionState conSubscr = HCIConSubscriptionState.U;
   @Expose
    @Extension("DB.R16.06.a")
    private HCIReservationState resState = HCIReservationState.U;
   @Expose
    @Extension("DB.R16.06.a")
    private HCIReconstructionState recState = HCIReconstructionState.U;
   /**
    * sotRating, isSotCon and showARSLink carry the same five extension identifiers, and sotCtxt
    * carries the last four of them. Editing one list does not change the others.
    */
   @DefaultValue("0")
   @Expose
    @Extension({"DB.R15.04.a", "DB.R15.06.a", "DB.R15.12.a", "DB.R15.12.b", "DB.R16.06.a"})
    private Integer sotRating = 0;
   @DefaultValue("false")
   @Expose
    @Extension({"DB.R15.04.a", "DB.R15.06.a", "DB.R15.12.a", "DB.R15.12.b", "DB.R16.06.a"})
    private Boolean isSotCon = false;
   @DefaultValue("false")
   @Expose
    @Extension({"DB.R15.04.a", "DB.R15.06.a", "DB.R15.12.a", "DB.R15.12.b", "DB.R16.06.a"})
    private Boolean showARSLink = false;
   @DefaultValue("false")
   @Expose
    private Boolean isPref = false;
   @Expose
    @Extension({"DB.R15.06.a", "DB.R15.12.a", "DB.R15.12.b", "DB.R16.06.a"})
    private HCISOTContext sotCtxt;
   /**
    * Holds further HCIConnection objects, so the type nests in itself. A walk over parConL ends
    * only where the lists are empty, and a connection placed in its own list would never end it.
    */
   @Expose
    private List<HCIConnection> parConL = new ArrayList<HCIConnection>();
   @Expose
    private Integer useableTime = -1;
   @Expose
    private String cksum;
   @Expose
    @Since(1.16)
    private List<HCIUser> userL = new ArrayList<HCIUser>();
   /**
    * Starts at OK, so a new connection reports no error until err is set.
    */
   @Expose
    @Extension("SBB.TZT.1")
    private HCIConnectionErrorType err = HCIConnectionErrorType.OK;

    /**
     * 
     * @return
     *     The cid
     */
    public String getCid() {
        return cid;
    }

    /**
     * 
     * @param cid
     *     The cid
     */
    public void setCid(String cid) {
        this.cid = cid;
    }

    /**
     * 
     * @return
     *     The date
     */
    public String getDate() {
        return date;
    }

    /**
     * 
     * @param date
     *     The date
     */
    public void setDate(String date) {
        this.date = date;
    }

    /**
     * 
     * @return
     *     The dur
     */
    public String getDur() {
        return dur;
    }

    /**
     * 
     * @param dur
     *     The dur
     */
    public void setDur(String dur) {
        this.dur = dur;
    }

    /**
     * 
     * @return
     *     The chg
     */
    public Integer getChg() {
        // The result is a boxed Integer. setChg(null) is accepted, and a caller that unboxes the
        // result would then throw NullPointerException. The same holds for every Integer and
        // Boolean getter here.
        return chg;
    }

    /**
     * 
     * @param chg
     *     The chg
     */
    public void setChg(Integer chg) {
        this.chg = chg;
    }

    /**
     * 
     * @return
     *     The sDays
     */
    public HCIServiceDays getSDays() {
        return sDays;
    }

    /**
     * 
     * @param sDays
     *     The sDays
     */
    public void setSDays(HCIServiceDays sDays) {
        this.sDays = sDays;
    }

    /**
     * 
     * @return
     *     The isNotRdbl
     */
    public Boolean getIsNotRdbl() {
        return isNotRdbl;
    }

    /**
     * 
     * @param isNotRdbl
     *     The isNotRdbl
     */
    public void setIsNotRdbl(Boolean isNotRdbl) {
        this.isNotRdbl = isNotRdbl;
    }

    /**
     * 
     * @return
     *     The badSecRefX
     */
    public Integer getBadSecRefX() {
        return badSecRefX;
    }

    /**
     * 
     * @param badSecRefX
     *     The badSecRefX
     */
    public void setBadSecRefX(Integer badSecRefX) {
        this.badSecRefX = badSecRefX;
    }

    /**
     * 
     * @return
     *     The isAlt
     */
    public Boolean getIsAlt() {
        return isAlt;
    }

    /**
     * 
     * @param isAlt
     *     The isAlt
     */
    public void setIsAlt(Boolean isAlt) {
        this.isAlt = isAlt;
    }

    /**
     * 
     * @return
     *     The hasAlt
     */
    public Boolean getHasAlt() {
        return hasAlt;
    }

    /**
     * 
     * @param hasAlt
     *     The hasAlt
     */
    public void setHasAlt(Boolean hasAlt) {
        this.hasAlt = hasAlt;
    }

    /**
     * 
     * @return
     *     The dep
     */
    public HCIJourneyStop getDep() {
        return dep;
    }

    /**
     * 
     * @param dep
     *     The dep
     */
    public void setDep(HCIJourneyStop dep) {
        this.dep = dep;
    }

    /**
     * 
     * @return
     *     The arr
     */
    public HCIJourneyStop getArr() {
        return arr;
    }

    /**
     * 
     * @param arr
     *     The arr
     */
    public void setArr(HCIJourneyStop arr) {
        this.arr = arr;
    }

    /**
     * 
     * @return
     *     The secL
     */
    public List<HCIConSection> getSecL() {
        // Returns the stored list itself, so adding or removing sections changes this connection.
        return secL;
    }

    /**
     * 
     * @param secL
     *     The secL
     */
    public void setSecL(List<HCIConSection> secL) {
        // Keeps the caller's list, so later changes made through that list show up here. Passing
        // null replaces the empty default with null.
        this.secL = secL;
    }

    /**
     * 
     * @return
     *     The ctxRecon
     */
    public String getCtxRecon() {
        return ctxRecon;
    }

    /**
     * 
     * @param ctxRecon
     *     The ctxRecon
     */
    public void setCtxRecon(String ctxRecon) {
        this.ctxRecon = ctxRecon;
    }

    /**
     * 
     * @return
     *     The freq
     */
    public HCIJourneyFreq getFreq() {
        return freq;
    }

    /**
     * 
     * @param freq
     *     The freq
     */
    public void setFreq(HCIJourneyFreq freq) {
        this.freq = freq;
    }

    /**
     * 
     * @return
     *     The freqRT
     */
    public HCIJourneyFreq getFreqRT() {
        return freqRT;
    }

    /**
     * 
     * @param freqRT
     *     The freqRT
     */
    public void setFreqRT(HCIJourneyFreq freqRT) {
        this.freqRT = freqRT;
    }

    /**
     * 
     * @return
     *     The trfRes
     */
    public HCITariffResult getTrfRes() {
        return trfRes;
    }

    /**
     * 
     * @param trfRes
     *     The trfRes
     */
    public void setTrfRes(HCITariffResult trfRes) {
        this.trfRes = trfRes;
    }

    /**
     * 
     * @return
     *     The ovwTrfRefL
     */
    public List<HCITariffRef> getOvwTrfRefL() {
        return ovwTrfRefL;
    }

    /**
     * 
     * @param ovwTrfRefL
     *     The ovwTrfRefL
     */
    public void setOvwTrfRefL(List<HCITariffRef> ovwTrfRefL) {
        this.ovwTrfRefL = ovwTrfRefL;
    }

    /**
     * 
     * @return
     *     The msgL
     */
    public List<HCIMessage> getMsgL() {
        // Live list, so changes made through it change this connection.
        return msgL;
    }

    /**
     * 
     * @param msgL
     *     The msgL
     */
    public void setMsgL(List<HCIMessage> msgL) {
        this.msgL = msgL;
    }

    /**
     * 
     * @return
     *     The eco
     */
    public HCIEco getEco() {
        return eco;
    }

    /**
     * 
     * @param eco
     *     The eco
     */
    public void setEco(HCIEco eco) {
        this.eco = eco;
    }

    /**
     * 
     * @return
     *     The conSubscr
     */
    public HCIConSubscriptionState getConSubscr() {
        return conSubscr;
    }

    /**
     * 
     * @param conSubscr
     *     The conSubscr
     */
    public void setConSubscr(HCIConSubscriptionState conSubscr) {
        this.conSubscr = conSubscr;
    }

    /**
     * 
     * @return
     *     The resState
     */
    public HCIReservationState getResState() {
        return resState;
    }

    /**
     * 
     * @param resState
     *     The resState
     */
    public void setResState(HCIReservationState resState) {
        this.resState = resState;
    }

    /**
     * 
     * @return
     *     The recState
     */
    public HCIReconstructionState getRecState() {
        return recState;
    }

    /**
     * 
     * @param recState
     *     The recState
     */
    public void setRecState(HCIReconstructionState recState) {
        this.recState = recState;
    }

    /**
     * 
     * @return
     *     The sotRating
     */
    public Integer getSotRating() {
        return sotRating;
    }

    /**
     * 
     * @param sotRating
     *     The sotRating
     */
    public void setSotRating(Integer sotRating) {
        this.sotRating = sotRating;
    }

    /**
     * 
     * @return
     *     The isSotCon
     */
    public Boolean getIsSotCon() {
        return isSotCon;
    }

    /**
     * 
     * @param isSotCon
     *     The isSotCon
     */
    public void setIsSotCon(Boolean isSotCon) {
        this.isSotCon = isSotCon;
    }

    /**
     * 
     * @return
     *     The showARSLink
     */
    public Boolean getShowARSLink() {
        return showARSLink;
    }

    /**
     * 
     * @param showARSLink
     *     The showARSLink
     */
    public void setShowARSLink(Boolean showARSLink) {
        this.showARSLink = showARSLink;
    }

    /**
     * 
     * @return
     *     The isPref
     */
    public Boolean getIsPref() {
        return isPref;
    }

    /**
     * 
     * @param isPref
     *     The isPref
     */
    public void setIsPref(Boolean isPref) {
        this.isPref = isPref;
    }

    /**
     * 
     * @return
     *     The sotCtxt
     */
    public HCISOTContext getSotCtxt() {
        return sotCtxt;
    }

    /**
     * 
     * @param sotCtxt
     *     The sotCtxt
     */
    public void setSotCtxt(HCISOTContext sotCtxt) {
        this.sotCtxt = sotCtxt;
    }

    /**
     * 
     * @return
     *     The parConL
     */
    public List<HCIConnection> getParConL() {
        // Live list of the nested connections, not a copy.
        return parConL;
    }

    /**
     * 
     * @param parConL
     *     The parConL
     */
    public void setParConL(List<HCIConnection> parConL) {
        this.parConL = parConL;
    }

    /**
     * 
     * @return
     *     The useableTime
     */
    public Integer getUseableTime() {
        return useableTime;
    }

    /**
     * 
     * @param useableTime
     *     The useableTime
     */
    public void setUseableTime(Integer useableTime) {
        this.useableTime = useableTime;
    }

    /**
     * 
     * @return
     *     The cksum
     */
    public String getCksum() {
        return cksum;
    }

    /**
     * 
     * @param cksum
     *     The cksum
     */
    public void setCksum(String cksum) {
        this.cksum = cksum;
    }

    /**
     * 
     * @return
     *     The userL
     */
    public List<HCIUser> getUserL() {
        return userL;
    }

    /**
     * 
     * @param userL
     *     The userL
     */
    public void setUserL(List<HCIUser> userL) {
        this.userL = userL;
    }

    /**
     * 
     * @return
     *     The err
     */
    public HCIConnectionErrorType getErr() {
        return err;
    }

    /**
     * 
     * @param err
     *     The err
     */
    public void setErr(HCIConnectionErrorType err) {
        this.err = err;
    }
    
}
