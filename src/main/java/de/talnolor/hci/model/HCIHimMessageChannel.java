/*
 * Gson-mapped record used as an element of a message's pubChL list. It holds a name, two date and
 * time string pairs and an Integer list, each with a plain getter and setter.
 */
package de.talnolor.hci.model;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

/**
 * No field has an initializer except uRefL, so every String reads as null when its key is missing.
 */
public class HCIHimMessageChannel
{

    @Expose
    private String name;
    @Expose
    private String fDate;
    @Expose
    private String fTime;
    @Expose
    private String tDate;
    @Expose
    private String tTime;
    /**
     * Starts empty. The getter hands out this same list and the setter stores whatever reference
     * it is given, null included.
     */
    @Expose
    private List<Integer> uRefL = new ArrayList<Integer>();

    public String getName()
    {
        return name;
    }

    public void setName(String value)
    {
        this.name = value;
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

    public List<Integer> getURefL()
    {
        return uRefL;
    }

    public void setURefL(List<Integer> values)
    {
        this.uRefL = values;
    }

}
