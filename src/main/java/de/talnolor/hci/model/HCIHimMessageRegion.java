/*
 * Gson-mapped record with a name, a polyX starting at -1, a Boolean list, a coordinate, an Integer
 * list and an icoX starting at -1, each with a plain getter and setter.
 */
package de.talnolor.hci.model;

import de.talnolor.gson.annotations.DefaultValue;
import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

public class HCIHimMessageRegion
{

    @Expose
    private String name;
    @DefaultValue("-1")
    @Expose
    private Integer polyX = -1;
    /**
     * A list of Boolean rather than a single flag, starting empty. Nothing links its length to
     * polyX or msgRefL, so callers must not assume the sizes match.
     */
    @Expose
    private List<Boolean> polyTypeL = new ArrayList<Boolean>();
    /**
     * Null when the input has no coordinate, since there is no initializer.
     */
    @Expose
    private HCICoord icoCrd;
    /**
     * Starts empty. The getter returns the live list, and the setter replaces it by reference,
     * null included.
     */
    @Expose
    private List<Integer> msgRefL = new ArrayList<Integer>();
    @DefaultValue("-1")
    @Expose
    private Integer icoX = -1;

    public String getName()
    {
        return name;
    }

    public void setName(String value)
    {
        this.name = value;
    }

    public Integer getPolyX()
    {
        return polyX;
    }

    public void setPolyX(Integer value)
    {
        this.polyX = value;
    }

    public List<Boolean> getPolyTypeL()
    {
        return polyTypeL;
    }

    public void setPolyTypeL(List<Boolean> values)
    {
        this.polyTypeL = values;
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
