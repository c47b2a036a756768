/*
 * Supplies the device's real clock: system milliseconds and a default Calendar instance.
 */
package de.talnolor.utils;

import java.util.Calendar;

public class SystemTimeProvider extends ClockProvider {
    @Override
    public long currentMillis() {
        return System.currentTimeMillis();
    }

    @Override
    public Calendar currentCalendar() {
        return Calendar.getInstance();
    }
}
