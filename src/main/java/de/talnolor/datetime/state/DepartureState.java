package de.talnolor.datetime.state;

/**
 * Holds whether a request's time is a departure or an arrival time.
 */
public interface DepartureState {

	boolean isDeparture();

	void setDeparture(boolean departure);
}
