/*
 * Handles a tap on a pushed message by branching on the connection's request type. For type 3 it
 * builds the route request, dated to the nearest connection start from now, and passes it straight
 * to the message list's listener as details. For type 2 it dates the request the same way, shows a
 * cancellable loading message, and asks an AlertLoader to fetch the alert for this subscription;
 * results arrive through ConnectionLoadCallback.
 */
package de.talnolor.ui.notification.viewmodel;

import de.talnolor.android.R;
import de.talnolor.data.ConnectionInfo;
import de.talnolor.data.DateTime;
import de.talnolor.data.request2.JourneyRequest;
import de.talnolor.notification.task.AlertLoader;

class ConnectionClickAction implements PushActionCallback {

    final MessageList list;

    private ConnectionInfo connection;

    private String subscriptionId;

    ConnectionClickAction(MessageList list, ConnectionInfo connection, String subscriptionId) {
        this.list = list;
        this.connection = connection;
        this.subscriptionId = subscriptionId;
    }

    @Override
    public void run() {
        // Any other request type makes the tap do nothing.
        if (connection.getRequestType() == 3) {
            DateTime dateTime = connection.getNearestConnectionStart(new DateTime());
            JourneyRequest request = connection.getRoute();
            request.setDateTime(dateTime);
            list.listener.showConnectionDetails(connection, request);
        } else if (connection.getRequestType() == 2) {
            DateTime dateTime = connection.getNearestConnectionStart(new DateTime());
            JourneyRequest request = connection.getRoute();
            request.setDateTime(dateTime);
            AlertLoader loader = new AlertLoader(list.context, new ConnectionLoadCallback(list));
            list.listener.showLoading(list.context.getResources().getString(R.string.haf_push_load_connection), new ListCancelListener(list, loader));
            loader.requestAlert(subscriptionId, request);
        }
    }

}
