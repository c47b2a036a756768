/*
 * Holds a subscription result with subscrId, status, channels, language and an rssAddress string,
 * mapped to JSON through Gson's @Expose.
 */
package de.talnolor.hci.model;

import de.talnolor.gson.annotations.DefaultValue;
import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

public class HCISubscrResultRSS
{

	@DefaultValue("0")
	@Expose
    private Integer subscrId = 0;
    @Expose
    private HCISubscrStatus status;
    @Expose
    private List<HCISubscrChannel> channels = new ArrayList<HCISubscrChannel>();
    @Expose
    private String language;
    @Expose
    private String rssAddress;

    public Integer getSubscrId() {
        return subscrId;
    }

    public void setSubscrId(Integer value) {
        this.subscrId = value;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String value) {
        this.language = value;
    }

    public List<HCISubscrChannel> getChannels() {
        return channels;
    }

    public void setChannels(List<HCISubscrChannel> value) {
        this.channels = value;
    }

    /**
     * Returns the stored string unchanged; no format check is made on it.
     */
    public String getRssAddress() {
        return rssAddress;
    }

    public void setRssAddress(String value) {
        this.rssAddress = value;
    }

    public HCISubscrStatus getStatus() {
        return status;
    }

    public void setStatus(HCISubscrStatus value) {
        this.status = value;
    }

}
