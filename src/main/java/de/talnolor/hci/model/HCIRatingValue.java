package de.talnolor.hci.model;

/**
 * A value of a rating.
 */
public class HCIRatingValue {
}
