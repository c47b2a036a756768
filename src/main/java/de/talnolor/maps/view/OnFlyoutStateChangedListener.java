package de.talnolor.maps.view;

/**
 * Told when the flyout's panel has been collapsed, expanded or anchored.
 */
public interface OnFlyoutStateChangedListener {
    void onPanelStateChanged();
}
