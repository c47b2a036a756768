package de.talnolor.ui.groupplanner;

/**
 * Receives the taps on the scroll buttons below the group's connections.
 */
interface ScrollListener {
    void onFirst();

    void onEarlier();

    void onLater();

    void onLast();
}
