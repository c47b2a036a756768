package de.talnolor.ui.view;

/**
 * Listener for ComplexToggleButton state changes.
 */
public interface OnCheckedChangeListener {
    /**
     * Called when a toggle changes its state from on to off or from off to on.
     *
     * @param buttonView The toggle changing its state.
     * @param isChecked  The new state.
     */
    void onCheckedChanged(ComplexToggleButton buttonView, boolean isChecked);
}
