/*
 * Holds the parameters of one request, for an area given as a rectangle and/or a ring, as a Gson
 * bean extending HCIServiceRequest. The class and each field carry @Since(1.16), so a Gson set to
 * a lower version drops them, and every field has @Expose. Callers set values through setters, and
 * the getters return them unchanged, with lists returned live.
 */
package de.talnolor.hci.model;

import de.talnolor.gson.annotations.DefaultValue;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.Since;

import java.util.ArrayList;
import java.util.List;

@Since(1.16)
public class HCIServiceRequest_LineGeoPos extends HCIServiceRequest {

    /**
     * rect and ring are not checked against each other; Gson writes each one that is non-null.
     */
    @Expose
    @Since(1.16)
    private HCIGeoRect rect;

    @Expose
    @Since(1.16)
    private HCIGeoRing ring;

    @Expose
    @Since(1.16)
    private String date;

    @Expose
    @Since(1.16)
    private String time;

    /**
     * Starts at -1, so Gson writes -1 if the period is never set; setPeriod(null) drops the key.
     */
    @DefaultValue("-1")
    @Expose
    @Since(1.16)
    private Integer period = -1;

    /**
     * Both filter lists start empty and are written as [] unless replaced with null.
     */
    @Expose
    @Since(1.16)
    private List<HCILocationFilter> locFltrL = new ArrayList<>();

    @Expose
    @Since(1.16)
    private List<HCIJourneyFilter> jnyFltrL = new ArrayList<>();

    @DefaultValue("0")
    @Expose
    @Since(1.16)
    private Integer zoom = 0;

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

    public Integer getZoom() {
        return zoom;
    }

    public void setZoom(Integer zoom) {
        this.zoom = zoom;
    }

    public List<HCILocationFilter> getLocFltrL() {
        return locFltrL;
    }

    /**
     * Keeps the caller's reference without copying, so later changes to that list reach this
     * request.
     */
    public void setLocFltrL(List<HCILocationFilter> locFltrL) {
        this.locFltrL = locFltrL;
    }

    public List<HCIJourneyFilter> getJnyFltrL() {
        return jnyFltrL;
    }

    public void setJnyFltrL(List<HCIJourneyFilter> jnyFltrL) {
        this.jnyFltrL = jnyFltrL;
    }
}
