/*
 * Task listener that, when its task finishes, sends a local broadcast with action
 * "push-view-update" and the subscription id as extra "sid", so views registered with
 * LocalBroadcastManager can refresh; start and error send nothing.
 */
package de.talnolor.notification.old;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import de.talnolor.notification.task.TaskListener;

class PushViewUpdateCallback implements TaskListener {
    final PushReceiver receiver;
    final String sid;

    PushViewUpdateCallback(PushReceiver receiver, String sid) {
        this.receiver = receiver;
        this.sid = sid;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onError(String errormessage) {
    }

    @Override
    public void onFinish() {
        // The receiver serves as the Context for LocalBroadcastManager.
        LocalBroadcastManager bm = LocalBroadcastManager.getInstance(receiver);
        Intent intent = new Intent("push-view-update");
        intent.putExtra("sid", sid);
        bm.sendBroadcast(intent);
    }
}
