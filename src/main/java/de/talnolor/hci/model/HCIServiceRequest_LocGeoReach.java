package de.talnolor.hci.model;

import de.talnolor.gson.annotations.DefaultValue;
import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

/**
 * Request body for a reach search from a single location. loc, date and time start null, while
 * direction, transfer limit, duration, period and filterEndWalks have defaults.
 */
public class HCIServiceRequest_LocGeoReach extends HCIServiceRequest {

    /**
     * Single Location (id, lid, coord)
     */
    @Expose
    private HCILocation loc;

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
     * Defines whether tour is to be carried forward or backwards.
     */
    @DefaultValue("true")
    @Expose
    private Boolean frwd = true;

    /**
     * Defines the maximum number of transfers to be taken into account in a tour.
     */
    @DefaultValue("1")
    @Expose
    private Integer maxChg = 1;

    /**
     * Defines the maximum travel time of a tour in minutes.
     */
    @DefaultValue("60")
    @Expose
    private Integer maxDur = 60;

    /**
     * List of JourneyFilter
     */
    @Expose
    private List<HCIJourneyFilter> jnyFltrL = new ArrayList<HCIJourneyFilter>();

    /**
     * Indicates the number of hours around the current time information (e.g. departures), which is required for a particular location.
     */
    @DefaultValue("0")
    @Expose
    private Integer period = 0;

    /**
     * False is the default so the tour leads by default only to stations, the provide transport offerings, true leads to all ways.
     */
    @DefaultValue("false")
    @Expose
    private Boolean filterEndWalks = false;

    public HCILocation getLoc() {
        return loc;
    }

    public void setLoc(HCILocation loc) {
        this.loc = loc;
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

    public Boolean getFrwd() {
        return frwd;
    }

    public void setFrwd(Boolean frwd) {
        this.frwd = frwd;
    }

    public Integer getMaxChg() {
        return maxChg;
    }

    public void setMaxChg(Integer maxChg) {
        this.maxChg = maxChg;
    }

    /**
     * In minutes, default 60. Together with maxChg starting at 1, a request left at its defaults
     * asks for tours of up to 60 minutes with at most one transfer.
     */
    public Integer getMaxDur() {
        return maxDur;
    }

    public void setMaxDur(Integer maxDur) {
        this.maxDur = maxDur;
    }

    /**
     * Returns the held list, not a copy; adding filters to it changes this request.
     */
    public List<HCIJourneyFilter> getJnyFltrL() {
        return jnyFltrL;
    }

    /**
     * Stores the reference as is; null replaces the empty default list.
     */
    public void setJnyFltrL(List<HCIJourneyFilter> jnyFltrL) {
        this.jnyFltrL = jnyFltrL;
    }

    /**
     * Defaults to 0 here, whereas LocDetails and LocGeoPos start period at -1.
     */
    public Integer getPeriod() {
        return period;
    }

    public void setPeriod(Integer period) {
        this.period = period;
    }

    public Boolean getFilterEndWalks() {
        return filterEndWalks;
    }

    public void setFilterEndWalks(Boolean filterEndWalks) {
        this.filterEndWalks = filterEndWalks;
    }
}
