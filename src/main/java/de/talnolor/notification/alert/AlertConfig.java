package de.talnolor.notification.alert;

import android.support.annotation.Nullable;

import de.talnolor.data.Connection;
import de.talnolor.data.request2.JourneyRequest;

/**
 * Settings of an alert for a connection, serializable to a single String.
 */
public class AlertConfig {

	/**
	 * type is written into the serialized string; journey and connection are not and must be
	 * passed in again when restoring from data.
	 */
	private final AlertType type;
	private final JourneyRequest journey;
	private final Connection connection;

	private boolean departureAlert = true;
	private boolean arrivalAlert = true;
	private boolean vibrate = true;
	private boolean sound = true;
	private boolean led = true;
	private int leadTimeMinutes = 5;
	private boolean repeating = false;
	private boolean persistent = true;
	private boolean silent = false;

	/**
	 * No setter exists for this value; apart from its default it changes only through the
	 * serialized-data constructor.
	 */
	private int delayMinutes = 5;

	private boolean monitorEnabled = true;
	private int delayThreshold = 5;
	private boolean showDelay = true;
	private boolean onlyOnChange = true;
	private int intervalMinutes = 5;

	private boolean expired = false;
	private int retryCount = 0;

	/**
	 * Construct a new AlertConfig with default values.
	 * 
	 * @param initialConnection
	 *            the connection object for which alerts are created
	 * @param initialJourney
	 *            the original route request for which alerts are created
	 * @param initialType
	 *            the alert type (default, active connection alert or connection reminder)
	 */
	public AlertConfig(Connection initialConnection, @Nullable JourneyRequest initialJourney, AlertType initialType) {
		// All other settings keep their field defaults: every flag true except repeating, silent
		// and expired, every minute value 5, and retryCount 0.
		type     = initialType;
		journey  = initialJourney;
		connection  = initialConnection;
	}

	/**
	 * Construct a new AlertConfig from a String with serialized AlertConfig data.
	 * 
	 * @param initialConnection
	 *            the connection object for which alerts are created
	 * @param initialJourney
	 *            the original route request for which alerts are created
	 * @param data
	 *            a serialized AlertConfig object
	 */
	public AlertConfig(Connection initialConnection, @Nullable JourneyRequest initialJourney, String data) {
		connection  = initialConnection;
		journey  = initialJourney;

		// Fields are positional and must match the order written by serialize(). Exactly parts 0
		// to 17 are read, so fewer than 18 parts throws ArrayIndexOutOfBoundsException; extra
		// parts are ignored.
		String[] splits = data.split("#=#");
		// valueOf throws IllegalArgumentException for a name that is not an AlertType constant.
		type                = AlertType.valueOf(splits[0]);
		// Any value other than "1", including "0" or "true", reads as false.
		departureAlert      = "1".equals(splits[1]);
		arrivalAlert        = "1".equals(splits[2]);
		vibrate             = "1".equals(splits[3]);
		sound               = "1".equals(splits[4]);
		led                 = "1".equals(splits[5]);
		// parseInt throws NumberFormatException on a non-numeric part.
		leadTimeMinutes     = Integer.parseInt(splits[6]);
		repeating           = "1".equals(splits[7]);
		persistent          = "1".equals(splits[8]);
		silent              = "1".equals(splits[9]);
		delayMinutes        = Integer.parseInt(splits[10]);
		monitorEnabled      = "1".equals(splits[11]);
		delayThreshold      = Integer.parseInt(splits[12]);
		showDelay           = "1".equals(splits[13]);
		onlyOnChange        = "1".equals(splits[14]);
		intervalMinutes     = Integer.parseInt(splits[15]);
		expired             = "1".equals(splits[16]);
		retryCount          = Integer.parseInt(splits[17]);
	}


	/**
	 * @return the alert type
	 */
	public AlertType getType() {
		return type;
	}

	/**
	 * @return the connection object for which alerts are created
	 */
	public Connection getConnection() {
		return connection;
	}

	/**
	 * @return the original route request for which alerts are created
	 */
	public JourneyRequest getJourney() {
		// May be null, since both constructors accept a null journey.
		return journey;
	}

	/**
	 * @return true if creating alert for arrival
	 */
	public boolean getArrivalAlert() {
		return arrivalAlert;
	}

	/**
	 * @param arrivalAlert
	 *            if an alert for arrival should be created
	 */
	public void setArrivalAlert(boolean arrivalAlert) {
		this.arrivalAlert = arrivalAlert;
	}

	/**
	 * @return whether the alert is repeating
	 */
	public boolean getRepeating() {
		return repeating;
	}

	/**
	 * @param repeating
	 *            whether the alert is repeating
	 */
	public void setRepeating(boolean repeating) {
		this.repeating = repeating;
	}

	/**
	 * @return whether to use an LED indication for an alert
	 */
	public boolean getLed() {
		return led;
	}

	/**
	 * @param led
	 *            whether to use an LED indication for an alert
	 */
	public void setLed(boolean led) {
		this.led = led;
	}

	/**
	 * @return the alert time in minutes before the reference time
	 */
	public int getLeadTimeMinutes() {
		return leadTimeMinutes;
	}

