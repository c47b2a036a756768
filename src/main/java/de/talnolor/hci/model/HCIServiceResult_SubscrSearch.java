/*
 * Holds an HCISubscrResultStatus, a userId and five lists of HCISubscrResult entries, one list per
 * kind. Each field sits behind a getter and setter with no logic. All five lists start empty, so a
 * reader sees empty lists rather than null for any kind that was never filled.
 */
package de.talnolor.hci.model;

import com.google.gson.annotations.Expose;
import de.talnolor.gson.annotations.Extension;

import java.util.ArrayList;
import java.util.List;

public class HCIServiceResult_SubscrSearch extends HCIServiceResult {

  @Expose
  private HCISubscrResultStatus result;
  @Expose
  private String userId;
  @Expose
  private List<HCISubscrResultCon> conSubscrL = new ArrayList<HCISubscrResultCon>();
  @Expose
  private List<HCISubscrResultRSS> rssSubscrL = new ArrayList<HCISubscrResultRSS>();
  @Expose
  private List<HCISubscrResultIntvl> intvlSubscrL = new ArrayList<HCISubscrResultIntvl>();
  @Expose
  @Extension({"HCSS.1.11","DBNETZZUGRADAR.2"})
  private List<HCISubscrResultJourney> jnySubscrL = new ArrayList<HCISubscrResultJourney>();
  @Expose
  @Extension({"HCSS.1.11","DBNETZZUGRADAR.2"})
  private List<HCISubscrResultStatistics> statSubscrL = new ArrayList<HCISubscrResultStatistics>();

  public HCISubscrResultStatus getResult() {
    return result;
  }

  public void setResult(HCISubscrResultStatus result) {
    this.result = result;
  }

  public String getUserId() {
    return userId;
  }

  public void setUserId(String userId) {
    this.userId = userId;
  }

  public List<HCISubscrResultCon> getConSubscrL() {
    return conSubscrL;
  }

  /**
   * Replaces the list reference outright; passing null makes getConSubscrL return null instead of
   * an empty list.
   */
  public void setConSubscrL(List<HCISubscrResultCon> conSubscrL) {
    this.conSubscrL = conSubscrL;
  }

  public List<HCISubscrResultRSS> getRssSubscrL() {
    return rssSubscrL;
  }

  public void setRssSubscrL(List<HCISubscrResultRSS> rssSubscrL) {
    this.rssSubscrL = rssSubscrL;
  }

  public List<HCISubscrResultIntvl> getIntvlSubscrL() {
    return intvlSubscrL;
  }

  public void setIntvlSubscrL(List<HCISubscrResultIntvl> intvlSubscrL) {
    this.intvlSubscrL = intvlSubscrL;
  }

  /**
   * Returns jnySubscrL under the name getJourneySubscrL. Gson maps the field itself, so this
   * method name has no effect on the JSON.
   */
  public List<HCISubscrResultJourney> getJourneySubscrL() {
    return this.jnySubscrL;
  }

  public void setJnySubscrL(List<HCISubscrResultJourney> jnySubscrL) {
    this.jnySubscrL = jnySubscrL;
  }

  public List<HCISubscrResultStatistics> getStatSubscrL() {
    return statSubscrL;
  }

  public void setStatSubscrL(List<HCISubscrResultStatistics> statSubscrL) {
    this.statSubscrL = statSubscrL;
  }
}
