/*
 * Acts on the answer to the GPS-off dialog. On confirm it starts the system location source
 * settings.
 */
package de.talnolor.maps.view;

import android.content.Intent;
import android.provider.Settings;

import de.talnolor.main.StateListener;

class LocationSettingsResultListener implements StateListener {

    final LocationCallback callback;

    LocationSettingsResultListener(LocationCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onStateChanged(boolean isOk, int requestCode) {
        if (isOk) {
            Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
            // Any failure to start the activity, such as no matching settings screen, is
            // swallowed.
            try {
                callback.mapContent.getContext().startActivity(intent);
            } catch (Exception ignored) {
                // Ignored if the location settings cannot be opened
            }
        }
    }

}
