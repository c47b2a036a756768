package de.talnolor.ui.notification.viewmodel;

import android.content.DialogInterface;

import de.talnolor.data.Connection;
import de.talnolor.data.ConnectionInfo;
import de.talnolor.data.ConnectionList;
import de.talnolor.data.request2.JourneyRequest;

/**
 * Same operations as PushCenterView, used by a subscription's message list (MessageList) to show
 * loading, results, details and errors.
 */
public interface MessageListView {

    void hideLoading();

    void showLoading(String message, DialogInterface.OnCancelListener listener);

    void showLoadedConnections(Connection connection, ConnectionList      connections);

    void showConnectionDetails(ConnectionInfo connection, JourneyRequest request);

    void showError(String message);

}
