/*
 * Carries a user id and the channels that user is reached on, as a list of HCISubscrChannel
 * objects.
 */
package de.talnolor.hci.model;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

/**
 * Request body of SubscriptionUserCreate: a user with the channels it is reached on.
 */
public class HCIServiceRequest_SubscrUserCreate extends HCIServiceRequest {

    @Expose
    private String userId;

    /**
     * Empty by default; getChannels returns this list itself and setChannels stores the given list
     * without copying, so later changes to either list show in the request.
     */
    @Expose
    private List<HCISubscrChannel> channels = new ArrayList<HCISubscrChannel>();

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public List<HCISubscrChannel> getChannels() {
        return channels;
    }

    public void setChannels(List<HCISubscrChannel> channels) {
        this.channels = channels;
    }
}
