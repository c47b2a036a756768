package de.talnolor.tracking;

import de.talnolor.tracking.event.Event2;

public interface TrackingListener {

	/**
	 * The event is null when no "session-start" entry is configured.
	 */
	void onSessionStart(Event2 event);

	void onSessionEnd();

	void onScreen(Event2 event);

	void onEvent(Event2 event);

}
