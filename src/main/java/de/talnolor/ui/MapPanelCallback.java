/*
 * Callbacks for a request trigger and a transition with an expanded flag.
 */
package de.talnolor.ui;

public interface MapPanelCallback {
    void getRequest();

    void onTransition(boolean isExpanded);
}
