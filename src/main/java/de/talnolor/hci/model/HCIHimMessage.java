/*
 * Plain data holder for one message record that Gson maps to and from JSON. Every field carries
 * @Expose, so each one takes part when Gson is built to skip unexposed fields. Each field has a
 * getter and setter that read or store it with no checks or conversion. Dates and times stay raw
 * strings, and numbers and flags are boxed, so any of them can be null. The later fields also
 * carry @Extension naming two values, and three of those lists carry @Since(1.16) as well.
 */
package de.talnolor.hci.model;

import de.talnolor.gson.annotations.DefaultValue;
import com.google.gson.annotations.Expose;
import de.talnolor.gson.annotations.Extension;
import com.google.gson.annotations.Since;

import java.util.ArrayList;
import java.util.List;

/**
 * Only the implicit no-argument constructor exists, and Gson uses it, so the initializers below
 * stay in place for any key missing from the JSON. A key sent as explicit null still overwrites a
 * boxed field or a list with null.
 */
public class HCIHimMessage
{

    @Expose
    private String hid;
    @DefaultValue("true")
    @Expose
    private Boolean act = true;
    @Expose
    private String pub;
    /**
     * Starts as an empty list rather than null, so a freshly built object can be iterated or
     * appended to without a null check.
     */
    @Expose
    private List<HCIHimMessageChannel> pubChL = new ArrayList<HCIHimMessageChannel>();
    @Expose
    private String head;
    @Expose
    private String lead;
    @Expose
    private String text;
    @Expose
    private String tckr;
    /**
     * Starts at -1, as do fLocX, tLocX and polyX, while prio, fIdx, tIdx, prod and cat start at 0.
     * An absent key therefore reads as -1 for the first group and 0 for the second.
     */
    @DefaultValue("-1")
    @Expose
    private Integer icoX = -1;
    @DefaultValue("0")
    @Expose
    private Integer prio = 0;
    @DefaultValue("-1")
    @Expose
    private Integer fLocX = -1;
    @DefaultValue("0")
    @Expose
    private Integer fIdx = 0;
    @DefaultValue("-1")
    @Expose
    private Integer tLocX = -1;
    @DefaultValue("0")
    @Expose
    private Integer tIdx = 0;
    @Expose
    private String altStart;
    @Expose
    private String altEnd;
    @DefaultValue("0")
    @Expose
    private Integer prod = 0;
    @Expose
    private List<Integer> affProdRefL = new ArrayList<Integer>();
    /**
     * vDays and cDays have no initializer, so they are null whenever the input omits them.
     */
    @Expose
    private HCIServiceDays vDays;
    @Expose
    private HCIServiceDays cDays;
    /**
     * All date and time fields here are kept as the strings the input carried. Nothing parses or
     * orders them, so any comparison must parse them first.
     */
    @Expose
    private String lModDate;
    @Expose
    private String lModTime;
    @Expose
    private String sDate;
    @Expose
    private String sTime;
    @Expose
    private String eDate;
    @Expose
    private String eTime;
    @Expose
    private String comp;
    @DefaultValue("0")
    @Expose
    private Integer cat = 0;
    @Expose
    private List<Integer> rRefL = new ArrayList<Integer>();
    @DefaultValue("-1")
    @Expose
    @Extension({"DBNETZZUGRADAR.1", "DBNETZZUGRADAR.2"})
    private Integer polyX = -1;
    /**
     * With a Gson built by setVersion below 1.16, this field is skipped on both read and write.
     * For example, at setVersion(1.15) edgeRefL stays the empty initial list even when the JSON
     * holds values; eventRefL and regionRefL behave the same.
     */
    @Expose
    @Extension({"DBNETZZUGRADAR.1", "DBNETZZUGRADAR.2"})
    @Since(1.16)
    private List<Integer> edgeRefL = new ArrayList<Integer>();
    @Expose
    @Extension({"DBNETZZUGRADAR.1", "DBNETZZUGRADAR.2"})
    @Since(1.16)
    private List<Integer> eventRefL = new ArrayList<Integer>();
    @Expose
    @Extension({"DBNETZZUGRADAR.1", "DBNETZZUGRADAR.2"})
    @Since(1.16)
    private List<Integer> regionRefL = new ArrayList<Integer>();
    /**
     * Boxed with a false start, so it is never null unless the input or a setter supplies null.
     * Callers that unbox it must allow for that case.
     */
    @DefaultValue("false")
    @Expose
    @Extension({"DBNETZZUGRADAR.1", "DBNETZZUGRADAR.2"})
    private Boolean displayHead = false;
    /**
     * No initializer, so this stays null unless the input or setOutput provides a value.
     */
    @Expose
    @Extension({"DBNETZZUGRADAR.1", "DBNETZZUGRADAR.2"})
    private String output;

    public String getHid()
    {
        return hid;
    }

    public void setHid(String value)
    {
        this.hid = value;
    }

    public Boolean getAct()
    {
        return act;
    }

    public void setAct(Boolean value)
    {
        this.act = value;
    }

