package de.talnolor.app;

/**
 * gibt an, welche Methode angewendet wird, um Verbindungen zu gruppieren
 */
public enum ConnectionGroupMode {
    /**
     * getConnectionGroupMode maps missing or unknown configuration values to UNGROUPED.
     */
    UNGROUPED, EXPANDABLE_GROUPS, TABBED_GROUPS
}
