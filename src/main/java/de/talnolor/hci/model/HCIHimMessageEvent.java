/*
 * Gson-mapped record with two Integer fields that start at -1, two date and time string pairs, a
 * list of strings and a Boolean flag, each with a plain getter and setter.
 */
package de.talnolor.hci.model;

import de.talnolor.gson.annotations.DefaultValue;
import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

public class HCIHimMessageEvent
{

    @DefaultValue("-1")
    @Expose
    private Integer fLocX = -1;
    @DefaultValue("-1")
    @Expose
    private Integer tLocX = -1;
    /**
     * The four date and time fields are plain strings with no format check. Nothing here ensures
     * the f pair comes before the t pair, so code that needs that order must parse and compare
     * them itself.
     */
    @Expose
    private String fDate;
    @Expose
    private String fTime;
    @Expose
    private String tDate;
    @Expose
    private String tTime;
    /**
     * Held as strings, not integers, so each entry is kept exactly as the JSON gave it. The list
     * starts empty, and the getter returns it live.
     */
    @Expose
    private List<String> sectionNums = new ArrayList<String>();
    /**
     * Boxed and starting at false. The getter is named getIsCurrent, and an explicit JSON null
     * leaves it null, so unboxing callers must handle that case.
     */
    @DefaultValue("false")
    @Expose
    private Boolean isCurrent = false;

    public Integer getFLocX()
    {
        return fLocX;
    }

    public void setFLocX(Integer value)
    {
        this.fLocX = value;
    }

    public Integer getTLocX()
    {
        return tLocX;
    }

    public void setTLocX(Integer value)
    {
        this.tLocX = value;
    }

    public String getFDate()
    {
        return fDate;
    }

    public void setFDate(String value)
    {
        this.fDate = value;
    }

    public String getFTime()
    {
        return fTime;
    }

    public void setFTime(String value)
    {
        this.fTime = value;
    }

    public String getTDate()
    {
        return tDate;
    }

    public void setTDate(String value)
    {
        this.tDate = value;
    }

    public String getTTime()
    {
        return tTime;
    }

    public void setTTime(String value)
    {
        this.tTime = value;
    }

    public List<String> getSectionNums()
    {
        return sectionNums;
    }

    public void setSectionNums(List<String> values)
    {
        this.sectionNums = values;
    }

    public Boolean getIsCurrent()
    {
        return isCurrent;
    }

    public void setIsCurrent(Boolean value)
    {
        this.isCurrent = value;
    }

}
