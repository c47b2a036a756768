package de.talnolor.home.view;

/**
 * Listener for update events
 */
public interface UpdateListener {

    void onUpdate();
}
