/*
 * Returns a new handler for an alert type, and any type not listed, DEFAULT included, gets a
 * DefaultAlertHandler.
 */
package de.talnolor.notification.service;

import de.talnolor.notification.alert.AlertType;

/**
 * Factory to create the correct alert type
 */
public class AlertHandlerFactory
{
	public static AlertHandler forType(AlertType t)
	{
		AlertHandler h;
		
		switch(t)
		{
			case ACTIVE_CONNECTION_ALERT:
				h = new ActiveConnectionAlertHandler();
				break;
			case CONNECTION_REMINDER:
				h = new ReminderAlertHandler();
				break;
			// A new instance per call matters because handlers keep per-call state in fields.
			default:
				h = new DefaultAlertHandler();
		}
		
		return h;
	}
}
