package de.talnolor.hci.model;

import com.google.gson.annotations.Expose;

/**
 * Request body of SubscriptionSearch: all subscriptions of a user.
 */
public class HCIServiceRequest_SubscrSearch extends HCIServiceRequest {

    @Expose
    private String userId;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
