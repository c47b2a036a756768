/*
 * Holds the parameters of one request as a Gson bean that extends HCIServiceRequest; callers fill
 * it through the setters, and the getters return the stored values and references unchanged. Every
 * field carries @Expose, so a Gson built to skip unexposed fields still reads and writes it. The
 * class and each field carry @Since(1.16), so a Gson set to a lower version leaves them out. Each
 * initializer repeats the value named by the field's DefaultValue annotation, so an unset field
 * holds that value rather than null.
 */
package de.talnolor.hci.model;

import de.talnolor.gson.annotations.DefaultValue;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.Since;

import java.util.ArrayList;
import java.util.List;

@Since(1.16)
public class HCIServiceRequest_JourneyCourse extends HCIServiceRequest {

    /**
     * No initializer, so this stays null until set, and a null field is left out of Gson output
     * unless serializeNulls is enabled.
     */
    @Expose
    @Since(1.16)
    private HCILocation depLoc;

    @Expose
    @Since(1.16)
    private HCILocation arrLoc;

    @Expose
    @Since(1.16)
    private String jid;

    /**
     * Starts as an empty list, so Gson writes [] rather than omitting the key, and the getter
     * returns null only after setJnyFltrL(null).
     */
    @Expose
    @Since(1.16)
    private List<HCIJourneyFilter> jnyFltrL = new ArrayList<>();

    /**
     * Stored exactly as given; nothing here parses or checks the format of date or time.
     */
    @Expose
    @Since(1.16)
    private String date;

    @Expose
    @Since(1.16)
    private String time;

    /**
     * Boxed, so setGetPolyline(null) is accepted: Gson then omits the key, and unboxing the
     * getter's result throws NullPointerException.
     */
    @DefaultValue("false")
    @Expose
    @Since(1.16)
    private Boolean getPolyline = false;

    @DefaultValue("false")
    @Expose
    @Since(1.16)
    private Boolean getPassLoc = false;

    @DefaultValue("true")
    @Expose
    @Since(1.16)
    private Boolean getIST = true;

    @DefaultValue("FB")
    @Expose
    @Since(1.16)
    private HCIDirectionType dir = HCIDirectionType.FB;

    @DefaultValue("true")
    @Expose
    @Since(1.16)
    private Boolean getMainCourse = true;

    @DefaultValue("false")
    @Expose
    @Since(1.16)
    private Boolean getEdgeCourse = false;

    @DefaultValue("false")
    @Expose
    @Since(1.16)
    private Boolean getMainAni = false;

    @DefaultValue("false")
    @Expose
    @Since(1.16)
    private Boolean getEdgeAni = false;

    /**
     * With the default of 0 the key is written as 0, but after setPerSize(null) it is dropped;
     * perStep behaves the same with 5000.
     */
    @DefaultValue("0")
    @Expose
    @Since(1.16)
    private Integer perSize = 0;

    @DefaultValue("5000")
    @Expose
    @Since(1.16)
    private Integer perStep = 5000;

    public HCILocation getDepLoc() {
        return depLoc;
    }

    public void setDepLoc(HCILocation depLoc) {
        this.depLoc = depLoc;
    }

    public HCILocation getArrLoc() {
        return arrLoc;
    }

    public void setArrLoc(HCILocation arrLoc) {
        this.arrLoc = arrLoc;
    }

    public String getJid() {
        return jid;
    }

    public void setJid(String jid) {
        this.jid = jid;
    }

    /**
     * Returns the live list, so adding a filter to the result changes this request without a
     * setter call.
     */
    public List<HCIJourneyFilter> getJnyFltrL() {
        return jnyFltrL;
    }

    /**
     * Keeps the caller's reference without copying, so later edits to that list show up in this
     * request.
     */
    public void setJnyFltrL(List<HCIJourneyFilter> jnyFltrL) {
        this.jnyFltrL = jnyFltrL;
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
     * The doubled "get" comes from the field name getPolyline; Gson serializes the field itself,
     * so the JSON key stays "getPolyline".
     */
    public Boolean getGetPolyline() {
        return getPolyline;
    }

    public void setGetPolyline(Boolean getPolyline) {
        this.getPolyline = getPolyline;
    }

    public Boolean getGetPassLoc() {
        return getPassLoc;
    }

    public void setGetPassLoc(Boolean getPassLoc) {
        this.getPassLoc = getPassLoc;
    }

    public Boolean getGetIST() {
        return getIST;
    }

    public void setGetIST(Boolean getIST) {
        this.getIST = getIST;
    }

    public HCIDirectionType getDir() {
        return dir;
    }

    public void setDir(HCIDirectionType dir) {
        this.dir = dir;
    }

    public Boolean getGetMainCourse() {
        return getMainCourse;
    }

    public void setGetMainCourse(Boolean getMainCourse) {
        this.getMainCourse = getMainCourse;
    }

    public Boolean getGetEdgeCourse() {
        return getEdgeCourse;
    }

    public void setGetEdgeCourse(Boolean getEdgeCourse) {
        this.getEdgeCourse = getEdgeCourse;
    }

    public Boolean getGetMainAni() {
        return getMainAni;
    }

    public void setGetMainAni(Boolean getMainAni) {
        this.getMainAni = getMainAni;
    }

    public Boolean getGetEdgeAni() {
        return getEdgeAni;
    }

    public void setGetEdgeAni(Boolean getEdgeAni) {
        this.getEdgeAni = getEdgeAni;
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
}
