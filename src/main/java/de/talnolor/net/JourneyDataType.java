package de.talnolor.net;

/**
 * What JourneyLoader.loadJourney fetches for a location: its details, or its graph.
 */
public enum JourneyDataType {
    DETAIL,
    GRAPH
}
