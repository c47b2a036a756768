/*
 * Lazily creates one shared SystemTimeProvider on first getInstance call; initialize replaces it,
 * and subclasses supply current millis and calendar.
 */
package de.talnolor.utils;

import java.util.Calendar;

public abstract class ClockProvider {

	private static ClockProvider instance = null;

	public static ClockProvider getInstance() {
		if (instance == null)
			initialize();
		return instance;
	}

	public static void initialize() {
		instance = new SystemTimeProvider();
	}

	public abstract long currentMillis();

	public abstract Calendar currentCalendar();

}
