/*
 * Receives MapPanelAnimator's new panel state after each change: 1 collapsed, 2 expanded.
 */
package de.talnolor.ui;

public interface PanelStateListener {
    void onStateChanged(int state);
}
