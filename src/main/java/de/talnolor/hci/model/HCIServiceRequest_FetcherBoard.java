/*
 * Carries the parameters of the FetcherBoard request as exposed Gson fields, laid out like
 * HCIServiceRequest_FeederBoard except that dTimeS replaces aTimeS. Serialization works on the
 * fields rather than the accessors, so each JSON key is the exact field name. There are no @Since
 * markers to filter fields by version. The accessors are plain reads and assignments with no
 * checks.
 */
package de.talnolor.hci.model;

import de.talnolor.gson.annotations.DefaultValue;
import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

public class HCIServiceRequest_FetcherBoard extends HCIServiceRequest
{
    @Expose
    private HCILocation loc;

    @Expose
    private HCILocation dirLoc;

    @Expose
    private String jid;

    @Expose
    private String date;

    /**
     * dTimeS is serialized under that exact spelling. Its getter and setter capitalize it as
     * DTimeS, which does not affect the key.
     */
    @Expose
    private String dTimeS;

    @Expose
    private String dateB;

    @Expose
    private String dateE;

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
     * The getter hands out this live list rather than a copy, so callers can add filters in place.
     * A setter call with another list swaps the reference.
     */
    @Expose
    private List<HCIJourneyFilter> jnyFltrL = new ArrayList<>();

    /**
     * getPasslist is the only Boolean here that starts true, so turning it off needs an explicit
     * setGetPasslist(false).
     */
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

    public Boolean getGetPasslist()
    {
        return getPasslist;
    }

    public void setGetPasslist(Boolean getPasslist)
    {
        this.getPasslist = getPasslist;
    }

    public String getDTimeS()
    {
        return dTimeS;
    }

    public void setDTimeS(String dTimeS)
    {
        this.dTimeS = dTimeS;
    }

}
