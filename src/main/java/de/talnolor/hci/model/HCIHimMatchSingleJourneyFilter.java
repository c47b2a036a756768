/*
 * Gson-mapped filter holding a numInfo String and a list of HCIMatchLocation entries, with a plain
 * getter and setter for each. The class and both fields carry @Since(1.16), so a Gson set to a
 * lower version skips them.
 */
package de.talnolor.hci.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.Since;

import java.util.ArrayList;
import java.util.List;

@Since(1.16)
public class HCIHimMatchSingleJourneyFilter {

    @Expose
    @Since(1.16)
    private String numInfo;
    @Expose
    @Since(1.16)
    private List<HCIMatchLocation> matchLocL = new ArrayList<HCIMatchLocation>();

    public String getNumInfo() {
        return numInfo;
    }

    public void setNumInfo(String numInfo) {
        this.numInfo = numInfo;
    }

    public List<HCIMatchLocation> getMatchLocL() {
        return matchLocL;
    }

    public void setMatchLocL(List<HCIMatchLocation> matchLocL) {
        this.matchLocL = matchLocL;
    }

}
