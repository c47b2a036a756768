/*
 * Carries one location plus its type, date and time, as a bean Gson fills from or writes to JSON;
 * every field stays null until it is set or read.
 */
package de.talnolor.hci.model;

import com.google.gson.annotations.Expose;

/**
 * A location with date, time and type, e.g. the position of a search on trip.
 */
public class HCILocationData {

    @Expose
    private HCILocation loc;

    @Expose
    private HCILocationDataType type;

    /**
     * Date and time are kept as the raw strings, with no parsing or check.
     */
    @Expose
    private String date;

    @Expose
    private String time;

    public HCILocation getLoc() {
        return loc;
    }

    public void setLoc(HCILocation loc) {
        this.loc = loc;
    }

    public HCILocationDataType getType() {
        return type;
    }

    public void setType(HCILocationDataType type) {
        this.type = type;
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
