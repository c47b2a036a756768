package de.talnolor.hci.model;

/**
 * Subscription of an RSS feed.
 */
public class HCISubscrRSS {
}
