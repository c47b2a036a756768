/*
 * Holds the GisRoute request parameters as exposed Gson fields: two HCILocation endpoints, a date
 * and a time, a list of HCIGisFilter entries, HCIGisType and HCIGisRouteMode enums, and several
 * Boolean switches. There are no @Since markers, and the JSON keys follow the field names.
 * Accessors only read or replace fields and never check how the values combine.
 */
package de.talnolor.hci.model;

import de.talnolor.gson.annotations.DefaultValue;
import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

public class HCIServiceRequest_GisRoute extends HCIServiceRequest
{
    @Expose
    @DefaultValue("true")
    private Boolean getDescription = true;

    @Expose
    @DefaultValue("true")
    private Boolean getPolyline = true;

    @Expose
    private HCILocation depLoc;

    @Expose
    private HCILocation arrLoc;

    @Expose
    private String date;

    @Expose
    private String time;

    @Expose
    @DefaultValue("false")
    private Boolean frwd = false;

    /**
     * Starts empty and is returned as the same instance, so adding filters through getGisFltrL
     * changes what gets serialized.
     */
    @Expose
    private List<HCIGisFilter> gisFltrL = new ArrayList<>();

    @Expose
    @DefaultValue("U")
    private HCIGisType type = HCIGisType.U;

    @Expose
    @DefaultValue("U")
    private HCIGisRouteMode mode = HCIGisRouteMode.U;

    /**
     * Like the locations, date and time, gisCtx starts null and is omitted from default Gson
     * output until set.
     */
    @Expose
    private String gisCtx;

    @Expose
    @DefaultValue("false")
    private Boolean getEco = false;

    public Boolean getGetDescription()
    {
        return getDescription;
    }

    public void setGetDescription(Boolean getDescription)
    {
        this.getDescription = getDescription;
    }

    public Boolean getGetPolyline()
    {
        return getPolyline;
    }

    public void setGetPolyline(Boolean getPolyline)
    {
        this.getPolyline = getPolyline;
    }

    public HCILocation getDepLoc()
    {
        return depLoc;
    }

    public void setDepLoc(HCILocation depLoc)
    {
        this.depLoc = depLoc;
    }

    public HCILocation getArrLoc()
    {
        return arrLoc;
    }

    public void setArrLoc(HCILocation arrLoc)
    {
        this.arrLoc = arrLoc;
    }

    public String getDate()
    {
        return date;
    }

    public void setDate(String date)
    {
        this.date = date;
    }

    public String getTime()
    {
        return time;
    }

    public void setTime(String time)
    {
        this.time = time;
    }

    public Boolean getFrwd()
    {
        return frwd;
    }

    public void setFrwd(Boolean frwd)
    {
        this.frwd = frwd;
    }

    public List<HCIGisFilter> getGisFltrL()
    {
        return gisFltrL;
    }

    public void setGisFltrL(List<HCIGisFilter> gisFltrL)
    {
        this.gisFltrL = gisFltrL;
    }

    public HCIGisType getType()
    {
        return type;
    }

    public void setType(HCIGisType type)
    {
        this.type = type;
    }

    public HCIGisRouteMode getMode()
    {
        return mode;
    }

    public void setMode(HCIGisRouteMode mode)
    {
        this.mode = mode;
    }

    public String getGisCtx()
    {
        return gisCtx;
    }

    public void setGisCtx(String gisCtx)
    {
        this.gisCtx = gisCtx;
    }

    public Boolean getGetEco()
    {
        return getEco;
    }

    public void setGetEco(Boolean getEco)
    {
        this.getEco = getEco;
    }
}
