package de.talnolor.datetime.state;

/**
 * A widget that shows whether a request's time is a departure or an arrival time and lets the user
 * switch it (DateTimeField).
 */
public interface RequestOutputState {

	boolean isDeparture();

	void setDeparture(boolean dep);

	/**
	 * Shows the current value again.
	 */
	void updateText();

	void setEnabled(boolean e);
}
