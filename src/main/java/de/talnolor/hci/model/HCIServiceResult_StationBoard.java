/*
 * Holds one service result made of an HCIJourney list, an HCIMessage list, a board type and
 * several strings, each behind a plain getter and setter. The lists start empty and type starts at
 * DEP, so these read as non-null until a setter stores null.
 */
package de.talnolor.hci.model;

import de.talnolor.gson.annotations.DefaultValue;
import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

public class HCIServiceResult_StationBoard extends HCIServiceResult {

  @Expose
  private HCICommon common;
  /**
   * sD and sT are plain strings with no format check, and both stay null until set.
   */
  @Expose
  private String sD;
  @Expose
  private String sT;
  @Expose
  private List<HCIJourney> jnyL = new ArrayList<HCIJourney>();
  @Expose
  private List<HCIMessage> globMsgL = new ArrayList<HCIMessage>();
  @DefaultValue("DEP")
  @Expose
  private HCIStationBoardType type = HCIStationBoardType.DEP;
  @Expose
  private String planrtTS;
  @Expose
  private String fpB;
  @Expose
  private String fpE;

  public HCICommon getCommon() {
    return common;
  }

  public void setCommon(HCICommon common) {
    this.common = common;
  }

  public HCIStationBoardType getType() {
    return type;
  }

  public void setType(HCIStationBoardType type) {
    this.type = type;
  }

  public List<HCIJourney> getJnyL() {
    return jnyL;
  }

  public void setJnyL(List<HCIJourney> jnyL) {
    this.jnyL = jnyL;
  }

  public List<HCIMessage> getGlobMsgL() {
    return globMsgL;
  }

  public void setGlobMsgL(List<HCIMessage> globMsgL) {
    this.globMsgL = globMsgL;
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

  public String getPlanrtTS() {
    return planrtTS;
  }

  public void setPlanrtTS(String planrtTS) {
    this.planrtTS = planrtTS;
  }

  public String getSD() {
    return sD;
  }

  public void setSD(String sD) {
    this.sD = sD;
  }

  public String getST() {
    return sT;
  }

  public void setST(String sT) {
    this.sT = sT;
  }
}
