/*
 * Wraps one HCISubscrChannelOptionType, so each entry of a channel's options list is an object
 * with a type field.
 */
package de.talnolor.hci.model;

import com.google.gson.annotations.Expose;

/**
 * An option of a subscription channel.
 */
public class HCISubscrChannelOption {

    @Expose
    private HCISubscrChannelOptionType type;

    public HCISubscrChannelOptionType getType() {
        return type;
    }

    public void setType(HCISubscrChannelOptionType type) {
        this.type = type;
    }
}
