/*
 * Holds the filters, date and two flags of one request as a Gson bean that extends
 * HCIServiceRequest. Every field has @Expose, and the initializers match each DefaultValue
 * annotation.
 */
package de.talnolor.hci.model;

import de.talnolor.gson.annotations.DefaultValue;
import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

public class HCIServiceRequest_JourneyGraph extends HCIServiceRequest {

    /**
     * Starts empty, so Gson writes [] unless setJnyFltrL(null) is called.
     */
    @Expose
    private List<HCIJourneyFilter> jnyFltrL = new ArrayList<>();

    @Expose
    private String date;

    /**
     * Unlike the same flag in the journey details request, this one starts false.
     */
    @DefaultValue("false")
    @Expose
    private Boolean getPasslist = false;

    @DefaultValue("true")
    @Expose
    private Boolean getProductStartEndInfo = true;

    /**
     * Returns the live list, so filters added to it become part of this request.
     */
    public List<HCIJourneyFilter> getJnyFltrL() {
        return jnyFltrL;
    }

    public void setJnyFltrL(List<HCIJourneyFilter> jnyFltrL) {
        this.jnyFltrL = jnyFltrL;
    }

    public Boolean getGetPasslist() {
        return getPasslist;
    }

    public void setGetPasslist(Boolean getPasslist) {
        this.getPasslist = getPasslist;
    }

    public Boolean getGetProductStartEndInfo() {
        return getProductStartEndInfo;
    }

    public void setGetProductStartEndInfo(Boolean getProductStartEndInfo) {
        this.getProductStartEndInfo = getProductStartEndInfo;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
