/*
 * Binds one TrackingListener to one TrackingIndex of configured entries. Session start, events and
 * screens are looked up by key in the index, turned into TrackingEvents with their params
 * resolved, and handed to the listener. Unknown event or screen keys are dropped, with a warning
 * only in debug builds.
 */
package de.talnolor.tracking;

import android.content.Context;
import android.util.Log;

import de.talnolor.app.config.tracking.TrackingEntry;
import de.talnolor.app.tracking.TrackingIndex;
import de.talnolor.tracking.event.TrackingEvent;
import de.talnolor.tracking.event.ParamResolver;
import de.talnolor.utils.AppUtils;

public class Tracker {

	/**
	 * Package-private so SessionParamProvider can read it for the app-version lookup.
	 */
	Context context;
	private TrackingListener listener;
	private TrackingIndex definitions;
	
	
	public Tracker(Context context, TrackingListener listener,
			TrackingIndex definitions) {
		this.context = context;
		this.listener = listener;
		this.definitions = definitions;
	}
	

	void startSession() {
		TrackingEntry event = definitions.getSession("session-start");
		
		if (event == null) {
			listener.onSessionStart(null);
		} else {
			// Session params come from SessionParamProvider, which reads platform and build data,
			// not from a resolver supplied by the caller.
			TrackingEvent sessionEvent = TrackingEvent.fromConfig(event, new SessionParamProvider(this));
			listener.onSessionStart(sessionEvent);
		}
		
	}

	void endSession() {
		listener.onSessionEnd();
	}

	
	void sendEvent(String eventKey, ParamResolver resolver) {
		TrackingEntry eventDef = definitions.getEvent(eventKey);
		if (eventDef != null) {
			TrackingEvent event = TrackingEvent.fromConfig(eventDef, resolver);
			listener.onEvent(event);
		} else {
			if (AppUtils.isDebugBuild()) {
				Log.w("TRACKING", "No event defined with key: " + eventKey);
			}
		}
	}

	void trackScreen(String eventKey, ParamResolver resolver) {
		TrackingEntry eventDef = definitions.getScreen(eventKey);
		if (eventDef != null) {
			TrackingEvent event = TrackingEvent.fromConfig(eventDef, resolver);
			listener.onScreen(event);
		} else {
			if (AppUtils.isDebugBuild()) {
				Log.w("TRACKING", "No screen defined with key: " + eventKey);
			}
		}		
	}



}
