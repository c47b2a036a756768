/*
 * Holds a trip-search result as a plain Gson-mapped object: it extends HCIServiceResult and adds
 * connection lists, message lists, score groups, string markers and a tariff result, each split
 * into out and ret variants. Every field carries @Expose, so a Gson instance set to exclude
 * unannotated fields still reads and writes all of them. Each method only reads or replaces one
 * field, so fields can be set in any order, and nothing checks that the out and ret members agree.
 */
package de.talnolor.hci.model;

import com.google.gson.annotations.Expose;
import de.talnolor.gson.annotations.Extension;

import java.util.ArrayList;
import java.util.List;

public class HCIServiceResult_TripSearch extends HCIServiceResult {
    
    @Expose
    private HCICommon common;
    
    /**
     * Starts as an empty ArrayList, so a freshly constructed result returns an empty list rather
     * than null from getOutConL; the same holds for every List field in this class.
     */
    @Expose
    private List<HCIConnection> outConL = new ArrayList<>();

    @Expose
    private List<HCIConnection> retConL = new ArrayList<>();

    /**
     * The four CtxScr strings are kept exactly as stored and handed back untouched; nothing here
     * parses or validates them, and each stays null until set.
     */
    @Expose
    private String outCtxScrB;

    @Expose
    private String outCtxScrF;

    @Expose
    private String retCtxScrB;

    @Expose
    private String retCtxScrF;

    @Expose
    private List<HCIMessage> outGlobMsgL = new ArrayList<>();

    @Expose
    private List<HCIMessage> retGlobMsgL = new ArrayList<>();

    @Expose
    private HCITariffResult trfRes;

    @Expose
    private String fpB;

    @Expose
    private String fpE;

    @Expose
    @Extension(value={ "DB.R15.04.a", "DB.R15.06.a", "DB.R15.12.a", "DB.R15.12.b", "DB.R16.06.a" })
    private Integer bfATS;

    /**
     * Declared as Integer, not int, so a value never set stays null and can be told apart from
     * zero.
     */
    @Expose
    @Extension(value={ "DB.R15.04.a", "DB.R15.06.a", "DB.R15.12.a", "DB.R15.12.b", "DB.R16.06.a" })
    private Integer bfIOSTS;

    @Expose
    @Extension(value={ "DB.R15.04.a", "DB.R15.06.a", "DB.R15.12.a", "DB.R15.12.b", "DB.R16.06.a" })
    private HCISOTContext sotCtxt;

    @Expose
    private String planrtTS;

    /**
     * Score groups are kept in their own lists beside outConL and retConL; this class does not tie
     * a group to any connection.
     */
    @Expose
    private List<HCIConnectionScoreGroup> outConGrpL = new ArrayList<>();

    @Expose
    private List<HCIConnectionScoreGroup> retConGrpL = new ArrayList<>();

    public HCICommon getCommon() {
        return common;
    }

    public void setCommon(HCICommon common) {
        this.common = common;
    }

    /**
     * Returns the live list, not a copy, so adding to or clearing it changes this result directly.
     */
    public List<HCIConnection> getOutConL() {
        return outConL;
    }

    /**
     * Stores the given reference as-is; passing null replaces the empty default, after which
     * getOutConL returns null.
     */
    public void setOutConL(List<HCIConnection> outConL) {
        this.outConL = outConL;
    }

    public List<HCIConnection> getRetConL() {
        return retConL;
    }

    public void setRetConL(List<HCIConnection> retConL) {
        this.retConL = retConL;
    }

    public String getOutCtxScrB() {
        return outCtxScrB;
    }

    public void setOutCtxScrB(String outCtxScrB) {
        this.outCtxScrB = outCtxScrB;
    }

    public String getOutCtxScrF() {
        return outCtxScrF;
    }

    public void setOutCtxScrF(String outCtxScrF) {
        this.outCtxScrF = outCtxScrF;
    }

    public String getRetCtxScrB() {
        return retCtxScrB;
    }

    public void setRetCtxScrB(String retCtxScrB) {
        this.retCtxScrB = retCtxScrB;
    }

    public String getRetCtxScrF() {
        return retCtxScrF;
    }

    public void setRetCtxScrF(String retCtxScrF) {
        this.retCtxScrF = retCtxScrF;
    }

    public List<HCIMessage> getOutGlobMsgL() {
        return outGlobMsgL;
    }

    public void setOutGlobMsgL(List<HCIMessage> outGlobMsgL) {
        this.outGlobMsgL = outGlobMsgL;
    }

    public List<HCIMessage> getRetGlobMsgL() {
        return retGlobMsgL;
    }

    public void setRetGlobMsgL(List<HCIMessage> retGlobMsgL) {
        this.retGlobMsgL = retGlobMsgL;
    }

    public HCITariffResult getTrfRes() {
        return trfRes;
    }

    public void setTrfRes(HCITariffResult trfRes) {
        this.trfRes = trfRes;
    }

    public String getFpB() {
        return fpB;
    }

    public void setFpB(String fpB) {
        this.fpB = fpB;
    }

    public String getFpE() {
        return fpE;
    }

    public void setFpE(String fpE) {
        this.fpE = fpE;
    }

    public Integer getBfATS() {
        return bfATS;
    }

    public void setBfATS(Integer bfATS) {
        this.bfATS = bfATS;
    }

    public Integer getBfIOSTS() {
        return bfIOSTS;
    }

    public void setBfIOSTS(Integer bfIOSTS) {
        this.bfIOSTS = bfIOSTS;
    }

    public HCISOTContext getSotCtxt() {
        return sotCtxt;
    }

    public void setSotCtxt(HCISOTContext sotCtxt) {
        this.sotCtxt = sotCtxt;
    }

    public String getPlanrtTS() {
        return planrtTS;
    }

    public void setPlanrtTS(String planrtTS) {
        this.planrtTS = planrtTS;
    }

    public List<HCIConnectionScoreGroup> getOutConGrpL() {
        return outConGrpL;
    }

    public void setOutConGrpL(List<HCIConnectionScoreGroup> outConGrpL) {
        this.outConGrpL = outConGrpL;
    }

    public List<HCIConnectionScoreGroup> getRetConGrpL() {
        return retConGrpL;
    }

    public void setRetConGrpL(List<HCIConnectionScoreGroup> retConGrpL) {
        this.retConGrpL = retConGrpL;
    }

}
