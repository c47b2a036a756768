package de.talnolor.hci.model;

import de.talnolor.gson.annotations.DefaultValue;
import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

/**
 * Request body for location details. Every field marked Expose is serialized, and each initializer
 * equals its DefaultValue annotation, so keep the two in step when changing a default. Boolean and
 * Integer fields are wrapper types, so a setter can also store null.
 */
public class HCIServiceRequest_LocDetails extends HCIServiceRequest {

    /**
     * List of Locations (LID, COORD, MCID, RMCID).
     */
    @Expose
    private List<HCILocation> locL = new ArrayList<HCILocation>();

    /**
     * Return TALNOLOR lookup result attributes.
     */
    @DefaultValue("true")
    @Expose
    private Boolean getAttributes = true;


    /**
     * Returns all assigned icons of the stop at one request.
     */
    @DefaultValue("true")
    @Expose
    private Boolean getIcons = true;

    /**
     * True: separates info texts in browser-specific texts text and Smartphone variant textS. False: no separation, an info text variant only in text.
     */
    @DefaultValue("true")
    @Expose
    private Boolean getInfotexts = true;

    /**
     * Return all the products of a location.
     */
    @DefaultValue("true")
    @Expose
    private Boolean getProducts = true;

    /**
     * if set to true a JourneyGrid is returned.
     */
    @DefaultValue("false")
    @Expose
    private Boolean getInfoGrids = false;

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
     * Request Information on hazard and disruption messages (HIM).
     */
    @DefaultValue("true")
    @Expose
    private Boolean getHIM = true;

    /**
     * Request Event-information.
     */
    @DefaultValue("false")
    @Expose
    private Boolean getEvents = false;

    /**
     * Off by default, like getInfoGrids and getEvents. getAttributes, getIcons, getInfotexts,
     * getProducts and getHIM start as true.
     */
    @DefaultValue("false")
    @Expose
    private Boolean getRoutes = false;


    /**
     * Returns the same list the request holds, not a copy; adding to it changes this request's
     * content.
     */
    public List<HCILocation> getLocL() {
        return locL;
    }

    /**
     * Stores the given reference as is; passing null replaces the empty default list with null.
     */
    public void setLocL(List<HCILocation> locL) {
        this.locL = locL;
    }

    public Boolean getGetAttributes() {
        return getAttributes;
    }

    public void setGetAttributes(Boolean getAttributes) {
        this.getAttributes = getAttributes;
    }

    public Boolean getGetIcons() {
        return getIcons;
    }

    public void setGetIcons(Boolean getIcons) {
        this.getIcons = getIcons;
    }

    public Boolean getGetInfotexts() {
        return getInfotexts;
    }

    public void setGetInfotexts(Boolean getInfotexts) {
        this.getInfotexts = getInfotexts;
    }

    public Boolean getGetProducts() {
        return getProducts;
    }

    public void setGetProducts(Boolean getProducts) {
        this.getProducts = getProducts;
    }

    public Boolean getGetInfoGrids() {
        return getInfoGrids;
    }

    public void setGetInfoGrids(Boolean getInfoGrids) {
        this.getInfoGrids = getInfoGrids;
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

    /**
     * Defaults to -1 here and in LocGeoPos, but to 0 in LocGeoReach and NotificationSearch.
     */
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

    public Boolean getGetHIM() {
        return getHIM;
    }

    public void setGetHIM(Boolean getHIM) {
        this.getHIM = getHIM;
    }

    public Boolean getGetEvents() {
        return getEvents;
    }

    public void setGetEvents(Boolean getEvents) {
        this.getEvents = getEvents;
    }

    public Boolean getGetRoutes() {
        return getRoutes;
    }

    public void setGetRoutes(Boolean getRoutes) {
        this.getRoutes = getRoutes;
    }
}
