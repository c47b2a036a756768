package de.talnolor.hci.model;

/**
 * A named value of fare properties.
 */
public class HCIFareNamedValue {
}
