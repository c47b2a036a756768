/*
 * Holds subscription result data: the shared subscrId, status, channels and language fields, then
 * a jid, departure and arrival date, time and location, a product name string and an event count.
 * The Integer and status fields start at 0 and HCISubscrStatus.NONE, in line with their
 * @DefaultValue texts, and channels starts as an empty list. Every string and location stays null
 * until set or read from JSON. Unlike HCISubscrJourney, it keeps a separate arrival date.
 */
package de.talnolor.hci.model;

import de.talnolor.gson.annotations.DefaultValue;
import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

public class HCISubscrResultJourney
{

	@DefaultValue("0")
	@Expose
    private Integer subscrId = 0;
    @DefaultValue("NONE")
    @Expose
    private HCISubscrStatus status = HCISubscrStatus.NONE;
    @Expose
    private List<HCISubscrChannel> channels = new ArrayList<HCISubscrChannel>();
    @Expose
    private String language;
    @Expose
    private String jid;
    @Expose
    private String dDate;
    @Expose
    private String dTime;
    @Expose
    private HCILocation dLoc;
    @Expose
    private String aDate;
    @Expose
    private String aTime;
    @Expose
    private HCILocation aLoc;
    @Expose
    private String prodName;
    /**
     * Starts at 0, so a result read from JSON without this key reads 0 rather than null.
     */
    @DefaultValue("0")
    @Expose
    private Integer eventCount = 0;

    public Integer getSubscrId() {
        return subscrId;
    }

    public void setSubscrId(Integer value) {
        this.subscrId = value;
    }

    public HCISubscrStatus getStatus() {
        return status;
    }

    public void setStatus(HCISubscrStatus value) {
        this.status = value;
    }

    public List<HCISubscrChannel> getChannels() {
        return channels;
    }

    public void setChannels(List<HCISubscrChannel> value) {
        this.channels = value;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String value) {
        this.language = value;
    }

    public String getJid() {
        return jid;
    }

    /**
     * Stores jid as given. Nothing here ties it to the date, time or location fields, so callers
     * must keep them consistent themselves.
     */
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

    public String getADate() {
        return aDate;
    }

    public void setADate(String value) {
        this.aDate = value;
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

    public Integer getEventCount() {
        return eventCount;
    }

    public void setEventCount(Integer value) {
        this.eventCount = value;
    }

    public String getProdName() {
        return prodName;
    }

    public void setProdName(String value) {
        this.prodName = value;
    }

}
