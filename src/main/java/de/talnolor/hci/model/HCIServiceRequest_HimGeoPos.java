/*
 * Describes a HimGeoPos request in which an HCIGeoRect, a list of HCIHimFilter entries, the
 * strings dateB, dateE, timeB and timeE, and several integer limits and Boolean switches are
 * exposed to Gson. The class and every field carry @Since(1.16), so the whole type disappears from
 * Gson output when the configured version is lower. Accessors simply get or set fields and
 * validate nothing.
 */
package de.talnolor.hci.model;

import de.talnolor.gson.annotations.DefaultValue;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.Since;

import java.util.ArrayList;
import java.util.List;

@Since(1.16)
public class HCIServiceRequest_HimGeoPos extends HCIServiceRequest
{
    @Expose
    @Since(1.16)
    private HCIGeoRect rect;

    /**
     * The filter list starts empty, and the getter returns that same list, so filters are added in
     * place. Passing null to setHimFltrL leaves null to serialize instead.
     */
    @Expose
    @Since(1.16)
    private List<HCIHimFilter> himFltrL = new ArrayList<>();

    @Expose
    @DefaultValue("false")
    @Since(1.16)
    private Boolean onlyHimId = false;

    @Expose
    @DefaultValue("100")
    @Since(1.16)
    private Integer maxNum = 100;

    /**
     * The four date and time strings start null, so Gson omits them from default output until a
     * setter fills them.
     */
    @Expose
    @Since(1.16)
    private String dateB;

    @Expose
    @Since(1.16)
    private String dateE;

    @Expose
    @Since(1.16)
    private String timeB;

    @Expose
    @Since(1.16)
    private String timeE;

    @Expose
    @Since(1.16)
    @DefaultValue("100")
    private Integer prio = 100;

    @Expose
    @DefaultValue("false")
    @Since(1.16)
    private Boolean getPolyLine = false;

    @Expose
    @DefaultValue("0")
    @Since(1.16)
    private Integer polyLineRes = 0;

    /**
     * dur starts at -1, the only negative default in this class. No code here treats -1 specially,
     * and the setter accepts any Integer or null.
     */
    @Expose
    @DefaultValue("-1")
    @Since(1.16)
    private Integer dur = -1;

    public Boolean getOnlyHimId()
    {
        return onlyHimId;
    }

    public void setOnlyHimId(Boolean onlyHimId)
    {
        this.onlyHimId = onlyHimId;
    }

    public List<HCIHimFilter> getHimFltrL()
    {
        return himFltrL;
    }

    public void setHimFltrL(List<HCIHimFilter> himFltrL)
    {
        this.himFltrL = himFltrL;
    }

    public Integer getMaxNum()
    {
        return maxNum;
    }

    public void setMaxNum(Integer maxNum)
    {
        this.maxNum = maxNum;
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

    public String getTimeB()
    {
        return timeB;
    }

    public void setTimeB(String timeB)
    {
        this.timeB = timeB;
    }

    public String getTimeE()
    {
        return timeE;
    }

    public void setTimeE(String timeE)
    {
        this.timeE = timeE;
    }

    public Integer getPrio()
    {
        return prio;
    }

    public void setPrio(Integer prio)
    {
        this.prio = prio;
    }

    public HCIGeoRect getRect()
    {
        return rect;
    }

    public void setRect(HCIGeoRect rect)
    {
        this.rect = rect;
    }

    public Boolean getGetPolyLine()
    {
        return getPolyLine;
    }

    public void setGetPolyLine(Boolean getPolyLine)
    {
        this.getPolyLine = getPolyLine;
    }

    public Integer getPolyLineRes()
    {
        return polyLineRes;
    }

    public void setPolyLineRes(Integer polyLineRes)
    {
        this.polyLineRes = polyLineRes;
    }

    public Integer getDur()
    {
        return dur;
    }

    public void setDur(Integer dur)
    {
        this.dur = dur;
    }

}