    public String getPub()
    {
        return pub;
    }

    public void setPub(String value)
    {
        this.pub = value;
    }

    public String getHead()
    {
        return head;
    }

    public void setHead(String value)
    {
        this.head = value;
    }

    public String getLead()
    {
        return lead;
    }

    public void setLead(String value)
    {
        this.lead = value;
    }

    public String getText()
    {
        return text;
    }

    public void setText(String value)
    {
        this.text = value;
    }

    public String getTckr()
    {
        return tckr;
    }

    public void setTckr(String value)
    {
        this.tckr = value;
    }

    public Integer getIcoX()
    {
        return icoX;
    }

    public void setIcoX(Integer value)
    {
        this.icoX = value;
    }

    public Integer getPrio()
    {
        return prio;
    }

    public void setPrio(Integer value)
    {
        this.prio = value;
    }

    public Integer getFLocX()
    {
        return fLocX;
    }

    public void setFLocX(Integer value)
    {
        this.fLocX = value;
    }

    public Integer getFIdx()
    {
        return fIdx;
    }

    public void setFIdx(Integer value)
    {
        this.fIdx = value;
    }

    public Integer getTLocX()
    {
        return tLocX;
    }

    public void setTLocX(Integer value)
    {
        this.tLocX = value;
    }

    public Integer getTIdx()
    {
        return tIdx;
    }

    public void setTIdx(Integer value)
    {
        this.tIdx = value;
    }

    public String getAltStart()
    {
        return altStart;
    }

    public void setAltStart(String value)
    {
        this.altStart = value;
    }

    public String getAltEnd()
    {
        return altEnd;
    }

    public void setAltEnd(String value)
    {
        this.altEnd = value;
    }

    public Integer getProd()
    {
        return prod;
    }

    public void setProd(Integer value)
    {
        this.prod = value;
    }

    /**
     * Returns the stored list itself, not a copy, so changes a caller makes to it change this
     * object.
     */
    public List<Integer> getAffProdRefL()
    {
        return affProdRefL;
    }

    /**
     * Stores the given reference as is. Passing null makes the getter return null instead of an
     * empty list, and the other list setters do the same.
     */
    public void setAffProdRefL(List<Integer> values)
    {
        this.affProdRefL = values;
    }

    public HCIServiceDays getVDays()
    {
        return vDays;
    }

    public void setVDays(HCIServiceDays value)
    {
        this.vDays = value;
    }

    public HCIServiceDays getCDays()
    {
        return cDays;
    }

    public void setCDays(HCIServiceDays value)
    {
        this.cDays = value;
    }

    public String getLModDate()
    {
        return lModDate;
    }

    public void setLModDate(String value)
    {
        this.lModDate = value;
    }

    public String getLModTime()
    {
        return lModTime;
    }

    public void setLModTime(String value)
    {
        this.lModTime = value;
    }

    public String getSDate()
    {
        return sDate;
    }

    public void setSDate(String value)
    {
        this.sDate = value;
    }

    public String getSTime()
    {
        return sTime;
    }

    public void setSTime(String value)
    {
        this.sTime = value;
    }

    public String getEDate()
    {
        return eDate;
    }

    public void setEDate(String value)
    {
        this.eDate = value;
    }

    public String getETime()
    {
        return eTime;
    }

    public void setETime(String value)
    {
        this.eTime = value;
    }

    public String getComp()
    {
        return comp;
    }

    public void setComp(String value)
    {
        this.comp = value;
    }

    public Integer getCat()
    {
        return cat;
    }

    public void setCat(Integer value)
    {
        this.cat = value;
    }

    /**
     * Returns the live channel list. Adding a HCIHimMessageChannel through it changes what Gson
     * writes for this object.
     */
    public List<HCIHimMessageChannel> getPubChL()
    {
        return pubChL;
    }

    public void setPubChL(List<HCIHimMessageChannel> values)
    {
        this.pubChL = values;
    }

    public List<Integer> getRRefL()
    {
        return rRefL;
    }

    public void setRRefL(List<Integer> values)
    {
        this.rRefL = values;
    }

    public Integer getPolyX()
    {
        return polyX;
    }

    public void setPolyX(Integer value)
    {
        this.polyX = value;
    }

    public List<Integer> getEdgeRefL()
    {
        return edgeRefL;
    }

    public void setEdgeRefL(List<Integer> values)
    {
        this.edgeRefL = values;
    }

    public List<Integer> getEventRefL()
    {
        return eventRefL;
    }

    public void setEventRefL(List<Integer> values)
    {
        this.eventRefL = values;
    }

    public List<Integer> getRegionRefL()
    {
        return regionRefL;
    }

    public void setRegionRefL(List<Integer> values)
    {
        this.regionRefL = values;
    }

    public Boolean getDisplayHead()
    {
        return displayHead;
    }

    public void setDisplayHead(Boolean value)
    {
        this.displayHead = value;
    }

    public String getOutput()
    {
        return output;
    }

    public void setOutput(String output)
    {
        this.output = output;
    }
}
