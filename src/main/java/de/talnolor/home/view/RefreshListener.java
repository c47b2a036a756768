package de.talnolor.home.view;

/**
 * Listener for refresh events
 */
public interface RefreshListener {

    void onRefresh();

}
