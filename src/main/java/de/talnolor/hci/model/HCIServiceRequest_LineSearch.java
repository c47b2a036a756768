/*
 * Holds only a filter list for one request, as a Gson bean that extends HCIServiceRequest and
 * carries @Since(1.16).
 */
package de.talnolor.hci.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.Since;

import java.util.ArrayList;
import java.util.List;

@Since(1.16)
public class HCIServiceRequest_LineSearch  extends HCIServiceRequest {

    /**
     * Starts empty, so Gson writes [] unless the setter stores null.
     */
    @Expose
    @Since(1.16)
    private List<HCIJourneyFilter> jnyFltrL = new ArrayList<>();

    public List<HCIJourneyFilter> getJnyFltrL() {
        return jnyFltrL;
    }

    public void setJnyFltrL(List<HCIJourneyFilter> jnyFltrL) {
        this.jnyFltrL = jnyFltrL;
    }
}
