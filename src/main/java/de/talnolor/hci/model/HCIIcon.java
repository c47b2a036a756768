/*
 * Gson-mapped record made of three strings, three HCIColor values and one shape and one style
 * enum, each with a plain getter and setter. Only the two enum fields have starting values.
 */
package de.talnolor.hci.model;

import de.talnolor.gson.annotations.DefaultValue;
import com.google.gson.annotations.Expose;

public class HCIIcon
{

    @Expose
    private String res;
    @Expose
    private String txt;
    @Expose
    private String txtS;
    /**
     * fg, bg and brd have no initializer, so each colour is null when the input omits it, and
     * callers must check before using it.
     */
    @Expose
    private HCIColor fg;
    @Expose
    private HCIColor bg;
    @Expose
    private HCIColor brd;
    @DefaultValue("U")
    @Expose
    private HCIShapeType shp = HCIShapeType.U;
    @DefaultValue("U")
    @Expose
    private HCIStyleType sty = HCIStyleType.U;

    public String getRes()
    {
        return res;
    }

    public void setRes(String value)
    {
        this.res = value;
    }

    public String getTxt()
    {
        return txt;
    }

    public void setTxt(String value)
    {
        this.txt = value;
    }

    public String getTxtS()
    {
        return txtS;
    }

    public void setTxtS(String value)
    {
        this.txtS = value;
    }

    public HCIColor getFg()
    {
        return fg;
    }

    public void setFg(HCIColor value)
    {
        this.fg = value;
    }

    public HCIColor getBg()
    {
        return bg;
    }

    public void setBg(HCIColor value)
    {
        this.bg = value;
    }

    public HCIColor getBrd()
    {
        return brd;
    }

    public void setBrd(HCIColor value)
    {
        this.brd = value;
    }

    public HCIShapeType getShp()
    {
        return shp;
    }

    public void setShp(HCIShapeType value)
    {
        this.shp = value;
    }

    public HCIStyleType getSty()
    {
        return sty;
    }

    public void setSty(HCIStyleType value)
    {
        this.sty = value;
    }

}
