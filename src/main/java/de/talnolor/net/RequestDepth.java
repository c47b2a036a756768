package de.talnolor.net;

/**
 * How much JourneyLoader.loadJourney loads for a location.
 */
public class RequestDepth {

    /**
     * The location's details, written into the location itself.
     */
    public static final JourneyDataType DETAIL = JourneyDataType.DETAIL;
}
