package de.talnolor.data.model;

import de.talnolor.data.SotInfo;
import de.talnolor.data.TalnolorDataTypes;

import java.io.Serializable;

/**
 * Where the traveller is on a "search on trip" connection: the mode, the train and the stops
 * around the current position. Any of the names may be null.
 */
public class SotInfoImpl implements SotInfo, Serializable {

    private final TalnolorDataTypes.SotMode mode;
    private final String trainName;
    private final String previousStop;
    private final String currentStop;
    private final String nextStop;
    private final String servedStop;

    public SotInfoImpl(TalnolorDataTypes.SotMode mode, String trainName, String previousStop,
                       String currentStop, String nextStop, String servedStop) {
        this.mode = mode;
        this.trainName = trainName;
        this.previousStop = previousStop;
        this.currentStop = currentStop;
        this.nextStop = nextStop;
        this.servedStop = servedStop;
    }

    @Override
    public TalnolorDataTypes.SotMode getMode() {
        return mode;
    }

    /** The name of the train the traveller is in. */
    @Override
    public String getCode() {
        return trainName;
    }

    @Override
    public String getStart() {
        return previousStop;
    }

    @Override
    public String getEnd() {
        return currentStop;
    }

    @Override
    public String getLabel() {
        return nextStop;
    }

    @Override
    public String getUrl() {
        return servedStop;
    }
}
