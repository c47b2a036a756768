package de.talnolor.ar;

import android.view.View;

/**
 * Leaves the entrances view and goes back to the stations.
 */
class BackClickListener implements View.OnClickListener {
    final ARActivity activity;

    BackClickListener(ARActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.setMode(0);
    }
}
