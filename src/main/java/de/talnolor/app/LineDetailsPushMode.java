package de.talnolor.app;

/**
 * gibt an, für welchen Fall Push bei der Liniendetailansicht angeboten wird
 */
public enum LineDetailsPushMode {
    /**
     * Config value 1 selects only NORMAL, 2 only ALL; neither includes the other.
     */
    NORMAL, ALL
}
