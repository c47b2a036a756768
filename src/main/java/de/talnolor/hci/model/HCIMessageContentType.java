package de.talnolor.hci.model;

/**
 * Content type of a message.
 */
public class HCIMessageContentType {
}
