/*
 * Fired repeatedly by the manager's push timer; it posts the broadcast work to the UI thread
 * instead of sending from the timer thread.
 */
package de.talnolor.navigation;

import java.util.TimerTask;

/**
 * TimerTask for periodical push update
 */
class PushUpdateTask extends TimerTask {

    final SimpleNavigationManager manager;

    PushUpdateTask(SimpleNavigationManager sm) {
        manager = sm;
    }

    @Override
    public void run() {
        manager.activity.getTalnolorApp().runOnUiThread(new PushUpdateBroadcaster(this));
    }

}
