package de.talnolor.datetime.picker;

import de.talnolor.data.DateTime;

/**
 * The date and time side of a request's date and time widget, as a request screen drives it.
 */
public interface RequestInputState {

    DateTime getDateTime();

    /**
     * Stores a new date and time and redraws; null stands for "now" where the widget has a now
     * mode.
     */
    void setDateTime(DateTime dateTime);

    void setEnabled(boolean enabled);

    /**
     * Redraws the widget from the current values.
     */
    void updateText();
}
