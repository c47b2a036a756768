/*
 * Carries the parameters of the FeederBoard request as a Gson bean whose exposed fields map
 * one-to-one to JSON keys named after the fields. It has no @Since markers, so Gson versioning
 * never drops any of it. It matches HCIServiceRequest_FetcherBoard field for field, except that
 * aTimeS stands where that class has dTimeS. Getters and setters only read and overwrite fields;
 * nothing checks that dates, durations or counts agree with each other.
 */
package de.talnolor.hci.model;

import de.talnolor.gson.annotations.DefaultValue;
import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

public class HCIServiceRequest_FeederBoard extends HCIServiceRequest
{
    /**
     * Reference-typed fields start null, and Gson leaves null fields out of the JSON unless
     * serializeNulls is enabled.
     */
    @Expose
    private HCILocation loc;

    @Expose
    private HCILocation dirLoc;

    @Expose
    private String jid;

    @Expose
    private String date;

    @Expose
    private String aTimeS;

    @Expose
    private String dateB;

    @Expose
    private String dateE;

    /**
     * Numeric and Boolean fields are boxed, so a setter can store null. That drops the field from
     * default output instead of sending the 0 or false default.
     */
    @Expose
    @DefaultValue("0")
    private Integer dur = 0;

    @Expose
    @DefaultValue("false")
    private Boolean per = false;

    @Expose
    @DefaultValue("0")
    private Integer maxJny = 0;

    @Expose
    @DefaultValue("0")
    private Integer minDur = 0;

    @Expose
    @DefaultValue("false")
    private Boolean stbFltrEquiv = false;

    /**
     * Starts as an empty list, so a new request serializes []. After setJnyFltrL(null),
     * getJnyFltrL returns null.
     */
    @Expose
    private List<HCIJourneyFilter> jnyFltrL = new ArrayList<>();

    @Expose
    @DefaultValue("true")
    private Boolean getPasslist = true;

    public HCILocation getLoc()
    {
        return loc;
    }

    public void setLoc(HCILocation loc)
    {
        this.loc = loc;
    }

    public String getJid()
    {
        return jid;
    }

    public void setJid(String jid)
    {
        this.jid = jid;
    }

    public HCILocation getDirLoc()
    {
        return dirLoc;
    }

    public void setDirLoc(HCILocation dirLoc)
    {
        this.dirLoc = dirLoc;
    }

    public String getDate()
    {
        return date;
    }

    public void setDate(String date)
    {
        this.date = date;
    }

    public String getDateB()
    {
        return dateB;
    }

    public void setDateB(String dateB)
    {
        this.dateB = dateB;
    }

    public String getDateE()
    {
        return dateE;
    }

    public void setDateE(String dateE)
    {
        this.dateE = dateE;
    }

    public Integer getDur()
    {
        return dur;
    }

    public void setDur(Integer dur)
    {
        this.dur = dur;
    }

    public Boolean getPer()
    {
        return per;
    }

    public void setPer(Boolean per)
    {
        this.per = per;
    }

    public Integer getMaxJny()
    {
        return maxJny;
    }

    public void setMaxJny(Integer maxJny)
    {
        this.maxJny = maxJny;
    }

    public Integer getMinDur()
    {
        return minDur;
    }

    public void setMinDur(Integer minDur)
    {
        this.minDur = minDur;
    }

    public Boolean getStbFltrEquiv()
    {
        return stbFltrEquiv;
    }

    public void setStbFltrEquiv(Boolean stbFltrEquiv)
    {
        this.stbFltrEquiv = stbFltrEquiv;
    }

    public List<HCIJourneyFilter> getJnyFltrL()
    {
        return jnyFltrL;
    }

    public void setJnyFltrL(List<HCIJourneyFilter> jnyFltrL)
    {
        this.jnyFltrL = jnyFltrL;
    }

    /**
     * These accessor names come from the field getPasslist, which is also the JSON key. Gson reads
     * fields directly, so renaming the methods leaves the wire format unchanged.
     */
    public Boolean getGetPasslist()
    {
        return getPasslist;
    }

    public void setGetPasslist(Boolean getPasslist)
    {
        this.getPasslist = getPasslist;
    }

    public String getATimeS()
    {
        return aTimeS;
    }

    public void setATimeS(String aTimeS)
    {
        this.aTimeS = aTimeS;
    }

}
