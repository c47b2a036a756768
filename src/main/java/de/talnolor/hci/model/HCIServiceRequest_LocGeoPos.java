package de.talnolor.hci.model;

import de.talnolor.gson.annotations.DefaultValue;
import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

/**
 * Request body for a geographic location search by rectangle or ring. Both start null and are set
 * independently; the class itself requires neither.
 */
public class HCIServiceRequest_LocGeoPos extends HCIServiceRequest {

    /**
     * Defines a rectangular search area, which is defined by two coordinates (lower left, upper right corner).
     */
    @Expose
    private HCIGeoRect rect;

    /**
     * Defines a circular (ring) search area. Such a ring is defined by an optional starting coordinate (center), a minimum and a maximum distance in meters.
     */
    @Expose
    private HCIGeoRing ring;

    /**
     * Defines the maximum number of location to be returned. The default value is 1000.
     */
    @DefaultValue("1000")
    @Expose
    private Integer maxLoc = 1000;

    /**
     * List of LocationFilter
     */
    @Expose
    private List<HCILocationFilter> locFltrL = new ArrayList<HCILocationFilter>();

    /**
     * Request points of interest.
     */
    @DefaultValue("true")
    @Expose
    private Boolean getPOIs = true;

    /**
     * Request stops.
     */
    @DefaultValue("true")
    @Expose
    private Boolean getStops = true;

    /**
     * Request date (YYYYMMDD)
     */
    @Expose
    private String date;

    /**
     * Request time (HHMMSS)
     */
    @Expose
    private String time;

    /**
     * Indicates the number of hours around the current time information (e.g. departures), which is requested for a particular station.
     */
    @DefaultValue("-1")
    @Expose
    private Integer period = -1;

    /**
     * Transport switch
     */
    @DefaultValue("0")
    @Expose
    private Integer zoom = 0;

    /**
     * Request Event-information.
     */
    @DefaultValue("false")
    @Expose
    private Boolean getEvents = false;


    public HCIGeoRect getRect() {
        return rect;
    }

    public void setRect(HCIGeoRect rect) {
        this.rect = rect;
    }

    public HCIGeoRing getRing() {
        return ring;
    }

    public void setRing(HCIGeoRing ring) {
        this.ring = ring;
    }

    /**
     * The default of 1000 differs from LocSearch (-1) and OneFieldSearch (5), so settings copied
     * between these requests do not share one default.
     */
    public Integer getMaxLoc() {
        return maxLoc;
    }

    public void setMaxLoc(Integer maxLoc) {
        this.maxLoc = maxLoc;
    }

    /**
     * Returns the held list, not a copy; adding filters to it changes this request.
     */
    public List<HCILocationFilter> getLocFltrL() {
        return locFltrL;
    }

    /**
     * Stores the reference without copying; null replaces the empty default list.
     */
    public void setLocFltrL(List<HCILocationFilter> locFltrL) {
        this.locFltrL = locFltrL;
    }

    /**
     * getPOIs and getStops both start true here, so both are requested unless turned off;
     * LocSearch starts both as false.
     */
    public Boolean getGetPOIs() {
        return getPOIs;
    }

    public void setGetPOIs(Boolean getPOIs) {
        this.getPOIs = getPOIs;
    }

    public Boolean getGetStops() {
        return getStops;
    }

    public void setGetStops(Boolean getStops) {
        this.getStops = getStops;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public Integer getPeriod() {
        return period;
    }

    public void setPeriod(Integer period) {
        this.period = period;
    }

    public Integer getZoom() {
        return zoom;
    }

    public void setZoom(Integer zoom) {
        this.zoom = zoom;
    }

    public Boolean getGetEvents() {
        return getEvents;
    }

    public void setGetEvents(Boolean getEvents) {
        this.getEvents = getEvents;
    }
}
