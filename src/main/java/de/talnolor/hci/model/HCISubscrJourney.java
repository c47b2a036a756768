/*
 * Holds one journey entry as a plain Gson-mapped bean: every field carries @Expose, so Gson reads
 * and writes it when built to honour that annotation and skips it otherwise. Callers fill it
 * through the setters or by deserialising JSON. Nothing is checked or derived, and the getters
 * hand back the stored references. Locations, service days, hysteresis, trigger point and monitor
 * flags are other model types nested into the same JSON object.
 */
package de.talnolor.hci.model;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

public class HCISubscrJourney
{

	@Expose
    private String jid;
    @Expose
    private String dDate;
    @Expose
    private String dTime;
    @Expose
    private HCILocation dLoc;
    @Expose
    private String aTime;
    @Expose
    private HCILocation aLoc;
    @Expose
    private HCISubscrDays serviceDays;
    @Expose
    private HCISubscrHysteresisCon hysteresis;
    @Expose
    private List<HCISubscrMonitorFlags> monitorFlags = new ArrayList<HCISubscrMonitorFlags>();
    @Expose
    private String data;
    @Expose
    private HCISubscrTriggerPoint triggerPt;

    public String getJid() {
        return jid;
    }

    public void setJid(String value) {
        this.jid = value;
    }

    public String getDDate() {
        return dDate;
    }

    public void setDDate(String value) {
        this.dDate = value;
    }

    public String getDTime() {
        return dTime;
    }

    public void setDTime(String value) {
        this.dTime = value;
    }

    public HCILocation getDLoc() {
        return dLoc;
    }

    public void setDLoc(HCILocation value) {
        this.dLoc = value;
    }

    public String getATime() {
        return aTime;
    }

    public void setATime(String value) {
        this.aTime = value;
    }

    public HCILocation getALoc() {
        return aLoc;
    }

    public void setALoc(HCILocation value) {
        this.aLoc = value;
    }

    public HCISubscrDays getServiceDays() {
        return serviceDays;
    }

    public void setServiceDays(HCISubscrDays value) {
        this.serviceDays = value;
    }

    public HCISubscrHysteresisCon getHysteresis() {
        return hysteresis;
    }

    public void setHysteresis(HCISubscrHysteresisCon value) {
        this.hysteresis = value;
    }

    /**
     * Returns the stored list itself, so changes the caller makes to it show up in this object and
     * in later serialisation.
     */
    public List<HCISubscrMonitorFlags> getMonitorFlags() {
        return monitorFlags;
    }

    /**
     * Keeps the given reference without copying it. Passing null leaves the field null rather than
     * empty.
     */
    public void setMonitorFlags(List<HCISubscrMonitorFlags> value) {
        this.monitorFlags = value;
    }

    public String getData() {
        return data;
    }

    public void setData(String value) {
        this.data = value;
    }

    public HCISubscrTriggerPoint getTriggerPt() {
        return triggerPt;
    }

    public void setTriggerPt(HCISubscrTriggerPoint value) {
        this.triggerPt = value;
    }

}
