/*
 * Receives push broadcasts and, for the subscription the message list shows, reloads it from
 * PushStore. It then prepends one unread message per label past the cutoff, with an interval icon
 * for request type 3 and a connection icon otherwise; tapping a message runs
 * ConnectionClickAction.
 */
package de.talnolor.ui.notification.viewmodel;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import de.talnolor.android.BR;
import de.talnolor.android.R;
import de.talnolor.data.ConnectionInfo;
import de.talnolor.data.DateTime;
import de.talnolor.notification.storage.PushStore;

class PushMessageReceiver extends BroadcastReceiver {

    final MessageList list;

    PushMessageReceiver(MessageList list) {
        super();
        this.list = list;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String subscriptionId = intent.getStringExtra("sid");
        // A missing "sid" extra or another subscription's id is ignored, and a subscription that
        // no longer loads ends the handling silently.
        if (subscriptionId != null && subscriptionId.equals(list.aboId)) {
            ConnectionInfo subscription = PushStore.loadSubscription(context, subscriptionId);
            if (subscription == null) {
                return;
            }
            addMessages(subscriptionId, subscription);
        }
    }

    private void addMessages(String id, ConnectionInfo connInfo) {
        for (int i = 0; i < connInfo.getLabelCount(); i++) {
            DateTime date = connInfo.getTime(i);
            if (!connInfo.isAfterCutoff(i)) {
                continue;
            }
            Message message = new Message(list.context);
            message.setImageResource(
                    connInfo.getRequestType() == 3 ? R.drawable.haf_ic_push_interval : R.drawable.haf_ic_connection)
                    .setDate(date)
                    .setMainText(connInfo.getLabel(list.context, i))
                    .setUnread(true)
                    .setOnClickListener(new ConnectionClickAction(list, connInfo, id));
            // Labels are walked in increasing index and each is inserted at position 0, so label 2
            // ends above label 1.
            list.messages.add(0, message);
        }
        // Adapter and bindings are notified once after the loop, even when no label passed the
        // cutoff.
        list.adapter.notifyChanged();
        list.notifyPropertyChanged(BR.messageAvailable);
    }
}
