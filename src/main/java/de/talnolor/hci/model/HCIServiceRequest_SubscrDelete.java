/*
 * Carries the user and the subscription number that together name the subscription to delete.
 */
package de.talnolor.hci.model;

import de.talnolor.gson.annotations.DefaultValue;
import com.google.gson.annotations.Expose;

/**
 * Request body of SubscriptionDelete.
 */
public class HCIServiceRequest_SubscrDelete extends HCIServiceRequest {

    @Expose
    private String userId;

    /**
     * Starts at 0, matching its DefaultValue, so a body built through the no-argument constructor
     * holds 0 until setSubscrId or a read value replaces it.
     */
    @DefaultValue("0")
    @Expose
    private Integer subscrId = 0;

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
