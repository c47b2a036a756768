package de.talnolor.hci.model;

/**
 * A name or description of a group.
 */
public class HCIGroupName {
}
