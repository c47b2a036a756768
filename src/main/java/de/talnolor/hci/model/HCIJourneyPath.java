/*
 * Holds a journey's movement path: six integer lists, a polyline, a polyline group and a list of
 * HCIJourneyPathState values, all @Expose fields that Gson maps under their field names. Lists
 * start empty and the two polyline fields start null; getters return the stored objects and
 * setters replace them without copying. Nothing here checks that the lists have matching lengths.
 */
package de.talnolor.hci.model;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

/**
 * Bewegungspfad einer Fahrt
 */
public class HCIJourneyPath {

    @Expose
    private List<Integer> mSec = new ArrayList<>();

    @Expose
    private List<Integer> proc = new ArrayList<>();

    @Expose
    private List<Integer> fLocX = new ArrayList<>();

    @Expose
    private List<Integer> tLocX = new ArrayList<>();

    @Expose
    private List<Integer> dirGeo = new ArrayList<>();

    @Expose
    private List<Integer> stcOutputX = new ArrayList<>();

    @Expose
    private HCIPolyline poly;

    @Expose
    private HCIPolylineGroup polyG;

    @Expose
    private List<HCIJourneyPathState> state = new ArrayList<>();

    public List<Integer> getMSec() {
        return mSec;
    }

    /**
     * Unlike the other setters this one names its parameter value, but it likewise assigns the
     * reference without copying.
     */
    public void setMSec(List<Integer> value) {
        this.mSec = value;
    }

    public List<Integer> getProc() {
        return proc;
    }

    public void setProc(List<Integer> proc) {
        this.proc = proc;
    }

    public List<Integer> getFLocX() {
        return fLocX;
    }

    public void setFLocX(List<Integer> fLocX) {
        this.fLocX = fLocX;
    }

    public List<Integer> getTLocX() {
        return tLocX;
    }

    public void setTLocX(List<Integer> tLocX) {
        this.tLocX = tLocX;
    }

    public List<Integer> getDirGeo() {
        return dirGeo;
    }

    public void setDirGeo(List<Integer> dirGeo) {
        this.dirGeo = dirGeo;
    }

    public List<Integer> getStcOutputX() {
        return stcOutputX;
    }

    public void setStcOutputX(List<Integer> stcOutputX) {
        this.stcOutputX = stcOutputX;
    }

    public HCIPolyline getPoly() {
        return poly;
    }

    public void setPoly(HCIPolyline poly) {
        this.poly = poly;
    }

    public HCIPolylineGroup getPolyG() {
        return polyG;
    }

    public void setPolyG(HCIPolylineGroup polyG) {
        this.polyG = polyG;
    }

    public List<HCIJourneyPathState> getState() {
        return state;
    }

    public void setState(List<HCIJourneyPathState> state) {
        this.state = state;
    }
}
