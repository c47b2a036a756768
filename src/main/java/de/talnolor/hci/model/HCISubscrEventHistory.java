/*
 * Collects the events of a subscription in two separate lists, one of HCISubscrEventRT and one of
 * HCISubscrEventHIM, with no ordering between them kept here.
 */
package de.talnolor.hci.model;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

/**
 * The realtime and HIM events a subscription has sent.
 */
public class HCISubscrEventHistory {

    /**
     * Both lists start empty, so a history lacking one kind of event still returns a list; the
     * setters replace the list object outright.
     */
    @Expose
    private List<HCISubscrEventRT> rtEvents = new ArrayList<HCISubscrEventRT>();

    @Expose
    private List<HCISubscrEventHIM> himEvents = new ArrayList<HCISubscrEventHIM>();

    public List<HCISubscrEventRT> getRtEvents() {
        return rtEvents;
    }

    public void setRtEvents(List<HCISubscrEventRT> rtEvents) {
        this.rtEvents = rtEvents;
    }

    public List<HCISubscrEventHIM> getHimEvents() {
        return himEvents;
    }

    public void setHimEvents(List<HCISubscrEventHIM> himEvents) {
        this.himEvents = himEvents;
    }
}
