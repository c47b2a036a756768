/*
 * Describes one subscription interval: a time and period, departure and arrival locations with
 * optional vias, journey filters, service days, hysteresis settings, connection info, monitor
 * flags and two attribute strings. It holds HCISubscrDays and HCISubscrHysteresisCon by reference
 * and both start null, so their own defaults exist only once those objects are created. The three
 * lists start empty and period starts at 0.
 */
package de.talnolor.hci.model;

import de.talnolor.gson.annotations.DefaultValue;
import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

public class HCISubscrIntvl {

    @Expose
    private String time;
    /**
     * Both the initializer and DefaultValue give 0, so an interval read from JSON without a period
     * reports 0 rather than null.
     */
    @DefaultValue(value = "0")
    @Expose
    private Integer period = 0;
    /**
     * depLoc and arrLoc start null, unlike viaLocL, which starts as an empty list.
     */
    @Expose
    private HCILocation depLoc;
    @Expose
    private HCILocation arrLoc;
    @Expose
    private List<HCILocation> viaLocL = new ArrayList<HCILocation>();
    @Expose
    private List<HCIJourneyFilter> jnyFltrL = new ArrayList<HCIJourneyFilter>();
    /**
     * Null until set, so an interval read from JSON without serviceDays has no HCISubscrDays at
     * all, not one whose fields are all null.
     */
    @Expose
    private HCISubscrDays serviceDays;
    /**
     * When it is absent there are no thresholds at all; values such as 2, 10 and 30 only appear
     * once an HCISubscrHysteresisCon is created and stored here.
     */
    @Expose
    private HCISubscrHysteresisCon hysteresis;
    @Expose
    private String connInfo;
    /**
     * Starts empty, and getMonitorFlags returns this same list, so flags added through it are
     * serialized.
     */
    @Expose
    private List<HCISubscrMonitorFlags> monitorFlags = new ArrayList<HCISubscrMonitorFlags>();
    /**
     * positiveAttributes and negativeAttributes are plain strings that this class stores and
     * returns unchanged, with no parsing.
     */
    @Expose
    private String positiveAttributes;
    @Expose
    private String negativeAttributes;

    public HCILocation getDepLoc() {
        return depLoc;
    }

    public void setDepLoc(HCILocation depLoc) {
        this.depLoc = depLoc;
    }

    public HCILocation getArrLoc() {
        return arrLoc;
    }

    public void setArrLoc(HCILocation arrLoc) {
        this.arrLoc = arrLoc;
    }

    /**
     * Returns the list the object holds, not a copy, so changes through it affect this interval
     * directly.
     */
    public List<HCILocation> getViaLocL() {
        return viaLocL;
    }

    public void setViaLocL(List<HCILocation> viaLocL) {
        this.viaLocL = viaLocL;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public Integer getPeriod() {
        return period;
    }

    public void setPeriod(Integer period) {
        this.period = period;
    }

    public List<HCIJourneyFilter> getJnyFltrL() {
        return jnyFltrL;
    }

    public void setJnyFltrL(List<HCIJourneyFilter> jnyFltrL) {
        this.jnyFltrL = jnyFltrL;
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

    public String getConnInfo() {
        return connInfo;
    }

    public void setConnInfo(String connInfo) {
        this.connInfo = connInfo;
    }

    public List<HCISubscrMonitorFlags> getMonitorFlags() {
        return monitorFlags;
    }

    public void setMonitorFlags(List<HCISubscrMonitorFlags> monitorFlags) {
        this.monitorFlags = monitorFlags;
    }

    public String getPositiveAttributes() {
        return positiveAttributes;
    }

    public void setPositiveAttributes(String positiveAttributes) {
        this.positiveAttributes = positiveAttributes;
    }

    public String getNegativeAttributes() {
        return negativeAttributes;
    }

    public void setNegativeAttributes(String negativeAttributes) {
        this.negativeAttributes = negativeAttributes;
    }

}
