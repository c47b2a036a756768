package de.talnolor.hci.model;

/**
 * A feedback entry.
 */
public class HCIFeedback {
}
