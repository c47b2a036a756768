package de.talnolor.hci.model;

/**
 * Statistics of a realtime subscription event.
 */
public class HCISubscrRTStatisticsInfo {
}
