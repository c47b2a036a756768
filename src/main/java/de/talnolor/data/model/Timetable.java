package de.talnolor.data.model;

import de.talnolor.data.Connection3;
import de.talnolor.data.ConnectionList2;

import java.util.List;

/**
 * One page of connections. getPageIndex returns startIndex and getPageSize returns endIndex, both
 * unchanged. The entries list is held as passed.
 */
public class Timetable implements ConnectionList2 {
    private int startIndex;
    private int endIndex;
    private List<Connection3> entries;

    public Timetable(int startIndex, int endIndex, List<Connection3> entries) {
        super();
        this.startIndex = startIndex;
        this.endIndex = endIndex;
        this.entries = entries;
    }

    @Override
    public int getPageIndex() {
        return startIndex;
    }

    @Override
    public int getPageSize() {
        return endIndex;
    }

    @Override
    public List<Connection3> getConnections() {
        return entries;
    }

}
