/*
 * Holds one connection subscription: the ctxRecon string, the service days, an
 * HCISubscrHysteresisCon and a list of HCISubscrMonitorFlags. The class only stores these values;
 * nothing in it checks them or ties them to each other, and every field except monitorFlags is
 * null until set.
 */
package de.talnolor.hci.model;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

/**
 * Subscription of a connection, given by its reconstruction context.
 */
public class HCISubscrCon {

    @Expose
    private String ctxRecon;

    @Expose
    private HCISubscrDays serviceDays;

    @Expose
    private HCISubscrHysteresisCon hysteresis;

    /**
     * Starts empty; getMonitorFlags returns this list itself, so flags added through it land in
     * the subscription, while setMonitorFlags swaps in the caller's list without copying.
     */
    @Expose
    private List<HCISubscrMonitorFlags> monitorFlags = new ArrayList<HCISubscrMonitorFlags>();

    public String getCtxRecon() {
        return ctxRecon;
    }

    public void setCtxRecon(String ctxRecon) {
        this.ctxRecon = ctxRecon;
    }

    public HCISubscrDays getServiceDays() {
        return serviceDays;
    }

    public void setServiceDays(HCISubscrDays serviceDays) {
        this.serviceDays = serviceDays;
    }

    public HCISubscrHysteresisCon getHysteresis() {
        return hysteresis;
    }

    public void setHysteresis(HCISubscrHysteresisCon hysteresis) {
        this.hysteresis = hysteresis;
    }

    public List<HCISubscrMonitorFlags> getMonitorFlags() {
        return monitorFlags;
    }

    public void setMonitorFlags(List<HCISubscrMonitorFlags> monitorFlags) {
        this.monitorFlags = monitorFlags;
    }
}
