/*
 * A task listener for push subscription synchronization that logs start, failure and completion
 * under the TalnolorApp tag. On completion it sends a local push-view-update broadcast so that
 * registered views can refresh.
 */
package de.talnolor.main;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import de.talnolor.notification.task.TaskListener;

/**
 * Logs when synchronization is complete, and notifies the subscription views.
 */
class PushSyncListener implements TaskListener {

    final PushSubscriptionSyncThread syncThread;

    PushSyncListener(PushSubscriptionSyncThread syncThread) {
        this.syncThread = syncThread;
    }

    @Override
    public void onStart() {
        Log.d("TalnolorApp", "Starte Push-Abo Synchronisierung");
    }

    @Override
    public void onError(String error) {
        Log.d("TalnolorApp", "Push-Abo Synchronisierung fehlgeschlagen");
    }

    @Override
    public void onFinish() {
        Log.d("TalnolorApp", "Push-Abo Synchronisierung abgeschlossen");
        // The context comes from the app held by the sync thread that created this listener.
        LocalBroadcastManager.getInstance(syncThread.app.getContext()).sendBroadcast(new Intent("push-view-update"));
    }

}
