package de.talnolor.maps.network;

import de.talnolor.android.R;
import de.talnolor.utils.TalnolorTextFormat;

/**
 * Updater to set the summary of the settings button of time after a time was chosen.
 */
class TimeSummaryUpdater implements Runnable {

    final TimeButtonListener parent;

    TimeSummaryUpdater(TimeButtonListener parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        // A null selected time shows the deactivated text. Runs on the main looper through
        // postSummaryUpdate.
        if (parent.adapter.layerSettings.getDateTime() != null) {
            parent.button.setSummaryText(TalnolorTextFormat.formatTime(parent.adapter.app.getContext(), parent.adapter.layerSettings.getDateTime(), false));
        } else {
            parent.button.setSummaryText(R.string.haf_mobilitymap_time_deactivated);
        }
    }
}
