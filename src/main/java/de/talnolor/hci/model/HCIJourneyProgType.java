package de.talnolor.hci.model;

/**
 * Prognosis type of a journey stop.
 */
public class HCIJourneyProgType {
}
