/*
 * Holds the HimMatch request as fields exposed to Gson under their field names: a list of
 * HCIHimMatchFilterGroup entries, a result cap, two enum modes, integer match settings, a source
 * filter string and a set of Boolean flags. The class itself has no @Since, so Gson versioning
 * leaves it in place; only trainNameMatchFormat is tied to version 1.16. The accessors read and
 * overwrite fields without checks.
 */
package de.talnolor.hci.model;

import de.talnolor.gson.annotations.DefaultValue;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.Since;

import java.util.ArrayList;
import java.util.List;

public class HCIServiceRequest_HimMatch extends HCIServiceRequest
{
    /**
     * fltrGrpL starts as an empty list, and its getter returns that same object, so groups added
     * through it are serialized. After setFltrGrpL(null), the getter returns null.
     */
    @Expose
    private List<HCIHimMatchFilterGroup> fltrGrpL = new ArrayList<>();

    @Expose
    @DefaultValue("10000")
    private Integer maxRes = 10000;

    @Expose
    @DefaultValue("false")
    private Boolean serviceBits = false;

    @Expose
    @DefaultValue("false")
    private Boolean trainNameList = false;

    @Expose
    @DefaultValue("false")
    private Boolean passlist = false;

    @Expose
    @DefaultValue("false")
    private Boolean advanced = false;

    @Expose
    @DefaultValue("false")
    private Boolean trainFromMatch = false;

    @Expose
    @DefaultValue("INTERVAL")
    private HCIHimMatchTrainMatchMode trainMatchMode = HCIHimMatchTrainMatchMode.INTERVAL;

    @Expose
    @DefaultValue("INOUT")
    private HCIHimMatchEntryExitMode entryExitMode = HCIHimMatchEntryExitMode.INOUT;

    @Expose
    @DefaultValue("false")
    private Boolean withKw = false;

    /**
     * trainNumberMatchType starts at 1 and trainNameMatchFormat at -1. They are plain Integers, so
     * any number or null is accepted.
     */
    @Expose
    @DefaultValue("1")
    private Integer trainNumberMatchType = 1;

    /**
     * With a Gson version below 1.16, only this field is skipped while the rest of the request
     * still serializes. An object deserialized through the no-arg constructor then keeps -1 here.
     */
    @Expose
    @DefaultValue("-1")
    @Since(1.16)
    private Integer trainNameMatchFormat = -1;

    /**
     * msgSourceFilter has no default and is left out of default Gson output while null.
     */
    @Expose
    private String msgSourceFilter;

    @Expose
    @DefaultValue("false")
    private Boolean retResNum = false;

    public Integer getMaxRes()
    {
        return maxRes;
    }

    public void setMaxRes(Integer maxRes)
    {
        this.maxRes = maxRes;
    }

    public Boolean getServiceBits()
    {
        return serviceBits;
    }

    public void setServiceBits(Boolean serviceBits)
    {
        this.serviceBits = serviceBits;
    }

    public Boolean getTrainNameList()
    {
        return trainNameList;
    }

    public void setTrainNameList(Boolean trainNameList)
    {
        this.trainNameList = trainNameList;
    }

    public Boolean getPasslist()
    {
        return passlist;
    }

    public void setPasslist(Boolean passlist)
    {
        this.passlist = passlist;
    }

    public Boolean getAdvanced()
    {
        return advanced;
    }

    public void setAdvanced(Boolean advanced)
    {
        this.advanced = advanced;
    }

    public Boolean getTrainFromMatch()
    {
        return trainFromMatch;
    }

    public void setTrainFromMatch(Boolean trainFromMatch)
    {
        this.trainFromMatch = trainFromMatch;
    }

    public HCIHimMatchTrainMatchMode getTrainMatchMode()
    {
        return trainMatchMode;
    }

    public void setTrainMatchMode(HCIHimMatchTrainMatchMode trainMatchMode)
    {
        this.trainMatchMode = trainMatchMode;
    }

    public HCIHimMatchEntryExitMode getEntryExitMode()
    {
        return entryExitMode;
    }

    public void setEntryExitMode(HCIHimMatchEntryExitMode entryExitMode)
    {
        this.entryExitMode = entryExitMode;
    }

    public Boolean getWithKw()
    {
        return withKw;
    }

    public void setWithKw(Boolean withKw)
    {
        this.withKw = withKw;
    }

    public Integer getTrainNumberMatchType()
    {
        return trainNumberMatchType;
    }

    public void setTrainNumberMatchType(Integer trainNumberMatchType)
    {
        this.trainNumberMatchType = trainNumberMatchType;
    }

    public Integer getTrainNameMatchFormat()
    {
        return trainNameMatchFormat;
    }

    public void setTrainNameMatchFormat(Integer trainNameMatchFormat)
    {
        this.trainNameMatchFormat = trainNameMatchFormat;
    }

    public String getMsgSourceFilter()
    {
        return msgSourceFilter;
    }

    public void setMsgSourceFilter(String msgSourceFilter)
    {
        this.msgSourceFilter = msgSourceFilter;
    }

    public Boolean getRetResNum()
    {
        return retResNum;
    }

    public void setRetResNum(Boolean retResNum)
    {
        this.retResNum = retResNum;
    }

    public List<HCIHimMatchFilterGroup> getFltrGrpL()
    {
        return fltrGrpL;
    }

    public void setFltrGrpL(List<HCIHimMatchFilterGroup> fltrGrpL)
    {
        this.fltrGrpL = fltrGrpL;
    }

}
