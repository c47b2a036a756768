/*
 * Builds the message list for a single subscription id, in the same way as the combined list.
 * update loads that subscription, makes one Message per label, sorts the list and notifies the
 * adapter and the messageAvailable binding. A local receiver for "push-view-update" is registered
 * while listening, so update broadcasts can trigger a reload.
 */
package de.talnolor.ui.notification.viewmodel;

import android.content.Context;
import android.content.IntentFilter;
import android.databinding.BaseObservable;
import android.databinding.Bindable;
import android.support.v4.content.LocalBroadcastManager;

import de.talnolor.android.BR;
import de.talnolor.android.R;
import de.talnolor.data.ConnectionInfo;
import de.talnolor.data.DateTime;
import de.talnolor.notification.storage.PushStore;
import de.talnolor.ui.adapter.CustomListAdapter;
import de.talnolor.ui.notification.adapter.MessageListAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MessageList extends BaseObservable {

    Context context;
    String aboId;
    /**
     * The adapter holds this same instance, so the list is only ever cleared and refilled, never
     * replaced.
     */
    List<Message> messages;
    CustomListAdapter adapter;
    MessageListView listener;
    private PushMessageReceiver receiver;

    public MessageList(Context context, String aboId, MessageListView listener) {
        this.context = context;
        this.aboId = aboId;
        this.listener = listener;
        messages = new ArrayList<>();
        adapter = new MessageListAdapter(context, messages);
    }

    public void update() {
        messages.clear();
        // If the subscription loads as null, the list stays empty but is still sorted and
        // notified, so the views switch to their no-messages state.
        ConnectionInfo info = PushStore.loadSubscription(context, aboId);
        if(info != null) {
            for (int i = 0; i < info.getLabelCount(); ++i) {
                DateTime date = info.getTime(i);
                // Unread means the label time is after the saved cutoff, so markAllMessagesRead
                // changes this result on the next update.
                boolean isUnread = info.isAfterCutoff(i);
                Message message = new Message(context)
                        .setImageResource(info.getRequestType() == 3 ? R.drawable.haf_ic_push_interval : R.drawable.haf_ic_connection)
                        .setDate(date)
                        .setMainText(info.getLabel(context, i))
                        .setUnread(isUnread);
                message.setOnClickListener(
                        new ConnectionClickAction(this, info, aboId));
                messages.add(message);
            }
        }
        Collections.sort(messages);
        adapter.notifyChanged();
        notifyPropertyChanged(BR.messageAvailable);
    }

    public void markAllMessagesRead() {
        // Saves a timestamp for this id only. Nothing is reloaded here.
        PushStore.saveTimestamp(context, aboId);
    }

    @Bindable
    public boolean isMessageAvailable() {
        return messages.size() > 0;
    }

    public CustomListAdapter getMessageAdapter() {
        return adapter;
    }

    public void startListenForUpdates() {
        // The guard keeps repeated start calls from registering a second receiver.
        if (receiver == null) {
            receiver = new PushMessageReceiver(this);
            LocalBroadcastManager.getInstance(context)
                    .registerReceiver(receiver, new IntentFilter("push-view-update"));
        }
    }

    public void stopListenForUpdates() {
        LocalBroadcastManager.getInstance(context)
                .unregisterReceiver(receiver);
        // Reset so that startListenForUpdates can register again.
        receiver = null;
    }
}
