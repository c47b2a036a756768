/*
 * Carries four lists of HCIGroup, pqs, pds, fqs and fds, each exposed to Gson and starting empty;
 * the class only stores and returns them.
 */
package de.talnolor.hci.model;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

public class HCIGroupInfo {

    @Expose
    private List<HCIGroup> pqs = new ArrayList<HCIGroup>();
    @Expose
    private List<HCIGroup> pds = new ArrayList<HCIGroup>();
    @Expose
    private List<HCIGroup> fqs = new ArrayList<HCIGroup>();
    @Expose
    private List<HCIGroup> fds = new ArrayList<HCIGroup>();

    public List<HCIGroup> getPqs() {
        return pqs;
    }

    /**
     * Replaces the list reference; passing null makes the getter return null instead of an empty
     * list.
     */
    public void setPqs(List<HCIGroup> pqs) {
        this.pqs = pqs;
    }

    public List<HCIGroup> getPds() {
        return pds;
    }

    public void setPds(List<HCIGroup> pds) {
        this.pds = pds;
    }

    public List<HCIGroup> getFqs() {
        return fqs;
    }

    public void setFqs(List<HCIGroup> fqs) {
        this.fqs = fqs;
    }

    public List<HCIGroup> getFds() {
        return fds;
    }

    public void setFds(List<HCIGroup> fds) {
        this.fds = fds;
    }

}
