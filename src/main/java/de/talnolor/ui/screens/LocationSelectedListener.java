package de.talnolor.ui.screens;

import de.talnolor.data.Location2;
import de.talnolor.location.LocationFetchTask;
import de.talnolor.search.callback.RequestCallback;

/**
 * Listener for the "select station" callback.
 */
class LocationSelectedListener implements RequestCallback {

    /**
     * The enclosing setting item.
     */
    final LocationSetting owner;

    /**
     * The callback to signal to when the operation is done.
     */
    final SettingDoneCallback callback;

    /**
     * Creates a new {@code LocationSelectedListener} object.
     *
     * @param owner    the enclosing setting item.
     * @param callback the callback passed to the asynchronous call.
     */
    LocationSelectedListener(LocationSetting owner, SettingDoneCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onResult(Location2 location, int transportMask) {
        // A result with type index 98 is not stored; a LocationFetchTask resolves it first and
        // reports back to this same listener.
        if (location.getTypeIndex() == 98) {
            LocationFetchTask task = new LocationFetchTask(
                    owner.owner.talnolorContext, owner.owner,
                    location.getName(), this,
                    transportMask);
            task.startLocating();

        } else {
            // An actual location was returned.
            owner.owner.settings.setHome(location);
            // Returns to the settings screen before the callback is notified.
            owner.owner.talnolorContext.getMainActivity().showScreen(owner.owner, null, 9);

            // The callback is optional.
            if (callback != null) {
                callback.onDone();
            }
        }
    }
}
