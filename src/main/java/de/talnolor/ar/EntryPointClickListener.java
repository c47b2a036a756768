/*
 * Switches the activity to mode 1 on a click.
 */
package de.talnolor.ar;

import android.view.View;

/**
 * Shows the entrances of the selected station.
 */
class EntryPointClickListener implements View.OnClickListener {
    final ARActivity activity;

    EntryPointClickListener(ARActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Without a selected station there are no entrances to show, so the tap is ignored.
        if (activity.selectedItem != null) {
            activity.setMode(1);
        }
    }
}
