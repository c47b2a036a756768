/*
 * Carries the parameters of one request as a Gson bean extending HCIServiceRequest, filled through
 * setters and read back through getters that return stored values as they are. Every field has
 * @Expose, so a Gson that excludes unexposed fields still writes it. No field or class here has
 * @Since, so a Gson version setting never filters them out. Initializers match each DefaultValue
 * annotation, so unset flags and indexes hold those values, while the location, name, date and
 * time fields stay null until set.
 */
package de.talnolor.hci.model;

import de.talnolor.gson.annotations.DefaultValue;
import com.google.gson.annotations.Expose;

public class HCIServiceRequest_JourneyDetails extends HCIServiceRequest {

    /**
     * These strings are stored unchanged with no format check, and stay null, and so are absent
     * from Gson output, until set.
     */
    @Expose
    private String jid;

    @Expose
    private String name;

    @Expose
    private String date;

    /**
     * The index starts at -1 instead of null, so Gson writes it even when the caller never sets
     * it; aIdx below starts the same way.
     */
    @DefaultValue("-1")
    @Expose
    private Integer dIdx = -1;

    /**
     * dLoc, dDate and dTime have no initializer, so each is null until set.
     */
    @Expose
    private HCILocation dLoc;

    @Expose
    private String dDate;

    @Expose
    private String dTime;

    @DefaultValue("-1")
    @Expose
    private Integer aIdx = -1;

    @Expose
    private HCILocation aLoc;

    @Expose
    private String aDate;

    @Expose
    private String aTime;

    /**
     * getPolyline and getPasslist start true, unlike the matching fields in other requests of this
     * package that start false.
     */
    @DefaultValue("true")
    @Expose
    private Boolean getPolyline = true;

    @DefaultValue("true")
    @Expose
    private Boolean getPasslist = true;

    @DefaultValue("false")
    @Expose
    private Boolean getAnnotations = false;

    @DefaultValue("false")
    @Expose
    private Boolean getAltCoordinates = false;

    @DefaultValue("true")
    @Expose
    private Boolean polySplitting = true;

    @DefaultValue("false")
    @Expose
    private Boolean getTrainComposition = false;

    @DefaultValue("false")
    @Expose
    private Boolean getSimpleTrainComposition = false;

    public String getJid() {
        return jid;
    }

    public void setJid(String jid) {
        this.jid = jid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }


    /**
     * Gson reads the field, not this accessor, so the JSON key is "dIdx" under default naming even
     * though the accessor capitalizes it.
     */
    public Integer getDIdx() {
        return dIdx;
    }

    /**
     * Takes a boxed Integer, so passing null replaces the -1 default and Gson then omits the key.
     */
    public void setDIdx(Integer dIdx) {
        this.dIdx = dIdx;
    }

    public HCILocation getDLoc() {
        return dLoc;
    }

    public void setDLoc(HCILocation dLoc) {
        this.dLoc = dLoc;
    }

    public String getDDate() {
        return dDate;
    }

    public void setDDate(String dDate) {
        this.dDate = dDate;
    }

    public String getDTime() {
        return dTime;
    }

    public void setDTime(String dTime) {
        this.dTime = dTime;
    }

    public Integer getAIdx() {
        return aIdx;
    }

    public void setAIdx(Integer aIdx) {
        this.aIdx = aIdx;
    }

    public HCILocation getALoc() {
        return aLoc;
    }

    public void setALoc(HCILocation aLoc) {
        this.aLoc = aLoc;
    }

    public String getADate() {
        return aDate;
    }

    public void setADate(String aDate) {
        this.aDate = aDate;
    }

    public String getATime() {
        return aTime;
    }

    public void setATime(String aTime) {
        this.aTime = aTime;
    }

    public Boolean getGetPolyline() {
        return getPolyline;
    }

    public void setGetPolyline(Boolean getPolyline) {
        this.getPolyline = getPolyline;
    }

    public Boolean getGetAnnotations() {
        return getAnnotations;
    }

    public void setGetAnnotations(Boolean getAnnotations) {
        this.getAnnotations = getAnnotations;
    }

    public Boolean getGetAltCoordinates() {
        return getAltCoordinates;
    }

    public void setGetAltCoordinates(Boolean getAltCoordinates) {
        this.getAltCoordinates = getAltCoordinates;
    }

    /**
     * The only flag here whose accessor does not double the "get" prefix, because its field name
     * does not start with "get".
     */
    public Boolean getPolySplitting() {
        return polySplitting;
    }

    public void setPolySplitting(Boolean polySplitting) {
        this.polySplitting = polySplitting;
    }

    public Boolean getGetPasslist() {
        return getPasslist;
    }

    public void setGetPasslist(Boolean getPasslist) {
        this.getPasslist = getPasslist;
    }

    public Boolean getGetTrainComposition() {
        return getTrainComposition;
    }

    public void setGetTrainComposition(Boolean getTrainComposition) {
        this.getTrainComposition = getTrainComposition;
    }

    public Boolean getGetSimpleTrainComposition() {
        return getSimpleTrainComposition;
    }

    public void setGetSimpleTrainComposition(Boolean getSimpleTrainComposition) {
        this.getSimpleTrainComposition = getSimpleTrainComposition;
    }
}
