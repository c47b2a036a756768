/*
 * Broadcast receiver that refreshes its owner view only when the broadcast's sid extra equals the
 * view's pushId. A missing sid extra never matches.
 */
package de.talnolor.notification.old;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class SidMatchReceiver extends BroadcastReceiver {
    final PushNotificationDetailView owner;

    SidMatchReceiver(PushNotificationDetailView owner) {
        this.owner = owner;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String sid = intent.getStringExtra("sid");

        if (owner.pushId.equals(sid)) {
            owner.refreshView();
        }
    }
}
