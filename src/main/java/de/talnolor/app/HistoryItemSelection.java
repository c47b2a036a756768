package de.talnolor.app;

/**
 * gibt an, was beim Auswählen eines Historyeintrages passieren soll
 */
public enum HistoryItemSelection {
    /**
     * Missing or unknown ON_HISTORY_ITEM_SELECTED values map to SEARCH_KEEP_TIME.
     */
    SEARCH_KEEP_TIME, SEARCH, FILL
}
