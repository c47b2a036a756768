/*
 * Holds an input string and a filter list for one request as a Gson bean extending
 * HCIServiceRequest. Both fields and the class carry @Expose or @Since(1.16) as shown.
 */
package de.talnolor.hci.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.Since;

import java.util.ArrayList;
import java.util.List;

@Since(1.16)
public class HCIServiceRequest_LineMatch extends HCIServiceRequest {

    /**
     * Stored unchanged with no check, and omitted by Gson while null.
     */
    @Expose
    @Since(1.16)
    private String input;

    @Expose
    @Since(1.16)
    private List<HCIJourneyFilter> jnyFltrL = new ArrayList<>();

    public String getInput() {
        return input;
    }

    public void setInput(String input) {
        this.input = input;
    }

    /**
     * Returns the live list, so added filters become part of this request.
     */
    public List<HCIJourneyFilter> getJnyFltrL() {
        return jnyFltrL;
    }

    public void setJnyFltrL(List<HCIJourneyFilter> jnyFltrL) {
        this.jnyFltrL = jnyFltrL;
    }

}
