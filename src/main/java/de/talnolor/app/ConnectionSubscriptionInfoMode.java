package de.talnolor.app;

/**
 * gibt an, welche Info für das Zuginfoabo angezeigt werden soll
 */
public enum ConnectionSubscriptionInfoMode {
    /**
     * Any configuration value other than POSITIVE maps to NEGATIVE.
     */
    POSITIVE, NEGATIVE
}
