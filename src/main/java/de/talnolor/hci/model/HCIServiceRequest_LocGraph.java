/*
 * Holds the parameters of a location-graph request as Gson-exposed fields: a list of locations, a
 * graph type, journey filters, four Boolean switches and a date. Each field with a @DefaultValue
 * is also initialised to that same value, so a newly built instance already matches the declared
 * defaults. Accessors pass references straight through, so the lists are shared with callers
 * rather than copied.
 */
package de.talnolor.hci.model;

import de.talnolor.gson.annotations.DefaultValue;
import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

public class HCIServiceRequest_LocGraph extends HCIServiceRequest {

    /**
     * List of Locations (LID, COORD, MCID, RMCID).
     */
    @Expose
    private List<HCILocation> locL = new ArrayList<HCILocation>();

    /**
     * Describes the calculated graph.
     */
    @DefaultValue("RT_GRAPH")
    @Expose
    private HCILocGraphType type = HCILocGraphType.RT_GRAPH;

    /**
     * List of JourneyFilter
     */
    @Expose
    private List<HCIJourneyFilter> jnyFltrL = new ArrayList<HCIJourneyFilter>();

    @DefaultValue("false")
    @Expose
    private Boolean getPasslist = false;

    @DefaultValue("true")
    @Expose
    private Boolean getProductStartEndInfo = true;

    @DefaultValue("false")
    @Expose
    private Boolean findAequivalent = false;

    @DefaultValue("true")
    @Expose
    private Boolean getInAndOut = true;

    /**
     * Request date (YYYYMMDD)
     */
    @Expose
    private String date;

    /**
     * Returns the live list, not a copy, so adding locations through it alters this request.
     */
    public List<HCILocation> getLocL() {
        return locL;
    }

    /**
     * Stores the reference as given; passing null replaces the empty default list with null.
     */
    public void setLocL(List<HCILocation> locL) {
        this.locL = locL;
    }

    public HCILocGraphType getType() {
        return type;
    }

    public void setType(HCILocGraphType type) {
        this.type = type;
    }

    public List<HCIJourneyFilter> getJnyFltrL() {
        return jnyFltrL;
    }

    public void setJnyFltrL(List<HCIJourneyFilter> jnyFltrL) {
        this.jnyFltrL = jnyFltrL;
    }

    public Boolean getGetPasslist() {
        return getPasslist;
    }

    public void setGetPasslist(Boolean getPasslist) {
        this.getPasslist = getPasslist;
    }

    public Boolean getGetProductStartEndInfo() {
        return getProductStartEndInfo;
    }

    public void setGetProductStartEndInfo(Boolean getProductStartEndInfo) {
        this.getProductStartEndInfo = getProductStartEndInfo;
    }

    public Boolean getFindAequivalent() {
        return findAequivalent;
    }

    public void setFindAequivalent(Boolean findAequivalent) {
        this.findAequivalent = findAequivalent;
    }

    public Boolean getGetInAndOut() {
        return getInAndOut;
    }

    public void setGetInAndOut(Boolean getInAndOut) {
        this.getInAndOut = getInAndOut;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
