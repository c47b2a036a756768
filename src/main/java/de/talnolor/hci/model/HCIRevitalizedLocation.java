/*
 * Pairs a location with a revitalization state and an eteId string; the state starts as BR,
 * matching its @DefaultValue string, while loc and eteId start as null and are never checked.
 */
package de.talnolor.hci.model;

import de.talnolor.gson.annotations.DefaultValue;
import com.google.gson.annotations.Expose;

public class HCIRevitalizedLocation {

    @Expose
    private HCILocation loc;

    @DefaultValue("BR")
    @Expose
    private HCIRevitalizedLocationState state = HCIRevitalizedLocationState.BR;

    @Expose
    private String eteId;

    public HCILocation getLoc() {
        return loc;
    }

    public void setLoc(HCILocation loc) {
        this.loc = loc;
    }

    public HCIRevitalizedLocationState getState() {
        return state;
    }

    public void setState(HCIRevitalizedLocationState state) {
        this.state = state;
    }

    public String getEteId() {
        return eteId;
    }

    public void setEteId(String eteId) {
        this.eteId = eteId;
    }

}
