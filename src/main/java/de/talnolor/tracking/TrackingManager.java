/*
 * Static entry point that fans session, event and screen calls out to every Tracker built by
 * TrackerFactory. The list is created lazily on the first start, and every public method is
 * synchronized on the class. Events or screens sent before start reach no tracker.
 */
package de.talnolor.tracking;

import android.content.Context;

import de.talnolor.tracking.event.ParamResolver;

import java.util.ArrayList;
import java.util.List;

public class TrackingManager {


	private static List<Tracker> trackers = new ArrayList<Tracker>();
	private static int count = 0;

	private static void ensureTrackers(Context context) {
		// initialize tracking methods from config
		if (trackers.size() == 0) {
			trackers = TrackerFactory.createTrackers(context);
		}
	}
	
	public static synchronized void start(Context context) {
		// initialize tracking methods from config
		ensureTrackers(context);

		// initialize tracking
		// record launch event 
		for (Tracker t : trackers) {
			t.startSession();
		}
	}	
	
	public static synchronized void stop() {
		for (Tracker t : trackers) {
			// record app shutdown...
			t.endSession();
		}
	}

	// send specific tracking events
	
	public static synchronized void sendEvent(String eventKey) {
		sendEvent(eventKey, null);
	}
	
	
	public static synchronized void sendEvent(String eventKey,
			ParamResolver paramDetail) {
		for (Tracker t : trackers) {
			t.sendEvent(eventKey, paramDetail);
		}
	}

	public static synchronized void trackScreen(String eventKey) {
		trackScreen(eventKey, null);
	}	
	
	public static synchronized void trackScreen(String eventKey, ParamResolver paramDetail) {
		for (Tracker t : trackers) {
			t.trackScreen(eventKey, paramDetail);
		}
	}

}
