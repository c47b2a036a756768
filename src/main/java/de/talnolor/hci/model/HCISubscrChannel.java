/*
 * Describes one notification channel of a subscription user: its HCISubscrChannelType, an address
 * string and a list of HCISubscrChannelOption entries; HCIServiceRequest_SubscrUserCreate holds a
 * list of these.
 */
package de.talnolor.hci.model;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

/**
 * A channel a subscription notifies on, with its address and options.
 */
public class HCISubscrChannel {

    @Expose
    private HCISubscrChannelType type;

    @Expose
    private String address;

    /**
     * Starts empty, so a channel with no options still has a list; the getter returns the live
     * list and the setter keeps the caller's list.
     */
    @Expose
    private List<HCISubscrChannelOption> options = new ArrayList<HCISubscrChannelOption>();

    public HCISubscrChannelType getType() {
        return type;
    }

    public void setType(HCISubscrChannelType type) {
        this.type = type;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public List<HCISubscrChannelOption> getOptions() {
        return options;
    }

    public void setOptions(List<HCISubscrChannelOption> options) {
        this.options = options;
    }
}
