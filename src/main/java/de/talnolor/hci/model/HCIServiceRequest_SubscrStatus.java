/*
 * Holds the exposed fields of a subscription-status request, each reachable through a plain getter
 * and setter that store and return the value unchanged. Its eleven fields carry the same names,
 * types, initial values and annotations as those of HCIServiceRequest_SubscrNotification. subscrId
 * starts at 0 and status at NONE, channels starts as an empty list, and the remaining eight fields
 * start null.
 */
package de.talnolor.hci.model;

import de.talnolor.gson.annotations.DefaultValue;
import com.google.gson.annotations.Expose;
import de.talnolor.gson.annotations.Extension;

import java.util.ArrayList;
import java.util.List;

public class HCIServiceRequest_SubscrStatus extends HCIServiceRequest
{

    @Expose
    private String userId;

    @Expose
    @DefaultValue("0")
    private Integer subscrId = 0;

    @Expose
    @DefaultValue("NONE")
    private HCISubscrStatus status = HCISubscrStatus.NONE;

    /**
     * Starts as an empty ArrayList, so getChannels returns a list that can be added to;
     * setChannels replaces it with the caller's reference as is.
     */
    @Expose
    private List<HCISubscrChannel> channels = new ArrayList<>();

    @Expose
    private String language;

    @Expose
    private HCISubscrCon conSubscr;

    @Expose
    private HCISubscrIntvl intvlSubscr;

    @Expose
    @Extension({"HCSS.1.11","DBNETZZUGRADAR.2"})
    private HCISubscrJourney jnySubscr;

    @Expose
    private HCISubscrRSS rssSubscr;

    @Expose
    @Extension({"HCSS.1.11","DBNETZZUGRADAR.2"})
    private HCISubscrStatistics statSubscr;

    @Expose
    private HCISubscrEventHistory eventHistory;

    public String getUserId()
    {
        return userId;
    }

    public void setUserId(String userId)
    {
        this.userId = userId;
    }

    public Integer getSubscrId()
    {
        return subscrId;
    }

    public void setSubscrId(Integer subscrId)
    {
        this.subscrId = subscrId;
    }

    public HCISubscrStatus getStatus()
    {
        return status;
    }

    public void setStatus(HCISubscrStatus status)
    {
        this.status = status;
    }

    public List<HCISubscrChannel> getChannels()
    {
        return channels;
    }

    public void setChannels(List<HCISubscrChannel> channels)
    {
        this.channels = channels;
    }

    public String getLanguage()
    {
        return language;
    }

    public void setLanguage(String language)
    {
        this.language = language;
    }

    public HCISubscrCon getConSubscr()
    {
        return conSubscr;
    }

    public void setConSubscr(HCISubscrCon conSubscr)
    {
        this.conSubscr = conSubscr;
    }

    public HCISubscrIntvl getIntvlSubscr()
    {
        return intvlSubscr;
    }

    public void setIntvlSubscr(HCISubscrIntvl intvlSubscr)
    {
        this.intvlSubscr = intvlSubscr;
    }

    public HCISubscrJourney getJnySubscr()
    {
        return jnySubscr;
    }

    public void setJnySubscr(HCISubscrJourney jnySubscr)
    {
        this.jnySubscr = jnySubscr;
    }

    public HCISubscrRSS getRssSubscr()
    {
        return rssSubscr;
    }

    public void setRssSubscr(HCISubscrRSS rssSubscr)
    {
        this.rssSubscr = rssSubscr;
    }

    public HCISubscrStatistics getStatSubscr()
    {
        return statSubscr;
    }

    public void setStatSubscr(HCISubscrStatistics statSubscr)
    {
        this.statSubscr = statSubscr;
    }

    /**
     * Returns eventHistory as stored, which is null until setEventHistory runs.
     */
    public HCISubscrEventHistory getEventHistory()
    {
        return eventHistory;
    }

    public void setEventHistory(HCISubscrEventHistory eventHistory)
    {
        this.eventHistory = eventHistory;
    }
}
