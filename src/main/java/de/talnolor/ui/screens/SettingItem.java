package de.talnolor.ui.screens;

/**
 * A setting in the settings
 * screen.
 */
interface SettingItem {
    /**
     * Returns whether this setting should be offered to the user.
     *
     * @return whether this setting item should be considered "available".
     */
    boolean isAvailable();

    /**
     * Returns a description of the current value of this field, for display in the setting's entry in the preference
     * screen.
     *
     * @return the "value" of this setting.
     */
    String getSummary();

    /**
     * Displays the dialog to change this setting. The implementation may also choose to proceed directly to the
     * completion event without showing a dialog.
     *
     * @param callback called when a result has been obtained, passed to a sub-call.
     */
    void showEditor(SettingDoneCallback callback);
}
