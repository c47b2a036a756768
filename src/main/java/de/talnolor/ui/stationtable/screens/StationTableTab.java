package de.talnolor.ui.stationtable.screens;

/**
 * Enum for the possible tabs of station table tab screen.
 */
public enum StationTableTab {
    /**
     * name() is the tab tag, so renaming a constant changes the tags the listeners compare.
     */
    DEPARTURE, ARRIVAL, INFO
}
