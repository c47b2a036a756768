package de.talnolor.hci.model;

/**
 * A data provider.
 */
public class HCIProvider {
}
