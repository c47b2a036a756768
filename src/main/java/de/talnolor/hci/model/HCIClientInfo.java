package de.talnolor.hci.model;

/**
 * Client information sent back with a result.
 */
public class HCIClientInfo {
}
