/*
 * Subscription actions that match SubscriptionListActionsOne for open and rename. Toggle uses the
 * view's journey-push switch instead, and delete calls the list's deletePushAbo directly, with no
 * confirmation prompt.
 */
package de.talnolor.ui.notification.viewmodel;

import de.talnolor.data.ConnectionInfo;

class SubscriptionListActionsTwo implements SubscriptionActions {

    final SubscriptionList list;

    SubscriptionListActionsTwo(SubscriptionList list) {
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
        list.view.toggleJourneyPush(connInfo);
    }

    @Override
    public void onDelete(String id, ConnectionInfo subscription) {
        list.deletePushAbo(id);
    }

}
