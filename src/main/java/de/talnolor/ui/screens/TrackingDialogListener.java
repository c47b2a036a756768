package de.talnolor.ui.screens;

import de.talnolor.main.ExtendedStateListener;
import de.talnolor.tracking.TrackingManager;

/**
 * Listens for new choice in the tracking setting.
 */
class TrackingDialogListener implements ExtendedStateListener {

    /**
     * The enclosing setting item.
     */
    final TrackingSetting owner;
    /**
     * The callback passed to the asynchronous call.
     */
    final SettingDoneCallback callback;

    /**
     * Creates a new {@code TrackingDialogListener} object.
     *
     * @param owner    the enclosing setting item.
     * @param callback the callback passed to the asynchronous call.
     */
    TrackingDialogListener(TrackingSetting owner, SettingDoneCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onReset() {
    }

    @Override
    public void onStateChanged(boolean newState, int requestId) {
        // Unchanged choices are ignored, so the TrackingManager is not started or stopped and the
        // callback is not called.
        if (newState != owner.owner.settings.isTrackingEnabled()) {
            owner.owner.settings.setTrackingEnabled(newState);

            // The flag is stored before the tracking manager is started or stopped, so the setting
            // and the manager's state change together.
            if (newState) {
                TrackingManager.start(owner.owner.getContext());

            } else {
                TrackingManager.stop();

            }
            if (callback != null) {
                callback.onDone();
            }
        }
    }

}
