/*
 * Holds the parameters of one request as a Gson bean that extends HCIServiceRequest, filled
 * through setters and read back through getters. Every field has @Expose and none has @Since, so
 * no version setting filters them. The flags and the count take the values named by their
 * DefaultValue annotations, while pid, rect and ring stay null until set.
 */
package de.talnolor.hci.model;

import de.talnolor.gson.annotations.DefaultValue;
import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

public class HCIServiceRequest_JourneyTree extends HCIServiceRequest {

    @Expose
    private String pid;

    @DefaultValue("false")
    @Expose
    private Boolean getParent = false;

    /**
     * An Integer, not a flag like its neighbours, starting at -1; setting null makes Gson omit it.
     */
    @DefaultValue("-1")
    @Expose
    private Integer getChilds = -1;

    @DefaultValue("false")
    @Expose
    private Boolean getStatus = false;

    @DefaultValue("false")
    @Expose
    private Boolean getHIM = false;

    /**
     * rect and ring are independent: nothing checks that only one is set, and Gson writes
     * whichever is non-null.
     */
    @Expose
    private HCIGeoRect rect;

    @Expose
    private HCIGeoRing ring;

    /**
     * Starts empty, so Gson writes [] unless a setter replaces it with null.
     */
    @Expose
    private List<HCIJourneyFilter> jnyFltrL = new ArrayList<>();

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public Boolean getGetParent() {
        return getParent;
    }

    public void setGetParent(Boolean getParent) {
        this.getParent = getParent;
    }

    public Integer getGetChilds() {
        return getChilds;
    }

    public void setGetChilds(Integer getChilds) {
        this.getChilds = getChilds;
    }

    public Boolean getGetStatus() {
        return getStatus;
    }

    public void setGetStatus(Boolean getStatus) {
        this.getStatus = getStatus;
    }

    public Boolean getGetHIM() {
        return getHIM;
    }

    public void setGetHIM(Boolean getHIM) {
        this.getHIM = getHIM;
    }

    public HCIGeoRect getRect() {
        return rect;
    }

    public void setRect(HCIGeoRect rect) {
        this.rect = rect;
    }

    public HCIGeoRing getRing() {
        return ring;
    }

    public void setRing(HCIGeoRing ring) {
        this.ring = ring;
    }

    /**
     * Returns the live list; edits through it change this request.
     */
    public List<HCIJourneyFilter> getJnyFltrL() {
        return jnyFltrL;
    }

    /**
     * Stores the caller's list reference without copying.
     */
    public void setJnyFltrL(List<HCIJourneyFilter> jnyFltrL) {
        this.jnyFltrL = jnyFltrL;
    }
}
