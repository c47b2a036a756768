package de.talnolor.ar;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

/**
 * Opens the system location settings and closes the camera view, which starts anew afterwards.
 */
class GpsSettingsListener implements DialogInterface.OnClickListener {
    final ARActivity activity;

    GpsSettingsListener(ARActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        try {
            activity.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
        } catch (Exception e) {
            // no settings screen on this device
        }
        activity.finish();
    }
}