	/**
	 * @param leadTimeMinutes the alert time in minutes before the reference time
	 */
	public void setLeadTimeMinutes(int leadTimeMinutes) {
		this.leadTimeMinutes = leadTimeMinutes;
	}

	/**
	 * @return whether to play a ringtone with an alert
	 */
	public boolean getSound() {
		return sound;
	}

	/**
	 * @param sound
	 *            whether to play a ringtone with an alert
	 */
	public void setSound(boolean sound) {
		this.sound = sound;
	}

	/**
	 * @return whether to vibrate with an alert
	 */
	public boolean getVibrate() {
		return vibrate;
	}

	/**
	 * @param vibrate
	 *            whether to vibrate with an alert
	 */
	public void setVibrate(boolean vibrate) {
		this.vibrate = vibrate;
	}

	/**
	 * @return true if monitoring is enabled
	 */
	public boolean getMonitorEnabled() {
		return monitorEnabled;
	}

	/**
	 * @param monitorEnabled
	 *            whether monitoring is enabled
	 */
	public void setMonitorEnabled(boolean monitorEnabled) {
		this.monitorEnabled = monitorEnabled;
	}

	/**
	 * @return whether to only create silent alerts without ringtone or vibration
	 */
	public boolean getSilent() {
		return silent;
	}

	/**
	 * @param silent
	 *            whether to only create silent alerts without ringtone or vibration
	 */
	public void setSilent(boolean silent) {
		this.silent = silent;
	}

	/**
	 * @return whether to send notifications only when information have changed
	 */
	public boolean getOnlyOnChange() {
		return onlyOnChange;
	}

	/**
	 * @param onlyOnChange
	 *            whether to send notifications only when information have changed
	 */
	public void setOnlyOnChange(boolean onlyOnChange) {
		this.onlyOnChange = onlyOnChange;
	}

	/**
	 * @return the monitoring interval in minutes
	 */
	public int getIntervalMinutes() {
		return intervalMinutes;
	}

	/**
	 * @param intervalMinutes
	 *            the monitoring interval in minutes
	 */
	public void setIntervalMinutes(int intervalMinutes) {
		this.intervalMinutes = intervalMinutes;
	}

	/**
	 * @return if the delay should be presented in the text of the notification
	 */
	public boolean getShowDelay() {
		return showDelay;
	}

	/**
	 * @param showDelay
	 *            if the delay should be presented in the text of the notification
	 */
	public void setShowDelay(boolean showDelay) {
		this.showDelay = showDelay;
	}

	/**
	 * @return true if creating alert for departure
	 */
	public boolean getDepartureAlert() {
		return departureAlert;
	}

	/**
	 * @param departureAlert
	 *            if an alert for departure should be created
	 */
	public void setDepartureAlert(boolean departureAlert) {
		this.departureAlert = departureAlert;
	}

	/**
	 * @return the delay threshold in minutes
	 */
	public int getDelayThreshold() {
		return delayThreshold;
	}

	/**
	 * @param delayThreshold
	 *            the delay threshold in minutes
	 */
	public void setDelayThreshold(int delayThreshold) {
		this.delayThreshold = delayThreshold;
	}

	/**
	 * @return the delay in minutes
	 */
	public int getDelayMinutes() {
		return delayMinutes;
	}

	/**
	 * @return whether the notification should be persistent
	 */
	public boolean getPersistent() {
		return persistent;
	}

	/**
	 * @param isPersistent whether the notification should be persistent
	 */
	public void setPersistent(boolean isPersistent) {
		persistent = isPersistent;
	}

	/**
	 * @return whether the alert is expired
	 */
	public boolean isExpired() {
		return expired;
	}

	/** 
	 * @param isExpired whether the alert is expired
	 */
	public void setExpired(boolean isExpired) {
		expired = isExpired;
	}

	/** 
	 * @return the retry count for requests
	 */
	public int getRetryCount() {
		return retryCount;
	}

	/**
	 * @param retry the retry count for requests
	 */
	public void setRetryCount(int retry) {
		retryCount = retry;
	}

	/**
	 * @return a single String representing all values of this AlertConfig
	 */
	public final String serialize() {
		// This order defines the storage format read by the String constructor. A new field must
		// be appended at the end in both places, or stored alerts are read into the wrong fields.
		String[] splits = new String[] {
			type.toString(),
			departureAlert ? "1" : "0",
			arrivalAlert ? "1" : "0",
			vibrate ? "1" : "0",
			sound ? "1" : "0",
			led ? "1" : "0",
			String.valueOf(leadTimeMinutes),
			repeating ? "1" : "0",
			persistent ? "1" : "0",
			silent ? "1" : "0",
			String.valueOf(delayMinutes),
			monitorEnabled ? "1" : "0",
			String.valueOf(delayThreshold),
			showDelay ? "1" : "0",
			onlyOnChange ? "1" : "0",
			String.valueOf(intervalMinutes),
			expired ? "1" : "0",
			String.valueOf(retryCount),
		};

		// The separator goes only between parts. The first part is an enum name and never empty,
		// so none is placed before it, e.g. "DEFAULT#=#1#=#1#=#...".
		String result = "";
		for (String text : splits) {
			if (result.length() > 0) {
				result += "#=#";
			}
			result += text;
		}
		return result;
	}
}
