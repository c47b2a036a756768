/*
 * Carries the parameters of a check-in location search: a user id, location filters, an optional
 * HCIGeoRect, a check-in flag and a date, time and period. It has the same fields as the journey
 * search request, except that location filters replace journey filters and rect is added. Gson
 * serializes the @Expose fields by name once its version is at least 1.16.
 */
package de.talnolor.hci.model;

import de.talnolor.gson.annotations.DefaultValue;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.Since;

import java.util.ArrayList;
import java.util.List;

@Since(1.16)
public class HCIServiceRequest_CheckInLocationSearch extends HCIServiceRequest {

    @Since(1.16)
    @Expose
    private String uId;

    /**
     * Starts as an empty ArrayList, and the getter returns that same list, so callers can add
     * filters to it directly. setLocFltrL replaces the reference without copying it.
     */
    @Since(1.16)
    @Expose
    private List<HCILocationFilter> locFltrL = new ArrayList<>();

    @Since(1.16)
    @Expose
    @DefaultValue("true")
    private Boolean checkIn = true;

    @Since(1.16)
    @Expose
    private HCIGeoRect rect;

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

    public List<HCILocationFilter> getLocFltrL() {
        return locFltrL;
    }

    public void setLocFltrL(List<HCILocationFilter> locFltrL) {
        this.locFltrL = locFltrL;
    }

    public HCIGeoRect getRect() {
        return rect;
    }

    public void setRect(HCIGeoRect rect) {
        this.rect = rect;
    }

    public Boolean getCheckIn() {
        return checkIn;
    }

    public void setCheckIn(Boolean checkIn) {
        this.checkIn = checkIn;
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
