/*
 * Receives MapPanelAnimator's touch state on change: 1 touched down, 2 released.
 */
package de.talnolor.ui;

public interface TouchStateListener {
    void onTouchStateChanged(int touchState);
}
