/*
 * Holds the fields of one service result on top of HCIServiceResult. Each field has a getter that
 * returns it and a setter that replaces it, and no other code runs, so data only passes from
 * whoever fills the fields to whoever reads them. Most fields come in out/ret pairs: HCIConnection
 * lists, the CtxScrB and CtxScrF strings, HCIMessage lists and HCIConnectionScoreGroup lists. Each
 * half of a pair is stored on its own, with no check that the two halves agree. Every field
 * carries Gson's @Expose, so a Gson instance built to skip unexposed fields still maps each one.
 */
package de.talnolor.hci.model;

import com.google.gson.annotations.Expose;
import de.talnolor.gson.annotations.Extension;

import java.util.ArrayList;
import java.util.List;

public class HCIServiceResult_Reconstruction extends HCIServiceResult {

  /**
   * Starts as an empty list. A result made by the implicit constructor, which Gson also uses,
   * keeps this empty list when its JSON has no such key, so the getter returns an empty list
   * rather than null. The other initialised lists work the same way.
   */
  @Expose
  private List<HCIConnection> outConL = new ArrayList<HCIConnection>();
  @Expose
  private List<HCIConnection> retConL = new ArrayList<HCIConnection>();
  @Expose
  private HCICommon common;
  /**
   * An explicit null is what a String field holds anyway, so outCtxScrB and outCtxScrF start out
   * exactly like the ret pair, which has no initialisers.
   */
  @Expose
  private String outCtxScrB = null;
  @Expose
  private String outCtxScrF = null;
  @Expose
  private String retCtxScrB;
  @Expose
  private String retCtxScrF;
  @Expose
  private List<HCIMessage> outGlobMsgL = new ArrayList<HCIMessage>();
  @Expose
  private List<HCIMessage> retGlobMsgL = new ArrayList<HCIMessage>();
  @Expose
  private HCITariffResult trfRes;
  @Expose
  private String fpB;
  @Expose
  private String fpE;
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
  private String planrtTS;
  @Expose
  private List<HCIConnectionScoreGroup> outConGrpL = new ArrayList<HCIConnectionScoreGroup>();
  @Expose
  private List<HCIConnectionScoreGroup> retConGrpL = new ArrayList<HCIConnectionScoreGroup>();

  public HCICommon getCommon() {
    return common;
  }

  public void setCommon(HCICommon common) {
    this.common = common;
  }

  public List<HCIConnection> getOutConL() {
    return outConL;
  }

  /**
   * Stores the given reference without copying it or checking it for null. Later changes to that
   * list show through getOutConL, and passing null makes the getter return null. Every setter in
   * this class behaves the same way.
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

  /**
   * Returns the boxed value, which is null if it was never set; unboxing that into an int throws a
   * NullPointerException.
   */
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
