/*
 * Subscription actions that route open to the list's showConnection, and rename and toggle to the
 * view, with toggle using the interval-push switch. Delete differs from
 * SubscriptionListActionsTwo: it loads the localized delete prompt and asks the view to confirm
 * instead of deleting at once.
 */
package de.talnolor.ui.notification.viewmodel;

import de.talnolor.android.R;
import de.talnolor.data.ConnectionInfo;

class SubscriptionListActionsOne implements SubscriptionActions {

    final SubscriptionList list;

    SubscriptionListActionsOne(SubscriptionList list) {
        this.list = list;
    }

    @Override
    public void onOpen(String id, ConnectionInfo subscription) {
        list.showConnection(id, subscription);
    }

    @Override
    public void onRename(String id, ConnectionInfo subscription) {
        list.view.renameAbo(id);
    }

    @Override
    public void onToggle(String id, ConnectionInfo connInfo) {
        list.view.toggleIntervalPush(connInfo);
    }

    @Override
    public void onDelete(String id, ConnectionInfo subscription) {
        String message = list.context.getString(R.string.haf_text_push_delete_abo);
        list.view.confirmAboDelete(message, id);
    }

}
