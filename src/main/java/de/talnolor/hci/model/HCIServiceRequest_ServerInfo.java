/*
 * Holds the exposed flags and values of a server-info request, each with a plain getter and setter
 * that only store or return the value. Seven Boolean flags start at the value named in their
 * @DefaultValue string, getOperatorInfo starts at NONE, getProperties starts as an empty list, and
 * getInfotext starts null. The field names begin with get, so the accessors read as getGetX and
 * setGetX.
 */
package de.talnolor.hci.model;

import de.talnolor.gson.annotations.DefaultValue;
import com.google.gson.annotations.Expose;
import de.talnolor.gson.annotations.Extension;

import java.util.ArrayList;
import java.util.List;

public class HCIServiceRequest_ServerInfo extends HCIServiceRequest
{

    @Expose
    @DefaultValue("true")
    private Boolean getServerDateTime = true;

    @Expose
    @DefaultValue("true")
    private Boolean getTimeTablePeriod = true;

    @Expose
    private String getInfotext;

    @Expose
    @DefaultValue("true")
    private Boolean getEncoding = true;

    @Expose
    @DefaultValue("true")
    private Boolean getPlanrtTS = true;

    @Expose
    @DefaultValue("false")
    private Boolean getGroupLists = false;

    @Expose
    @DefaultValue("NONE")
    private HCIGetOperatorInfo getOperatorInfo = HCIGetOperatorInfo.NONE;

    /**
     * Starts as an empty ArrayList, not null. getGetProperties returns this same list, so adding
     * to the result changes what the request holds.
     */
    @Expose
    private List<String> getProperties = new ArrayList<String>();

    @Expose
    @DefaultValue("false")
    private Boolean getEuSpiritRegions = false;

    @Expose
    @DefaultValue("false")
    @Extension("DBNETZZUGRADAR.2")
    private Boolean getRegions = false;

    public Boolean getGetServerDateTime()
    {
        return getServerDateTime;
    }

    public void setGetServerDateTime(Boolean getServerDateTime)
    {
        this.getServerDateTime = getServerDateTime;
    }

    public Boolean getGetTimeTablePeriod()
    {
        return getTimeTablePeriod;
    }

    public void setGetTimeTablePeriod(Boolean getTimeTablePeriod)
    {
        this.getTimeTablePeriod = getTimeTablePeriod;
    }

    public String getGetInfotext()
    {
        return getInfotext;
    }

    public void setGetInfotext(String getInfotext)
    {
        this.getInfotext = getInfotext;
    }

    public Boolean getGetEncoding()
    {
        return getEncoding;
    }

    public void setGetEncoding(Boolean getEncoding)
    {
        this.getEncoding = getEncoding;
    }

    public Boolean getGetPlanrtTS()
    {
        return getPlanrtTS;
    }

    public void setGetPlanrtTS(Boolean getPlanrtTS)
    {
        this.getPlanrtTS = getPlanrtTS;
    }

    public Boolean getGetGroupLists()
    {
        return getGroupLists;
    }

    public void setGetGroupLists(Boolean getGroupLists)
    {
        this.getGroupLists = getGroupLists;
    }

    public HCIGetOperatorInfo getGetOperatorInfo()
    {
        return getOperatorInfo;
    }

    public void setGetOperatorInfo(HCIGetOperatorInfo getOperatorInfo)
    {
        this.getOperatorInfo = getOperatorInfo;
    }

    /**
     * Returns the live list rather than a copy; after setGetProperties(null) this returns null.
     */
    public List<String> getGetProperties()
    {
        return getProperties;
    }

    /**
     * Stores the given reference as is, replacing the initial empty list, so later changes the
     * caller makes to that list show through the request.
     */
    public void setGetProperties(List<String> getProperties)
    {
        this.getProperties = getProperties;
    }

    public Boolean getGetEuSpiritRegions()
    {
        return getEuSpiritRegions;
    }

    public void setGetEuSpiritRegions(Boolean getEuSpiritRegions)
    {
        this.getEuSpiritRegions = getEuSpiritRegions;
    }

    public Boolean getGetRegions()
    {
        return getRegions;
    }

    public void setGetRegions(Boolean getRegions)
    {
        this.getRegions = getRegions;
    }
}
