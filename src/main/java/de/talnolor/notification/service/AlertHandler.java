package de.talnolor.notification.service;

import android.content.Context;
import android.content.Intent;

/**
 * Handles an alert fired by the AlarmManager and delivered to ConnectionAlertNotificationService;
 * AlertHandlerFactory picks the implementation by the alert type.
 */
public interface AlertHandler
{
	/**
	 * @param context the context used for NotificationManager, etc.
	 * @param intent the intent that started the service, carrying the alert's extras
	 */
	void handle(Context context, Intent intent);
}
