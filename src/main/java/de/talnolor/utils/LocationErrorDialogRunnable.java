package de.talnolor.utils;

import android.app.AlertDialog;

import de.talnolor.android.R;

/**
 * Runnable that displays an error dialog in case current location cannot be determined.
 *
 * This is a module class intended for use by code in {@link de.talnolor.utils.CurrentPositionLocator}
 * only.
 *
 * @see de.talnolor.utils.CurrentPositionLocator
 */
class LocationErrorDialogRunnable implements Runnable {
    final CurrentPositionLocator owner;

    LocationErrorDialogRunnable(CurrentPositionLocator owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (owner.cancelled || !owner.showErrors) {
            return;
        }
        new AlertDialog.Builder(owner.activity)
                               .setTitle(R.string.haf_error_current_position_error_title)
                               .setMessage(R.string.haf_error_current_position_error)
                               .setPositiveButton(R.string.haf_yes, new OpenLocationSettingsListener(this))
                               .setNegativeButton(R.string.haf_no, null).show();
    }

}
