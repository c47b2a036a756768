package de.talnolor.interfaces.departure;

/**
 * Holds whether a search looks at departures or at arrivals.
 */
public interface DepartureHolder {

    boolean isDeparture();

    void setDeparture(boolean departure);
}
