/*
 * Holds one group of request configuration options as a plain mutable bean that Gson reads and
 * writes. Every field carries @Expose, so all of them take part when Gson is set to honour that
 * annotation. Boolean flags start as false, the id as 0, the filter list as an empty list and the
 * two string modes as null. Nothing here checks or links the values, so each setter simply
 * replaces one field.
 */
package de.talnolor.hci.model;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

public class HCIRequestConfigGroup {

    /**
     * Boxed types are used throughout, so a setter can store null in place of these defaults; code
     * that unboxes a getter result, as in if (group.getShow()), then throws NullPointerException.
     */
    @Expose
    private Integer id = 0;

    @Expose
    private Boolean show = false;

    @Expose
    private Boolean historical = false;

    @Expose
    private Boolean realtime = false;

    @Expose
    private Boolean details = false;

    @Expose
    private Boolean reqJourneyDetails = false;

    @Expose
    private Boolean reqJourneyMatch = false;

    @Expose
    private Boolean reqStationBoard = false;

    @Expose
    private Boolean trainname = false;

    @Expose
    private Boolean realTrainname = false;

    @Expose
    private Boolean showConst = false;

    @Expose
    private Boolean showDist = false;

    /**
     * Starts as an empty ArrayList rather than null, so callers can add filters to a fresh object
     * without first calling the setter.
     */
    @Expose
    private List<HCIJourneyFilter> jnyFltrL = new ArrayList<HCIJourneyFilter>();

    /**
     * No initializer, so unlike the flags above both string fields stay null until they are set or
     * read from JSON.
     */
    @Expose
    private String trainNameMode;

    @Expose
    private String trainDelays;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Boolean getShow() {
        return show;
    }

    public void setShow(Boolean show) {
        this.show = show;
    }

    public Boolean getHistorical() {
        return historical;
    }

    public void setHistorical(Boolean historical) {
        this.historical = historical;
    }

    public Boolean getRealtime() {
        return realtime;
    }

    public void setRealtime(Boolean realtime) {
        this.realtime = realtime;
    }

    public Boolean getDetails() {
        return details;
    }

    public void setDetails(Boolean details) {
        this.details = details;
    }

    public Boolean getReqJourneyDetails() {
        return reqJourneyDetails;
    }

    public void setReqJourneyDetails(Boolean reqJourneyDetails) {
        this.reqJourneyDetails = reqJourneyDetails;
    }

    public Boolean getReqJourneyMatch() {
        return reqJourneyMatch;
    }

    public void setReqJourneyMatch(Boolean reqJourneyMatch) {
        this.reqJourneyMatch = reqJourneyMatch;
    }

    public Boolean getReqStationBoard() {
        return reqStationBoard;
    }

    public void setReqStationBoard(Boolean reqStationBoard) {
        this.reqStationBoard = reqStationBoard;
    }

    public Boolean getTrainname() {
        return trainname;
    }

    public void setTrainname(Boolean trainname) {
        this.trainname = trainname;
    }

    public Boolean getRealTrainname() {
        return realTrainname;
    }

    public void setRealTrainname(Boolean realTrainname) {
        this.realTrainname = realTrainname;
    }

    /**
     * Returns the stored list itself, so adding to or clearing the result changes this object;
     * likewise setJnyFltrL keeps the caller's list rather than a copy.
     */
    public List<HCIJourneyFilter> getJnyFltrL() {
        return jnyFltrL;
    }

    public void setJnyFltrL(List<HCIJourneyFilter> jnyFltrL) {
        this.jnyFltrL = jnyFltrL;
    }

    public String getTrainNameMode() {
        return trainNameMode;
    }

    public void setTrainNameMode(String trainNameMode) {
        this.trainNameMode = trainNameMode;
    }

    public String getTrainDelays() {
        return trainDelays;
    }

    public void setTrainDelays(String trainDelays) {
        this.trainDelays = trainDelays;
    }

    public Boolean getShowConst() {
        return showConst;
    }

    public void setShowConst(Boolean showConst) {
        this.showConst = showConst;
    }

    public Boolean getShowDist() {
        return showDist;
    }

    public void setShowDist(Boolean showDist) {
        this.showDist = showDist;
    }

}
