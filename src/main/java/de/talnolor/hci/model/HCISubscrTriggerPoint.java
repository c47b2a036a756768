/*
 * Holds a location, a time string and an Integer proc as a Gson data object whose exposed fields
 * map one to one onto JSON keys.
 */
package de.talnolor.hci.model;

import com.google.gson.annotations.Expose;

public class HCISubscrTriggerPoint {

    @Expose
    private HCILocation loc;
    @Expose
    private String time;
    /**
     * Starts at 0 rather than null, so a trigger point read without a proc key reads back 0.
     */
    @Expose
    private Integer proc = 0;

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public HCILocation getLoc() {
        return loc;
    }

    public void setLoc(HCILocation loc) {
        this.loc = loc;
    }

    public Integer getProc() {
        return proc;
    }

    public void setProc(Integer proc) {
        this.proc = proc;
    }

}
