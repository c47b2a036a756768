/*
 * Collects the filters of a notification search as Gson fields: user id, geographic rectangle,
 * journey and location filter lists, date, time, period, receiver role and id, and event. Each
 * field is tagged @Since(1.16) like the class, so Gson skips them when its configured version is
 * below 1.16. Only period and rcvRole have @DefaultValue entries, and their initializers repeat
 * those values; the rest start null or as empty lists.
 */
package de.talnolor.hci.model;

import de.talnolor.gson.annotations.DefaultValue;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.Since;

import java.util.ArrayList;
import java.util.List;

@Since(1.16)
public class HCIServiceRequest_NotificationSearch extends HCIServiceRequest {

    /**
     * User-ID
     */
    @Expose
    @Since(1.16)
    private String uId;

    /**
     * Filter for geographic region
     */
    @Expose
    @Since(1.16)
    private HCIGeoRect rect;

    /**
     * Filter for Productfilter
     */
    @Expose
    @Since(1.16)
    private List<HCIJourneyFilter> jnyFltrL = new ArrayList<HCIJourneyFilter>();

    /**
     * Filter for Stopfilter
     */
    @Expose
    @Since(1.16)
    private List<HCILocationFilter> locFltrL = new ArrayList<HCILocationFilter>();

    /**
     * Request date (YYYYMMDD)
     */
    @Expose
    @Since(1.16)
    private String date;

    /**
     * Request time (HHMMSS)
     */
    @Expose
    @Since(1.16)
    private String time;

    @DefaultValue("0")
    @Expose
    @Since(1.16)
    private Integer period = 0;

    /**
     * Role of notify receiver.
     */
    @DefaultValue("U")
    @Expose
    @Since(1.16)
    private HCIUserRole rcvRole = HCIUserRole.U;

    /**
     * Recipient (U-ID)
     */
    @Expose
    @Since(1.16)
    private String rcvUId;

    /**
     * HIM-Event.
     */
    @Expose
    @Since(1.16)
    private String event;


    public String getUId() {
        return uId;
    }

    public void setUId(String uId) {
        this.uId = uId;
    }

    public HCIGeoRect getRect() {
        return rect;
    }

    public void setRect(HCIGeoRect rect) {
        this.rect = rect;
    }

    /**
     * Returns the live filter list; changes made through it show up in this request.
     */
    public List<HCIJourneyFilter> getJnyFltrL() {
        return jnyFltrL;
    }

    public void setJnyFltrL(List<HCIJourneyFilter> jnyFltrL) {
        this.jnyFltrL = jnyFltrL;
    }

    public List<HCILocationFilter> getLocFltrL() {
        return locFltrL;
    }

    /**
     * Stores the given list reference; null replaces the empty default.
     */
    public void setLocFltrL(List<HCILocationFilter> locFltrL) {
        this.locFltrL = locFltrL;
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

    public HCIUserRole getRcvRole() {
        return rcvRole;
    }

    public void setRcvRole(HCIUserRole rcvRole) {
        this.rcvRole = rcvRole;
    }

    public String getRcvUId() {
        return rcvUId;
    }

    public void setRcvUId(String rcvUId) {
        this.rcvUId = rcvUId;
    }

    public String getEvent() {
        return event;
    }

    public void setEvent(String event) {
        this.event = event;
    }
}
