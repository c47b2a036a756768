/*
 * Callbacks a station table view uses to report product, auto-refresh and departure-mode changes.
 */
package de.talnolor.ui.stationtable.screens;

/**
 * Listener to view changes.
 */
public interface StationTableCallbacks {
    public void onProductsChanged(int products);

    public void setAutoRefresh(boolean auto);

    public void setDepartureMode(boolean departure);
}
