/*
 * Holds the JourneyMatch request body: a name pattern in input, plus date and time as plain
 * strings that this class neither checks nor parses, and a list of HCIJourneyFilter entries.
 */
package de.talnolor.hci.model;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

/**
 * Request body of JourneyMatch: journeys whose name matches input, running on date around time.
 */
public class HCIServiceRequest_JourneyMatch extends HCIServiceRequest {

    @Expose
    private String input;

    @Expose
    private String date;

    @Expose
    private String time;

    /**
     * Starts as an empty list, so a request built without filters still has a jnyFltrL;
     * getJnyFltrL hands out this same list for in-place additions.
     */
    @Expose
    private List<HCIJourneyFilter> jnyFltrL = new ArrayList<HCIJourneyFilter>();

    public String getInput() {
        return input;
    }

    public void setInput(String input) {
        this.input = input;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public List<HCIJourneyFilter> getJnyFltrL() {
        return jnyFltrL;
    }

    public void setJnyFltrL(List<HCIJourneyFilter> jnyFltrL) {
        this.jnyFltrL = jnyFltrL;
    }
}
