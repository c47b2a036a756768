package de.talnolor.data.model;

import de.talnolor.data.Connection3;
import de.talnolor.data.JourneyFrequency;

import java.util.List;

/**
 * A journey's frequency. The waiting times are returned unchanged and the entries list is held as
 * passed.
 */
public class Timetable implements JourneyFrequency {
    private int shortWaitingTime;
    private int longWaitingTime;
    private List<Connection3> entries;

    public Timetable(int shortWaitingTime, int longWaitingTime, List<Connection3> entries) {
        super();
        this.shortWaitingTime = shortWaitingTime;
        this.longWaitingTime = longWaitingTime;
        this.entries = entries;
    }

    @Override
    public int getShortWaitingTime() {
        return shortWaitingTime;
    }

    @Override
    public int getLongWaitingTime() {
        return longWaitingTime;
    }

    @Override
    public List<Connection3> getConnections() {
        return entries;
    }

}
