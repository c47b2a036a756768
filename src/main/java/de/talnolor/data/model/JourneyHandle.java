/*
 * Descriptor holding a text, a stop and a date as given and returning them unchanged from
 * describe, getLocation and getJourney; the one-argument constructor leaves stop and date null.
 */
package de.talnolor.data.model;

import de.talnolor.data.Descriptor;
import de.talnolor.data.DateTime;
import de.talnolor.data.Stop2;

public class JourneyHandle extends Descriptor {
    private final String text;
    private final Stop2 stop;
    private final DateTime date;

    public JourneyHandle(String text, Stop2 stop, DateTime date) {
        this.text = text;
        this.stop = stop;
        this.date = date;
    }

    public JourneyHandle(String text) {
        this(text, null, null);
    }

    @Override
    public Stop2 getLocation() {
        return stop;
    }

    @Override
    public DateTime getJourney() {
        return date;
    }

    @Override
    public String describe() {
        return text;
    }

}
