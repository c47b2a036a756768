package de.talnolor.hci.model;

import de.talnolor.gson.annotations.DefaultValue;
import com.google.gson.annotations.Expose;

/**
 * A location the trip must pass, with a minimum stay in minutes.
 */
public class HCIViaLocation {

    @Expose
    private HCILocation loc;

    @DefaultValue("0")
    @Expose
    private Integer min = 0;

    public HCILocation getLoc() {
        return loc;
    }

    public void setLoc(HCILocation loc) {
        this.loc = loc;
    }

    public Integer getMin() {
        return min;
    }

    public void setMin(Integer min) {
        this.min = min;
    }
}
