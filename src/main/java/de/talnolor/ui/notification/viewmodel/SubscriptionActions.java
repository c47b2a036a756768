/*
 * Per-entry actions of a subscription list: open, rename, toggle and delete, each given the
 * subscription id and its stored connection data.
 */
package de.talnolor.ui.notification.viewmodel;

import de.talnolor.data.ConnectionInfo;

public interface SubscriptionActions {

    void onOpen(String id, ConnectionInfo subscription);

    void onRename(String id, ConnectionInfo subscription);

    void onToggle(String id, ConnectionInfo connInfo);

    void onDelete(String id, ConnectionInfo subscription);

}
