package de.talnolor.datetime.state;

/**
 * The departure or arrival side of a request's date and time widget, as a request screen drives
 * it.
 */
public interface RequestOutputState {

    boolean isDeparture();

    /**
     * Switches between departure and arrival, and redraws when it changed.
     */
    void setDeparture(boolean departure);

    void setEnabled(boolean enabled);

    /**
     * Redraws the widget from the current values.
     */
    void updateText();
}
