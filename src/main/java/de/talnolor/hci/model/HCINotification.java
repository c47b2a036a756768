package de.talnolor.hci.model;

/**
 * A notification entry.
 */
public class HCINotification {
}
