/*
 * Holds one service result as exposed fields, each with one getter and one setter and no logic of
 * its own. The lists start empty, enc starts at UNKNOWN, and every other field is null until set.
 * A reader can count on non-null lists and a non-null enc only as long as no setter has stored
 * null.
 */
package de.talnolor.hci.model;

import de.talnolor.gson.annotations.DefaultValue;
import com.google.gson.annotations.Expose;
import de.talnolor.gson.annotations.Extension;

import java.util.ArrayList;
import java.util.List;

public class HCIServiceResult_ServerInfo extends HCIServiceResult {

  @Expose
  private HCICommon common;
  @Expose
  private String sD;
  @Expose
  private String sT;
  @Expose
  private List<String> it = new ArrayList<String>();
  @Expose
  private List<HCIOperator> opL = new ArrayList<HCIOperator>();
  @Expose
  private List<HCIPropertyPair> propL = new ArrayList<HCIPropertyPair>();
  @Expose
  private List<HCIEuSpiritRegion> euspRegL = new ArrayList<HCIEuSpiritRegion>();
  @Expose
  @Extension({"DBNETZZUGRADAR.2"})
  private List<HCIRegion> regL = new ArrayList<>();
  @DefaultValue("UNKNOWN")
  @Expose
  private HCIPlandataEncoding enc = HCIPlandataEncoding.UNKNOWN;
  /**
   * Despite the L suffix, groupL holds a single HCIGroupInfo object rather than a list, and it is
   * null until set.
   */
  @Expose
  private HCIGroupInfo groupL;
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
   * Gson maps the field itself, not its accessor, so renaming this getter leaves the JSON
   * unchanged.
   */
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

  public List<String> getIt() {
    return it;
  }

  public void setIt(List<String> it) {
    this.it = it;
  }

  public HCIPlandataEncoding getEnc() {
    return enc;
  }

  public void setEnc(HCIPlandataEncoding enc) {
    this.enc = enc;
  }

  public HCIGroupInfo getGroupL() {
    return groupL;
  }

  public void setGroupL(HCIGroupInfo groupL) {
    this.groupL = groupL;
  }

  public List<HCIOperator> getOpL() {
    return opL;
  }

  public void setOpL(List<HCIOperator> opL) {
    this.opL = opL;
  }

  public List<HCIPropertyPair> getPropL() {
    return propL;
  }

  public void setPropL(List<HCIPropertyPair> propL) {
    this.propL = propL;
  }

  public String getPlanrtTS() {
    return planrtTS;
  }

  public void setPlanrtTS(String planrtTS) {
    this.planrtTS = planrtTS;
  }

  public List<HCIEuSpiritRegion> getEuspRegL() {
    return euspRegL;
  }

  public void setEuspRegL(List<HCIEuSpiritRegion> euspRegL) {
    this.euspRegL = euspRegL;
  }

  public List<HCIRegion> getRegL() {
    return regL;
  }

  public void setRegL(List<HCIRegion> regL) {
    this.regL = regL;
  }

}
