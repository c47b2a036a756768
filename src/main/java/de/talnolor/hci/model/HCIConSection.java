package de.talnolor.hci.model;

import de.talnolor.gson.annotations.DefaultValue;
import com.google.gson.annotations.Expose;
import de.talnolor.gson.annotations.Extension;

import java.util.ArrayList;
import java.util.List;

/**
 * childSecL holds sections of this same type, so a section can nest to any depth. Code walking it
 * has to recurse or keep a stack.
 */
public class HCIConSection {

    /**
     * arr, dep, gis, jny, minChg, resState and type have no initializer and stay null until set.
     */
    @Expose
    private HCIJourneyStop arr;
    @Expose
    private HCIJourneyStop dep;
    @Expose
    private HCIGisRoute gis;
    @Expose
    private HCIJourney jny;
    /**
     * Kept as a String, not a number. Callers parse it themselves and must allow null.
     */
    @Expose
    private String minChg;
    @Expose
    private List<HCIJourney> parJnyL = new ArrayList<HCIJourney>();
    @Expose
    @Extension(value = "DB.R16.06.a")
    private HCIReservationState resState;
    @Expose
    private List<HCIConSection> childSecL = new ArrayList<HCIConSection>();
    @Expose
    private List<HCIMessage> msgL = new ArrayList<HCIMessage>();
    @Expose
    private HCIConSectionType type;
    @Expose
    @DefaultValue(value = "false")
    private Boolean hide = false;
    @Expose
    @DefaultValue(value = "-1")
    private Integer icoX = -1;
    @Expose
    @DefaultValue(value = "false")
    private Boolean isPref = false;

    /**
     * @return The type
     */
    public HCIConSectionType getType() {
        // The boxed getters below can return null after a setter stores null. Unboxing them in a
        // condition then throws NullPointerException.
        return type;
    }

    /**
     * @param type The type
     */
    public void setType(HCIConSectionType type) {
        this.type = type;
    }

    /**
     * @return The hide
     */
    public Boolean getHide() {
        return hide;
    }

    /**
     * @param hide The hide
     */
    public void setHide(Boolean hide) {
        this.hide = hide;
    }

    /**
     * @return The icoX
     */
    public Integer getIcoX() {
        return icoX;
    }

    /**
     * @param icoX The icoX
     */
    public void setIcoX(Integer icoX) {
        this.icoX = icoX;
    }

    /**
     * @return The dep
     */
    public HCIJourneyStop getDep() {
        return dep;
    }

    /**
     * @param dep The dep
     */
    public void setDep(HCIJourneyStop dep) {
        this.dep = dep;
    }

    /**
     * @return The arr
     */
    public HCIJourneyStop getArr() {
        return arr;
    }

    /**
     * @param arr The arr
     */
    public void setArr(HCIJourneyStop arr) {
        this.arr = arr;
    }

    /**
     * @return The jny
     */
    public HCIJourney getJny() {
        return jny;
    }

    /**
     * @param jny The jny
     */
    public void setJny(HCIJourney jny) {
        this.jny = jny;
    }

    /**
     * @return The minChg
     */
    public String getMinChg() {
        return minChg;
    }

    /**
     * @param minChg The minChg
     */
    public void setMinChg(String minChg) {
        this.minChg = minChg;
    }

    /**
     * @return The parJnyL
     */
    public List<HCIJourney> getParJnyL() {
        return parJnyL;
    }

    /**
     * @param parJnyL The parJnyL
     */
    public void setParJnyL(List<HCIJourney> parJnyL) {
        this.parJnyL = parJnyL;
    }

    /**
     * @return The gis
     */
    public HCIGisRoute getGis() {
        return gis;
    }

    /**
     * @param gis The gis
     */
    public void setGis(HCIGisRoute gis) {
        this.gis = gis;
    }

    /**
     * @return The childSecL
     */
    public List<HCIConSection> getChildSecL() {
        return childSecL;
    }

    /**
     * @param childSecL The childSecL
     */
    public void setChildSecL(List<HCIConSection> childSecL) {
        this.childSecL = childSecL;
    }

    /**
     * @return The msgL
     */
    public List<HCIMessage> getMsgL() {
        return msgL;
    }

    /**
     * @param msgL The msgL
     */
    public void setMsgL(List<HCIMessage> msgL) {
        this.msgL = msgL;
    }

    /**
     * @return The isPref
     */
    public Boolean getIsPref() {
        return isPref;
    }

    /**
     * @param isPref The isPref
     */
    public void setIsPref(Boolean isPref) {
        this.isPref = isPref;
    }

    /**
     * @return The resState
     */
    public HCIReservationState getResState() {
        return resState;
    }

    /**
     * @param resState The resState
     */
    public void setResState(HCIReservationState resState) {
        this.resState = resState;
    }

}
