package de.talnolor.hci.model;

/**
 * Format type of a message.
 */
public class HCIMessageFormatType {
}
