/*
 * Holds the parameters of a chat message search as a Gson request object: a user id, journey and
 * location filter lists, a receiver role and receiver id, an optional HCIGeoRect, and a date, time
 * and period. Callers fill it through the setters. Gson writes each @Expose field under its own
 * field name, so renaming a field changes the JSON key. The class and each field carry
 * @Since(1.16), so a Gson instance set to a version below 1.16 excludes them.
 */
package de.talnolor.hci.model;

import de.talnolor.gson.annotations.DefaultValue;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.Since;

import java.util.ArrayList;
import java.util.List;

@Since(1.16)
public class HCIServiceRequest_ChatMessageSearch extends HCIServiceRequest {

    @Since(1.16)
    @Expose
    private String uId;

    @Since(1.16)
    @Expose
    private List<HCIJourneyFilter> jnyFltrL = new ArrayList<>();

    @Since(1.16)
    @Expose
    private List<HCILocationFilter> locFltrL = new ArrayList<>();

    @Since(1.16)
    @Expose
    @DefaultValue("U")
    private HCIUserRole rcvRole = HCIUserRole.U;

    @Since(1.16)
    @Expose
    private HCIGeoRect rect;

    @Since(1.16)
    @Expose
    private String rcvUId;

    @Since(1.16)
    @Expose
    private String date;

    @Since(1.16)
    @Expose
    private String time;

    @Since(1.16)
    @Expose
    @DefaultValue("0")
    private Integer period = 0;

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

    public List<HCIJourneyFilter> getJnyFltrL() {
        return jnyFltrL;
    }

    public void setJnyFltrL(List<HCIJourneyFilter> jnyFltrL) {
        this.jnyFltrL = jnyFltrL;
    }

    public List<HCILocationFilter> getLocFltrL() {
        return locFltrL;
    }

    public void setLocFltrL(List<HCILocationFilter> locFltrL) {
        this.locFltrL = locFltrL;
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

}
