/*
 * Wraps the list of matched locations, which starts as an empty list rather than null; the getter
 * hands out that list itself.
 */
package de.talnolor.hci.model;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

/**
 * The locations found by a location match.
 */
public class HCILocationResult {

    @Expose
    private List<HCILocation> locL = new ArrayList<HCILocation>();

    public List<HCILocation> getLocL() {
        return locL;
    }

    public void setLocL(List<HCILocation> locL) {
        this.locL = locL;
    }
}
