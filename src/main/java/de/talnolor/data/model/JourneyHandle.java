package de.talnolor.data.model;

import de.talnolor.data.Descriptor;
import de.talnolor.data.DateTime;
import de.talnolor.data.Stop2;

/**
 * Descriptor carrying text, a Stop2 and a DateTime. getLocation returns the Stop2 and getJourney
 * returns the DateTime.
 */
public class JourneyHandle extends Descriptor {
    private final String text;
    private final Stop2 period;
    private final DateTime validity;

    public JourneyHandle(String text, Stop2 period, DateTime validity) {
        this.text = text;
        this.period = period;
        this.validity = validity;
    }

    /**
     * Text-only form; getLocation and getJourney return null.
     */
    public JourneyHandle(String text) {
        this(text, null, null);
    }

    @Override
    public Stop2 getLocation() {
        return period;
    }

    @Override
    public DateTime getJourney() {
        return validity;
    }

    @Override
    public String describe() {
        return text;
    }

}
