package de.talnolor.datetime.state;

/**
 * Holds whether a requested time is a departure time or an arrival time.
 */
public interface DepartureState {

    boolean isDeparture();

    void setDeparture(boolean departure);
}
