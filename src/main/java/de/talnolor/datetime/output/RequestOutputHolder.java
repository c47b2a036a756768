package de.talnolor.datetime.output;

import de.talnolor.datetime.state.DepartureState;

/**
 * A request screen that keeps the departure or arrival choice of its date and time widget.
 */
public interface RequestOutputHolder extends DepartureState {
}
