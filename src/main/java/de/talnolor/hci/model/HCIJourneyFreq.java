/*
 * Holds a journey's frequency block as a Gson-bound bean; the counts default to 0 and the journey
 * list to an empty list, so a response without these keys still yields usable values.
 */
package de.talnolor.hci.model;

import de.talnolor.gson.annotations.DefaultValue;
import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

/**
 * Frequency data of a journey: minimum and maximum interval and the further journeys.
 */
public class HCIJourneyFreq {

    @DefaultValue("0")
    @Expose
    private Integer minC = 0;

    @DefaultValue("0")
    @Expose
    private Integer maxC = 0;

    @Expose
    private List<HCIJourney> jnyL = new ArrayList<HCIJourney>();

    public Integer getMinC() {
        return minC;
    }

    public void setMinC(Integer minC) {
        this.minC = minC;
    }

    public Integer getMaxC() {
        return maxC;
    }

    public void setMaxC(Integer maxC) {
        this.maxC = maxC;
    }

    /**
     * Returns the stored list itself, so changes to it change this object.
     */
    public List<HCIJourney> getJnyL() {
        return jnyL;
    }

    public void setJnyL(List<HCIJourney> jnyL) {
        this.jnyL = jnyL;
    }
}
