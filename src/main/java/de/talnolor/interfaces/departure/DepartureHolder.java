package de.talnolor.interfaces.departure;

/**
 * Holds whether a search looks at departures or at arrivals.
 */
public interface DepartureHolder extends de.talnolor.datetime.state.DepartureState {

    boolean isDeparture();

    void setDeparture(boolean departure);
}
