/*
 * Holds the parameters of one request, as a Gson bean that extends HCIServiceRequest, for an area
 * given as a rectangle and/or a ring. Callers set fields through the setters and read them back
 * unchanged through the getters. Every field has @Expose and none has @Since, so Gson's version
 * setting never filters them. Each initializer matches its DefaultValue annotation. That gives
 * counts, flags and enum modes a value from construction on, while rect, ring, date and time stay
 * null until set.
 */
package de.talnolor.hci.model;

import de.talnolor.gson.annotations.DefaultValue;
import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

public class HCIServiceRequest_JourneyGeoPos extends HCIServiceRequest {

    /**
     * Nothing here checks rect against ring: both may be null, and if both are set, Gson writes
     * both.
     */
    @Expose
    private HCIGeoRect rect;

    @Expose
    private HCIGeoRing ring;

    @Expose
    private String date;

    @Expose
    private String time;

    /**
     * Both lists start empty, so Gson writes [] for them unless a setter replaces them with null.
     */
    @Expose
    private List<HCIJourneyFilter> jnyFltrL = new ArrayList<>();

    @Expose
    private List<HCILocation> locL = new ArrayList<>();

    /**
     * Starts at 1000; as a boxed Integer it can be set to null, and Gson then omits the key
     * instead of writing a number.
     */
    @DefaultValue("1000")
    @Expose
    private Integer maxJny = 1000;

    /**
     * perSize starts at 0 and perStep at 5000, matching the same pair in the journey course
     * request.
     */
    @DefaultValue("0")
    @Expose
    private Integer perSize = 0;

    @DefaultValue("5000")
    @Expose
    private Integer perStep = 5000;

    /**
     * Enum fields default to a constant instead of null, so Gson writes them even if never set.
     */
    @DefaultValue("CALC_ONLY")
    @Expose
    private HCIJourneyTrainPosMode trainPosMode = HCIJourneyTrainPosMode.CALC_ONLY;

    @DefaultValue("false")
    @Expose
    private Boolean onlyRT = false;

    @DefaultValue("false")
    @Expose
    private Boolean ageOfReport = false;

    @DefaultValue("true")
    @Expose
    private Boolean rtMsgStatus = true;

    @DefaultValue("false")
    @Expose
    private Boolean getUnmatched = false;

    @DefaultValue("N")
    @Expose
    private HCIInOutMode inOut = HCIInOutMode.N;

    /**
     * Boxed like the other flags: a null set here is stored as is, and unboxing the getter's
     * result then throws NullPointerException.
     */
    @DefaultValue("false")
    @Expose
    private Boolean getSimpleTrainComposition = false;

    @DefaultValue("0")
    @Expose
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

    /**
     * Returns the live list; filters added through it become part of this request.
     */
    public List<HCIJourneyFilter> getJnyFltrL() {
        return jnyFltrL;
    }

    /**
     * Stores the reference without copying, so the caller and this request share one list.
     */
    public void setJnyFltrL(List<HCIJourneyFilter> jnyFltrL) {
        this.jnyFltrL = jnyFltrL;
    }

    public Integer getMaxJny() {
        return maxJny;
    }

    public void setMaxJny(Integer maxJny) {
        this.maxJny = maxJny;
    }

    public Integer getPerSize() {
        return perSize;
    }

    public void setPerSize(Integer perSize) {
        this.perSize = perSize;
    }

    public Integer getPerStep() {
        return perStep;
    }

    public void setPerStep(Integer perStep) {
        this.perStep = perStep;
    }

    public HCIJourneyTrainPosMode getTrainPosMode() {
        return trainPosMode;
    }

    public void setTrainPosMode(HCIJourneyTrainPosMode trainPosMode) {
        this.trainPosMode = trainPosMode;
    }

    public Boolean getOnlyRT() {
        return onlyRT;
    }

    public void setOnlyRT(Boolean onlyRT) {
        this.onlyRT = onlyRT;
    }

    public Boolean getAgeOfReport() {
        return ageOfReport;
    }

    public void setAgeOfReport(Boolean ageOfReport) {
        this.ageOfReport = ageOfReport;
    }

    public Boolean getRtMsgStatus() {
        return rtMsgStatus;
    }

    public void setRtMsgStatus(Boolean rtMsgStatus) {
        this.rtMsgStatus = rtMsgStatus;
    }

    public Boolean getGetUnmatched() {
        return getUnmatched;
    }

    public void setGetUnmatched(Boolean getUnmatched) {
        this.getUnmatched = getUnmatched;
    }

    public HCIInOutMode getInOut() {
        return inOut;
    }

    public void setInOut(HCIInOutMode inOut) {
        this.inOut = inOut;
    }

    /**
     * Returns the live location list, so adding to the result changes this request directly.
     */
    public List<HCILocation> getLocL() {
        return locL;
    }

    /**
     * Passing null replaces the empty default, and Gson then omits locL from its output.
     */
    public void setLocL(List<HCILocation> locL) {
        this.locL = locL;
    }

    public Boolean getGetSimpleTrainComposition() {
        return getSimpleTrainComposition;
    }

    public void setGetSimpleTrainComposition(Boolean getSimpleTrainComposition) {
        this.getSimpleTrainComposition = getSimpleTrainComposition;
    }

    /**
     * Starts at 0 and is written as 0 unless set to null.
     */
    public Integer getZoom() {
        return zoom;
    }

    public void setZoom(Integer zoom) {
        this.zoom = zoom;
    }
}
