/*
 * Listener that writes every tracking callback to the Android log at info level under the tag
 * TRACKING, with each param on its own tab-indented line.
 */
package de.talnolor.tracking;

import android.util.Log;

import de.talnolor.tracking.event.TrackingEvent;
import de.talnolor.tracking.event.Param;

// writes all tracking calls to the log instead of sending them
class LoggingTrackingListener implements TrackingListener {

	@Override
	public void onSessionStart(TrackingEvent event) {
		// Tracker passes null when no session-start entry is configured, so only the plain marker
		// is logged in that case.
		if (event != null) {
			logEvent("SESSION START: ", event);
		} else {
			Log.i("TRACKING", "SESSION START");
		}
	}

	@Override
	public void onSessionEnd() {
		Log.i("TRACKING", "SESSION END");
	}

	@Override
	public void onScreen(TrackingEvent event) {
		logEvent("SCREEN: ", event);
	}

	@Override
	public void onEvent(TrackingEvent event) {
		logEvent("EVENT: ", event);
	}

	private void logEvent(String prefix, TrackingEvent event) {
		StringBuilder sb = new StringBuilder();
		sb.append(prefix).append(event.getName()).append("\n");
		
		for (Param param : event.getParams()) {
			sb.append("\t").append(param.getName()).append(": ").append(param.getValue()).append("\n");
		}
		Log.i("TRACKING", sb.toString());
	}

}
