package de.talnolor.datetime.picker;

import de.talnolor.data.DateTime;

/**
 * A date and time input widget (DateTimeButtons, DateTimeField): it edits the date and time of its
 * DateTimeHolder and shows it.
 */
public interface RequestInputState {

	DateTime getDateTime();

	/**
	 * Stores a new date and time (null for now) and shows it.
	 */
	void setDateTime(DateTime d);

	/**
	 * Shows the current value again.
	 */
	void updateText();

	void setEnabled(boolean e);
}
