package de.talnolor.app;

/**
 * Gibt an, wie Abweichungen von den geplanten Zeiten dargestellt werden sollen (bei zuverlässiger Realzeit)
 */
public enum DelayedTimeFormat {
    /**
     * Missing or unknown DELAYED_TIME_FORMAT values map to SCHEDULED_DELAY.
     */
    SCHEDULED_DELAY, SCHEDULED_REAL, REAL_ICON
}
