/*
 * Holds one traffic message: tmid, name, desc, the integers icoX and locX, an avoided flag, an
 * HCIPolylineGroup and a list of HCIMessageTagType tags. Scalar fields carry defaults through both
 * an initializer and a DefaultValue annotation of the same value.
 */
package de.talnolor.hci.model;

import de.talnolor.gson.annotations.DefaultValue;
import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

/**
 * A traffic message on a GIS route.
 */
public class HCITrafficMessage {

    /**
     * tmid, icoX and locX all start at -1 and avoided at false, each matching its DefaultValue, so
     * a message built through the no-argument constructor and read without those keys keeps these
     * values.
     */
    @DefaultValue("-1")
    @Expose
    private Integer tmid = -1;

    @Expose
    private String name;

    @Expose
    private String desc;

    @DefaultValue("-1")
    @Expose
    private Integer icoX = -1;

    @DefaultValue("-1")
    @Expose
    private Integer locX = -1;

    /**
     * A Boolean object, so setAvoided(null) or an explicit null in the input leaves it null;
     * getAvoided then returns null, and unboxing that to boolean throws NullPointerException.
     */
    @DefaultValue("false")
    @Expose
    private Boolean avoided = false;

    @Expose
    private HCIPolylineGroup polyG;

    /**
     * Starts empty and is returned live by getTagL; setTagL keeps the caller's list without
     * copying.
     */
    @Expose
    private List<HCIMessageTagType> tagL = new ArrayList<HCIMessageTagType>();

    public Integer getTmid() {
        return tmid;
    }

    public void setTmid(Integer tmid) {
        this.tmid = tmid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public Integer getIcoX() {
        return icoX;
    }

    public void setIcoX(Integer icoX) {
        this.icoX = icoX;
    }

    public Integer getLocX() {
        return locX;
    }

    public void setLocX(Integer locX) {
        this.locX = locX;
    }

    public Boolean getAvoided() {
        return avoided;
    }

    public void setAvoided(Boolean avoided) {
        this.avoided = avoided;
    }

    public HCIPolylineGroup getPolyG() {
        return polyG;
    }

    public void setPolyG(HCIPolylineGroup polyG) {
        this.polyG = polyG;
    }

    public List<HCIMessageTagType> getTagL() {
        return tagL;
    }

    public void setTagL(List<HCIMessageTagType> tagL) {
        this.tagL = tagL;
    }
}
