package de.talnolor.datetime.picker;

import de.talnolor.data.DateTime;

/**
 * Hält Datum und Uhrzeit für die Datums-/Zeit-Widgets
 */
public interface DateTimeHolder {
	/**
	 * DateTimeField may store null here for now mode. DateTimeButtons replaces null with the
	 * current time before storing.
	 */
	public void setDateTime(DateTime d);

	/**
	 * Get the current set date and time
	 */
	public DateTime getDateTime();
}
