package de.talnolor.ui.screens;

/**
 * An object meant to be the callback target in a sub-hierarchy of calls.
 */
public interface SettingDoneCallback {

    /**
     * Signals the callback that the operation has been completed.
     */
    void onDone();

}
