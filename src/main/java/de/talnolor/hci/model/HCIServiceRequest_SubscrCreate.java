/*
 * Holds the exposed fields of a subscription-create request: a user id, a language, a pass count
 * starting at 0, a channel list starting empty, and five subscription objects of different types
 * that all start null. Each field has a plain getter and setter. The class does not check which
 * subscription objects are set, so zero, one or several may be present together.
 */
package de.talnolor.hci.model;

import de.talnolor.gson.annotations.DefaultValue;
import com.google.gson.annotations.Expose;
import de.talnolor.gson.annotations.Extension;

import java.util.ArrayList;
import java.util.List;

public class HCIServiceRequest_SubscrCreate extends HCIServiceRequest
{

    @Expose
    private String userId;

    @Expose
    private String language;

    @Expose
    @DefaultValue("0")
    private Integer nPass = 0;

    /**
     * Starts as an empty ArrayList. getChannels returns this live list, while setChannels swaps in
     * the caller's reference, null included.
     */
    @Expose
    private List<HCISubscrChannel> channels = new ArrayList<>();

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

    public String getUserId()
    {
        return userId;
    }

    public void setUserId(String userId)
    {
        this.userId = userId;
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

    public List<HCISubscrChannel> getChannels()
    {
        return channels;
    }

    public void setChannels(List<HCISubscrChannel> channels)
    {
        this.channels = channels;
    }

    /**
     * Returns the boxed value, which is 0 unless setNPass stored another value or null.
     */
    public Integer getNPass()
    {
        return nPass;
    }

    public void setNPass(Integer nPass)
    {
        this.nPass = nPass;
    }
}
