package de.talnolor.hci.model;

/**
 * A HIM message matched to a journey.
 */
public class HCIHimMatchHimMessage {
}
