package de.talnolor.hci.model;

/**
 * Filters of a one field search result.
 */
public class HCIOneFieldSearchFilters {
}
