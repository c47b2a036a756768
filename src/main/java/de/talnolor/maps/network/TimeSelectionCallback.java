/*
 * Receives the time picked in the time picker, stores it in the shared settings and asks the
 * button listener to refresh its summary.
 */
package de.talnolor.maps.network;

import de.talnolor.data.DateTime;
import de.talnolor.framework.BaseDialogFragment;
import de.talnolor.main.SubscriptionListener;

/**
 * Receives the time chosen in the time selection screen.
 */
class TimeSelectionCallback implements SubscriptionListener {

    final TimeButtonListener parent;
    final BaseDialogFragment request;

    TimeSelectionCallback(TimeButtonListener parent, BaseDialogFragment request) {
        this.parent = parent;
        this.request = request;
    }

    @Override
    public void onSubscriptionChanged(DateTime time, boolean indefinite) {

        // The time is stored before the update is posted, so the queued updater reads the new
        // value.
        parent.adapter.layerSettings.setDateTime(time);
        parent.postSummaryUpdate();
        request.onChildAttached((BaseDialogFragment) null);
    }

}
