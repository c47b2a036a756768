/*
 * Declares what SubscriptionList and its callbacks need from the screen. This includes loading
 * indicators in two forms, both taking the cancel listener that aborts the running request, and
 * navigation to push or connection details. It also covers display of loaded connections,
 * confirmation dialogs that carry the id or reminder to delete, per-type toggles, rename and error
 * display.
 */
package de.talnolor.ui.notification.viewmodel;

import android.content.DialogInterface;

import de.talnolor.data.Connection;
import de.talnolor.data.ConnectionInfo;
import de.talnolor.data.ConnectionList;
import de.talnolor.data.request2.JourneyRequest;
import de.talnolor.notification.alert.AlertConfig;

public interface SubscriptionView {
	/**
	 * The callbacks pass themselves here, so dismissing the indicator cancels their request.
	 */
	void showLoading(DialogInterface.OnCancelListener listener);

	void showPushDetails(ConnectionInfo abo);

	void showConnectionDetails(ConnectionInfo abo, JourneyRequest req);

	void showLoadedConnections(Connection con, ConnectionList result);

	void removeReminder(AlertConfig alert);

	void showLoading(String message, DialogInterface.OnCancelListener onCancelListener);

	void confirmReminderDelete(String message, AlertConfig alert);

	void confirmAboDelete(String message, String id);

	/**
	 * Called by each callback shown when its task ends, fails or is cancelled.
	 */
	void hideLoading();

	void toggleSinglePush(ConnectionInfo abo);

	void showError(String errStr);

	void renameAbo(String id);

	void toggleIntervalPush(ConnectionInfo abo);

	void toggleJourneyPush(ConnectionInfo abo);

	void toggleRegionPush(ConnectionInfo abo);
}
