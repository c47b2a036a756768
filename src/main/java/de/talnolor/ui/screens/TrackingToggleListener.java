package de.talnolor.ui.screens;

import de.talnolor.main.ExtendedStateListener;

/**
 * Listens for new choices in the enclosing toggle setting.
 */
class TrackingToggleListener implements ExtendedStateListener {
    /**
     * The enclosing setting item.
     */
    final ContactsAccessSetting owner;

    /**
     * The callback object passed to the asynchronous call.
     */
    final SettingDoneCallback callback;

    /**
     * Creates a new {@code TrackingToggleListener} object.
     *
     * @param owner    the enclosing setting item.
     * @param callback the callback passed to the asynchronous call.
     */
    TrackingToggleListener(ContactsAccessSetting owner, SettingDoneCallback callback) {
        // The owner is the enclosing ContactsAccessSetting; its screen in turn holds the settings
        // and the app context used below.
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onReset() {
    }

    @Override
    public void onStateChanged(boolean newState, int requestId) {
        // Only a real change is acted on: choosing the stored value again neither writes the
        // setting, calls back nor restarts.
        if (newState != owner.screen.settings.isAddressAccessEnabled()) {
            owner.screen.settings.setAddressAccessEnabled(newState);

            if (callback != null) {
                callback.onDone();
            }

            // Restarting comes last, after the new value is stored and the callback has run.
            owner.screen.talnolorContext.getMainActivity().restart();
        }
    }

}
