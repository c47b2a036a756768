package de.talnolor.hci.model;

import de.talnolor.gson.annotations.DefaultValue;
import com.google.gson.annotations.Expose;

/**
 * Reference from a journey to a HIM message in the common data.
 */
public class HCIJourneyHimMsg {

    @DefaultValue("-1")
    @Expose
    private Integer himX = -1;

    public Integer getHimX() {
        return himX;
    }

    public void setHimX(Integer himX) {
        this.himX = himX;
    }
}
