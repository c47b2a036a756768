/*
 * Builds one combined message list from every non-silent push subscription that PushStore returns,
 * and exposes it to a view through a list adapter and a bindable messageAvailable flag, together
 * with swipe-refresh settings. update clears the shared list, loads one Message per subscription
 * label, sorts the list, then notifies the adapter and the bound views. While started, a local
 * broadcast receiver for "push-view-update" is registered. stopListenForUpdates removes it.
 */
package de.talnolor.ui.notification.viewmodel;

import android.content.Context;
import android.content.IntentFilter;
import android.databinding.BaseObservable;
import android.databinding.Bindable;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.SwipeRefreshLayout;

import de.talnolor.android.BR;
import de.talnolor.android.R;
import de.talnolor.app.AppConfig;
import de.talnolor.data.ConnectionInfo;
import de.talnolor.data.DateTime;
import de.talnolor.notification.storage.PushStore;
import de.talnolor.ui.adapter.CustomListAdapter;
import de.talnolor.ui.notification.adapter.MessageListAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GlobalMessageList extends BaseObservable {

    Context context;
    /**
     * The adapter built in the constructor gets this same list instance, so update clears and
     * refills it in place. Assigning a new list here would leave the adapter showing the old one.
     */
    List<Message> messages;
    CustomListAdapter adapter;
    PushCenterView source;
    private SwipeRefreshLayout.OnRefreshListener refreshListener;
    private PushUpdateReceiver receiver;

    public GlobalMessageList(Context context, PushCenterView source,
                             SwipeRefreshLayout.OnRefreshListener refreshListener) {
        this.context = context;
        this.source = source;
        this.refreshListener = refreshListener;
        messages = new ArrayList<>();
        adapter = new MessageListAdapter(context, messages);
    }

    public int[] getColorSchemeResources() {
        // A single accent colour for the refresh spinner.
        return new int[]{R.color.haf_accent};
    }

    public SwipeRefreshLayout.OnRefreshListener getOnRefreshListener() {
        return refreshListener;
    }

    public boolean isSwipeRefreshEnabled() {
        // Read from the global config on every call, so a config change shows up the next time the
        // binding reads it.
        return AppConfig.getInstance().usesSwipeRefresh();
    }

    /**
     * The order matters. Sorting has to follow loading, which puts unread messages first and then
     * the newest first (see Message.compareTo). The adapter is refreshed before messageAvailable
     * is notified, so bound views find the list already filled.
     */
    public void update() {
        messages.clear();
        loadMessages();
        Collections.sort(messages);
        adapter.notifyChanged();
        notifyPropertyChanged(BR.messageAvailable);
    }

    private void loadMessages() {
        // Each subscription adds one message per label. An id whose stored subscription loads as
        // null is skipped and adds nothing. Request type 3 gets the interval icon, and every other
        // type gets the connection icon.
        for (String aboId : PushStore.getNonSilentIds(context)) {
            ConnectionInfo info = PushStore.loadSubscription(context, aboId);
            if (info != null) {
                for (int i = 0; i < info.getLabelCount(); ++i) {
                    DateTime date = info.getTime(i);
                    // A message counts as unread when its label time falls after the
                    // subscription's cutoff, which markAllMessagesRead moves by saving a new
                    // timestamp.
                    boolean isUnread = info.isAfterCutoff(i);
                    Message message = new Message(context)
                            .setImageResource(info.getRequestType() == 3 ? R.drawable.haf_ic_push_interval : R.drawable.haf_ic_connection)
                            .setDate(date)
                            .setMainText(info.getLabel(context, i))
                            .setUnread(isUnread);
                    // The click action holds this view model, the loaded subscription and its id.
                    message.setOnClickListener(
                            new ShowConnectionAction(this, info, aboId));
                    messages.add(message);
                }
            }
        }
    }

    @Bindable
    public boolean isMessageAvailable() {
        // This is false until the first update, and also when no subscription has any labels.
        return messages.size() > 0;
    }

    public CustomListAdapter getMessageAdapter() {
        return adapter;
    }

    public void markAllMessagesRead() {
        // Only stores a timestamp for each non-silent subscription. The shown messages keep their
        // unread flags until update rebuilds them.
        for (String aboId : PushStore.getNonSilentIds(context)) {
            PushStore.saveTimestamp(context, aboId);
        }
    }

    public void startListenForUpdates() {
        // The null check means repeated start calls register only one receiver.
        if (receiver == null) {
            receiver = new PushUpdateReceiver(this);
            LocalBroadcastManager.getInstance(context)
                    .registerReceiver(receiver, new IntentFilter("push-view-update"));
        }
    }

    public void stopListenForUpdates() {
        LocalBroadcastManager.getInstance(context)
                .unregisterReceiver(receiver);
        // Clearing the field lets a later start register a fresh receiver.
        receiver = null;
    }
}
