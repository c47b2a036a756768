/*
 * Carries the parameters of a check-in journey search: a user id, a journey filter list, a
 * check-in flag and a date, time and period. Gson serializes each @Expose field by its field name.
 * The class-level @Since(1.16) excludes the type for a Gson version below 1.16.
 */
package de.talnolor.hci.model;

import de.talnolor.gson.annotations.DefaultValue;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.Since;

import java.util.ArrayList;
import java.util.List;

@Since(1.16)
public class HCIServiceRequest_CheckInJourneySearch extends HCIServiceRequest {

    @Since(1.16)
    @Expose
    private String uId;

    @Since(1.16)
    @Expose
    private List<HCIJourneyFilter> jnyFltrL = new ArrayList<>();

    @Since(1.16)
    @Expose
    @DefaultValue("true")
    private Boolean checkIn = true;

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

    public List<HCIJourneyFilter> getJnyFltrL() {
        return jnyFltrL;
    }

    public void setJnyFltrL(List<HCIJourneyFilter> jnyFltrL) {
        this.jnyFltrL = jnyFltrL;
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
