/*
 * Holds location-search options (location filters, a result cap, and POI and stop switches) and
 * marks the class and each field @Since(1.16), so a Gson instance set to a lower version omits
 * them.
 */
package de.talnolor.hci.model;

import de.talnolor.gson.annotations.DefaultValue;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.Since;

import java.util.ArrayList;
import java.util.List;

@Since(1.16)
public class HCIServiceRequest_LocSearch extends HCIServiceRequest {

    /**
     * List of LocationFilter
     */
    @Expose
    @Since(1.16)
    private List<HCILocationFilter> locFltrL = new ArrayList<HCILocationFilter>();

    /**
     * Defines the maximum number of location to be returned. The default value is -1.
     */
    @DefaultValue("-1")
    @Expose
    @Since(1.16)
    private Integer maxLoc = -1;

    /**
     * Request points of interest.
     */
    @DefaultValue("false")
    @Expose
    @Since(1.16)
    private Boolean getPOIs = false;

    /**
     * Request stops.
     */
    @DefaultValue("false")
    @Expose
    @Since(1.16)
    private Boolean getStops = false;


    public Integer getMaxLoc() {
        return maxLoc;
    }

    public void setMaxLoc(Integer maxLoc) {
        this.maxLoc = maxLoc;
    }

    public List<HCILocationFilter> getLocFltrL() {
        return locFltrL;
    }

    public void setLocFltrL(List<HCILocationFilter> locFltrL) {
        this.locFltrL = locFltrL;
    }

    /**
     * Both Boolean switches start false and only their setters change them.
     */
    public Boolean getGetPOIs() {
        return getPOIs;
    }

    public void setGetPOIs(Boolean getPOIs) {
        this.getPOIs = getPOIs;
    }

    public Boolean getGetStops() {
        return getStops;
    }

    public void setGetStops(Boolean getStops) {
        this.getStops = getStops;
    }
}
