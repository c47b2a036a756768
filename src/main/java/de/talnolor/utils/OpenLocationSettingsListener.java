package de.talnolor.utils;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

/**
 * Listener for reactions on the location error dialog that attempts to open the location settings
 * screen.
 *
 * This is a module class intended for use by code in {@link de.talnolor.utils.CurrentPositionLocator}
 * only.
 *
 * @see de.talnolor.utils.CurrentPositionLocator
 */
class OpenLocationSettingsListener implements DialogInterface.OnClickListener {
    final LocationErrorDialogRunnable parent;

    OpenLocationSettingsListener(LocationErrorDialogRunnable parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent in = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);

        try {
            parent.owner.activity.startActivity(in);
        } catch (Exception e) {
            // If an error occurs, the best we can do is give up.
        }
    }
}
