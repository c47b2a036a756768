/*
 * Carries four string lists that Gson maps to the JSON keys ID, ON, PN and XV. Each list starts as
 * an empty ArrayList, so a key absent from the JSON reads back as an empty list rather than null.
 */
package de.talnolor.hci.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class HCIFareEntity {

    @Expose
    @SerializedName("ID")
    private List<String> ids = new ArrayList<String>();
    @Expose
    @SerializedName("ON")
    private List<String> originNames = new ArrayList<String>();
    @Expose
    @SerializedName("PN")
    private List<String> passengerNames = new ArrayList<String>();
    @Expose
    @SerializedName("XV")
    private List<String> extraValues = new ArrayList<String>();

    /**
     * Getters hand back the stored list itself and setters keep the caller's list, so edits made
     * on either side show up in this object. Passing null makes the matching getter return null.
     */
    public List<String> getID() {
        return ids;
    }

    public void setID(List<String> ids) {
        this.ids = ids;
    }

    public List<String> getON() {
        return originNames;
    }

    public void setON(List<String> originNames) {
        this.originNames = originNames;
    }

    public List<String> getPN() {
        return passengerNames;
    }

    public void setPN(List<String> passengerNames) {
        this.passengerNames = passengerNames;
    }

    public List<String> getXV() {
        return extraValues;
    }

    public void setXV(List<String> extraValues) {
        this.extraValues = extraValues;
    }

}
