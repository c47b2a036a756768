package de.talnolor.hci.model;

/**
 * A filter for HIM messages.
 */
public class HCIHimFilter {
}
