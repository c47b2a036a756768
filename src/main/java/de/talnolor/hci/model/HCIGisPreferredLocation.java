/*
 * Pairs a HCIGisType with two HCILocation fields, sLoc and dLoc, which Gson maps under those
 * names. type starts at HCIGisType.U, matching its annotated default, while both locations stay
 * null until they are set or read from JSON.
 */
package de.talnolor.hci.model;

import de.talnolor.gson.annotations.DefaultValue;
import com.google.gson.annotations.Expose;

public class HCIGisPreferredLocation {

    @DefaultValue("U")
    @Expose
    private HCIGisType type = HCIGisType.U;
    @Expose
    private HCILocation sLoc;
    @Expose
    private HCILocation dLoc;

    public HCIGisType getType() {
        return type;
    }

    public void setType(HCIGisType type) {
        this.type = type;
    }

    public HCILocation getSLoc() {
        return sLoc;
    }

    public void setSLoc(HCILocation sLoc) {
        this.sLoc = sLoc;
    }

    public HCILocation getDLoc() {
        return dLoc;
    }

    public void setDLoc(HCILocation dLoc) {
        this.dLoc = dLoc;
    }

}
