/*
 * Holds an HCISubscrResultStatus, a userId string and a subscrId, each behind a plain getter and
 * setter.
 */
package de.talnolor.hci.model;

import de.talnolor.gson.annotations.DefaultValue;
import com.google.gson.annotations.Expose;

public class HCIServiceResult_SubscrDelete extends HCIServiceResult {

  @Expose
  private HCISubscrResultStatus result;
  @Expose
  private String userId;
  @DefaultValue("0")
  @Expose
  private Integer subscrId = 0;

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

  public Integer getSubscrId() {
    return subscrId;
  }

  public void setSubscrId(Integer subscrId) {
    this.subscrId = subscrId;
  }
}
