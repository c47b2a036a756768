package de.talnolor.hci.model;

/**
 * Common data of a booking result.
 */
public class HCIFareCommon {
}
