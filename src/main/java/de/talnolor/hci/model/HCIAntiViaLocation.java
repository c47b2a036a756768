package de.talnolor.hci.model;

import com.google.gson.annotations.Expose;

/**
 * A location the trip must not pass.
 */
public class HCIAntiViaLocation {

    @Expose
    private HCILocation loc;

    public HCILocation getLoc() {
        return loc;
    }

    public void setLoc(HCILocation loc) {
        this.loc = loc;
    }
}
