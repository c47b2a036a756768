package de.talnolor.hci.model;

/**
 * A region of the server info result.
 */
public class HCIRegion {
}
