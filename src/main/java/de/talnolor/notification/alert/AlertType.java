package de.talnolor.notification.alert;

/**
 * Types of alerts
 */
public enum AlertType {
	/**
	 * Names are stored and read back with valueOf(); renaming one breaks saved alerts.
	 */
	DEFAULT, 

	ACTIVE_CONNECTION_ALERT, 

	CONNECTION_REMINDER
}
