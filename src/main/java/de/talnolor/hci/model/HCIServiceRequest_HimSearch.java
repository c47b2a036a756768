/*
 * Holds the HimSearch request: two HCILocation fields, a list of HCIHimFilter entries, a result
 * limit, and a group of date, time, comp, dept and daily strings, all exposed to Gson without
 * @Since markers. The JSON keys are the field names, because Gson reads the fields and ignores the
 * accessors. Each setter stores its argument as given, and each getter returns the stored
 * reference.
 */
package de.talnolor.hci.model;

import de.talnolor.gson.annotations.DefaultValue;
import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

public class HCIServiceRequest_HimSearch extends HCIServiceRequest
{
    @Expose
    private HCILocation stLoc;

    @Expose
    private HCILocation dirLoc;

    /**
     * Starts empty, so a fresh request sends an empty array. The getter exposes the live list, not
     * a copy.
     */
    @Expose
    private List<HCIHimFilter> himFltrL = new ArrayList<>();

    @Expose
    @DefaultValue("false")
    private Boolean onlyHimId = false;

    @Expose
    @DefaultValue("100")
    private Integer maxNum = 100;

    /**
     * The eight String fields from dateB to dailyE start null and are not parsed or compared here,
     * so any text passes through unchanged.
     */
    @Expose
    private String dateB;

    @Expose
    private String dateE;

    @Expose
    private String timeB;

    @Expose
    private String timeE;

    @Expose
    private String comp;

    @Expose
    private String dept;

    @Expose
    private String dailyB;

    @Expose
    private String dailyE;

    @Expose
    @DefaultValue("false")
    private Boolean onlyToday = false;

    public HCILocation getStLoc()
    {
        return stLoc;
    }

    public void setStLoc(HCILocation stLoc)
    {
        this.stLoc = stLoc;
    }

    public HCILocation getDirLoc()
    {
        return dirLoc;
    }

    public void setDirLoc(HCILocation dirLoc)
    {
        this.dirLoc = dirLoc;
    }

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

    public String getComp()
    {
        return comp;
    }

    public void setComp(String comp)
    {
        this.comp = comp;
    }

    public String getDept()
    {
        return dept;
    }

    public void setDept(String dept)
    {
        this.dept = dept;
    }

    public String getDailyB()
    {
        return dailyB;
    }

    public void setDailyB(String dailyB)
    {
        this.dailyB = dailyB;
    }

    public String getDailyE()
    {
        return dailyE;
    }

    public void setDailyE(String dailyE)
    {
        this.dailyE = dailyE;
    }

    public Boolean getOnlyToday()
    {
        return onlyToday;
    }

    public void setOnlyToday(Boolean onlyToday)
    {
        this.onlyToday = onlyToday;
    }

}
