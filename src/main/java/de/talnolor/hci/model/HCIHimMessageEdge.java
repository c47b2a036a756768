/*
 * Gson-mapped record holding polyX, fLocX, tLocX and icoX, a dir value, a coordinate object and an
 * Integer list, each with a plain getter and setter. No field carries @Since or @Extension, so
 * Gson version or extension settings never drop any of them.
 */
package de.talnolor.hci.model;

import de.talnolor.gson.annotations.DefaultValue;
import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

public class HCIHimMessageEdge
{

    @DefaultValue("-1")
    @Expose
    private Integer polyX = -1;
    /**
     * Starts as an empty list. The getter returns this list itself and the setter stores the
     * caller's reference without copying.
     */
    @Expose
    private List<Integer> msgRefL = new ArrayList<Integer>();
    @DefaultValue("-1")
    @Expose
    private Integer fLocX = -1;
    @DefaultValue("-1")
    @Expose
    private Integer tLocX = -1;
    /**
     * Starts at 0, unlike the neighbouring -1 fields, so an edge read without a dir key reports 0.
     */
    @DefaultValue("0")
    @Expose
    private Integer dir = 0;
    @DefaultValue("-1")
    @Expose
    private Integer icoX = -1;
    /**
     * No initializer, so the coordinate is null when absent. Callers must check before reading its
     * members.
     */
    @Expose
    private HCICoord icoCrd;

    public Integer getPolyX()
    {
        return polyX;
    }

    public void setPolyX(Integer value)
    {
        this.polyX = value;
    }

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

    public Integer getDir()
    {
        return dir;
    }

    public void setDir(Integer value)
    {
        this.dir = value;
    }

    public HCICoord getIcoCrd()
    {
        return icoCrd;
    }

    public void setIcoCrd(HCICoord value)
    {
        this.icoCrd = value;
    }

    public List<Integer> getMsgRefL()
    {
        return msgRefL;
    }

    public void setMsgRefL(List<Integer> values)
    {
        this.msgRefL = values;
    }

    public Integer getIcoX()
    {
        return icoX;
    }

    public void setIcoX(Integer value)
    {
        this.icoX = value;
    }
}
