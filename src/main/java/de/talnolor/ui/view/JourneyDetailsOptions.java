package de.talnolor.ui.view;

/**
 * Decides which of the map and push buttons a journey's {@link QuickactionView} shows.
 */
public abstract class JourneyDetailsOptions {

    public abstract boolean isMapEnabled();

    public abstract boolean isPushAvailable();
}
