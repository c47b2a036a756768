package de.talnolor.data.model;

import de.talnolor.data.Bounds;
import de.talnolor.data.NameInfo;

/**
 * Mutable Bounds whose four integers and two NameInfo references are set through setters and read
 * through the Bounds getters. The integers start at -1 and the references at null until they are
 * set.
 */
public class RangeInfo implements Bounds {
    private int minX = -1;
    private int minY = -1;
    private int maxY = -1;
    private int maxX = -1;
    private NameInfo startRef = null;
    private NameInfo endRef = null;

    @Override
    public int getJourneyCount() {
        // Getters read the fields under other names: getJourneyCount reads minX, getJourneysOnTime
        // minY, getJourneysCancelled maxX and getPartsOnTime maxY, while getHimIcon and getRtIcon
        // read startRef and endRef.
        return minX;
    }

    public void setMinX(int minX) {
        this.minX = minX;
    }

    @Override
    public int getJourneysOnTime() {
        return minY;
    }

    public void setMinY(int minY) {
        this.minY = minY;
    }

    @Override
    public int getJourneysCancelled() {
        return maxX;
    }

    public void setMaxX(int maxX) {
        this.maxX = maxX;
    }

    @Override
    public int getPartsOnTime() {
        return maxY;
    }

    public void setMaxY(int maxY) {
        this.maxY = maxY;
    }

    @Override
    public NameInfo getHimIcon() {
        return startRef;
    }

    @Override
    public NameInfo getRtIcon() {
        return endRef;
    }

    public void setEndRef(NameInfo endRef) {
        this.endRef = endRef;
    }

    public void setStartRef(NameInfo startRef) {
        this.startRef = startRef;
    }

}
