/*
 * Reports the outcome of updating a subscription: an HCISubscrResultStatus in result and the
 * subscription number in subscrId.
 */
package de.talnolor.hci.model;

import de.talnolor.gson.annotations.DefaultValue;
import com.google.gson.annotations.Expose;

/**
 * Result of SubscriptionUpdate.
 */
public class HCIServiceResult_SubscrUpdate extends HCIServiceResult {

    @Expose
    private HCISubscrResultStatus result;

    /**
     * Initialised to 0 like its DefaultValue, so getSubscrId returns 0 rather than null when no
     * number was set.
     */
    @DefaultValue("0")
    @Expose
    private Integer subscrId = 0;

    public HCISubscrResultStatus getResult() {
        return result;
    }

    public void setResult(HCISubscrResultStatus result) {
        this.result = result;
    }

    public Integer getSubscrId() {
        return subscrId;
    }

    public void setSubscrId(Integer subscrId) {
        this.subscrId = subscrId;
    }
}
