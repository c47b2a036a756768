/*
 * Exits the activity on any value. StartupRunnable attaches it to the order-3 info dialog, which
 * ends startup there.
 */
package de.talnolor.app;

import de.talnolor.main.ValueListener;

class RefreshCallback implements ValueListener {
    final TalnolorBaseApp activity;

    RefreshCallback(TalnolorBaseApp activity) {
        this.activity = activity;
    }

    @Override
    public void onValueChanged(int value) {
        activity.exit();
    }
}
