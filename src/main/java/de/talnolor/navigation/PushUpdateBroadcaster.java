/*
 * Runs on the UI thread, posted by PushUpdateTask, and sends a local "push-data-update" broadcast
 * carrying the sid stored under "udpatepushsid". Nothing is sent when that key is absent.
 */
package de.talnolor.navigation;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

class PushUpdateBroadcaster implements Runnable {

    final PushUpdateTask task;

    PushUpdateBroadcaster(PushUpdateTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        if (task.manager.store.containsKey("udpatepushsid")) {
            String sid = task.manager.store.get("udpatepushsid");
            LocalBroadcastManager manager = LocalBroadcastManager.getInstance(task.manager.activity.getContext());
            Intent intent = new Intent("push-data-update");
            intent.putExtra("sid", sid);
            manager.sendBroadcast(intent);
        }
    }
}
