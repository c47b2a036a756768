/*
 * Callbacks through which a Tracker delivers session boundaries, screens and events to one
 * tracking backend.
 */
package de.talnolor.tracking;

import de.talnolor.tracking.event.TrackingEvent;

public interface TrackingListener {

	void onSessionStart(TrackingEvent event);

	void onSessionEnd();

	void onScreen(TrackingEvent event);

	void onEvent(TrackingEvent event);

}
