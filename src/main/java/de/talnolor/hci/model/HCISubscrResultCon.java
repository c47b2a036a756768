/*
 * Holds a subscription result with a subscrId, a status, a channel list, a language and a ctxRecon
 * string, mapped to JSON through Gson's @Expose. subscrId starts at 0 and status at
 * HCISubscrStatus.NONE, matching their @DefaultValue texts, and channels starts as an empty list.
 * language and ctxRecon stay null until set.
 */
package de.talnolor.hci.model;

import de.talnolor.gson.annotations.DefaultValue;
import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

public class HCISubscrResultCon
{

	@DefaultValue("0")
	@Expose
    private Integer subscrId = 0;
    @DefaultValue("NONE")
    @Expose
    private HCISubscrStatus status = HCISubscrStatus.NONE;
    /**
     * The getter returns this live list, and the setter stores the caller's reference as given.
     */
    @Expose
    private List<HCISubscrChannel> channels = new ArrayList<HCISubscrChannel>();
    @Expose
    private String language;
    @Expose
    private String ctxRecon;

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

    public String getCtxRecon() {
        return ctxRecon;
    }

    public void setCtxRecon(String value) {
        this.ctxRecon = value;
    }
}
