package de.talnolor.navigation;

/**
 * Passed to showStopDialog; one of the two methods runs per button press.
 */
public interface NavigationActionListener {
    /**
     * Called when the user confirms an action in the stop dialog.
     */
    void onConfirm();

    /**
     * Called when an action is canceled in the stop dialog.
     */
    void onCancel();
}
