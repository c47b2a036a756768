package de.talnolor.hci.model;

/**
 * Statistics of a journey stop.
 */
public class HCIJourneyStatistics {
}
