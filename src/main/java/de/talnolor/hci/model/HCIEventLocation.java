/*
 * Holds a date string, a time string and two Integer fields, eventX and locX, all marked @Expose
 * with no @SerializedName. Both Integers start at -1, matching their annotated default, so they
 * stay -1 when the JSON omits them.
 */
package de.talnolor.hci.model;

import de.talnolor.gson.annotations.DefaultValue;
import com.google.gson.annotations.Expose;

public class HCIEventLocation {

    /**
     * The date and time are kept as plain strings, and no parsing or format check happens here.
     */
    @Expose
    private String date;
    @Expose
    private String time;
    @DefaultValue("-1")
    @Expose
    private Integer eventX = -1;
    @DefaultValue("-1")
    @Expose
    private Integer locX = -1;

    public Integer getEventX() {
        return eventX;
    }

    public void setEventX(Integer eventX) {
        this.eventX = eventX;
    }

    public Integer getLocX() {
        return locX;
    }

    public void setLocX(Integer locX) {
        this.locX = locX;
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

}
