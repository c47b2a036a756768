/*
 * Builds the list of Trackers from two parallel string-array resources, where entry i names a
 * tracker type and the XML mapping resource for it. Each type reads its own settings from further
 * arrays indexed by a per-type counter, so the n-th google entry uses the n-th analytics id.
 * Google Analytics and Piwik listeners are created by reflection, so a missing library only skips
 * that tracker. Parsed mappings are cached per resource id within one call, so trackers naming the
 * same mapping share one TrackingIndex.
 */
package de.talnolor.tracking;

import android.content.Context;
import android.util.Log;

import de.talnolor.android.R;
import de.talnolor.app.tracking.TrackingIndex;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TrackerFactory {

	public static List<Tracker> createTrackers(Context ctx) {
		// Cache für Mappings
		Map<Integer, TrackingIndex> mappings = new HashMap<Integer, TrackingIndex>();
		List<Tracker> productives = new ArrayList<Tracker>();
		
		// tracker type: simple, google, piwik, http
		// mapping: resource name		
		String trackers[] =  ctx.getResources().getStringArray(R.array.haf_configured_trackers);
		String mappingNames[] =  ctx.getResources().getStringArray(R.array.haf_tracking_mapping);
		
		// Arrays of different length count as a config error and yield an empty list instead of
		// pairing entries by position.
		if (trackers.length != mappingNames.length) {
			Log.e("TRACKING", "Mismatch: No. of configured trackers != no. of mapping configs! No trackers initialized!");
		} else {
			int gaCounter = 0;
			int piwikCounter = 0;
			int httpCounter = 0;
			for (int i=0;i<trackers.length;i++) {
				String type = trackers[i];
				String mapping = mappingNames[i];
				
				if (mapping != null && !"".equals(mapping)) {
					// mapping resource?
					int mappingResource = ctx.getResources().getIdentifier(mapping, "xml", 
							ctx.getPackageName());
					
					// getIdentifier returns 0 when no xml resource of that name exists in the app
					// package; that entry is then skipped.
					if (mappingResource == 0) {
						Log.e("TRACKING", "No such mapping file: " + mapping + ".xml for tracker: " + type  +"[" + i + "]");
						continue;
					}
					
					switch(type) {
					case "simple":
						addSimpleTracker(productives, mappings, ctx, mappingResource);
						break;
					case "google":
						// Post-increment: the first google entry passes 0 and the second passes 1,
						// however many other types lie between them. The counter advances even
						// when creation fails, so settings arrays stay aligned with the position
						// among same-type entries.
						addGoogleTracker(productives, mappings, ctx, gaCounter++, mappingResource);
						break;
					case "piwik":
						addPiwikTracker(productives, mappings, ctx, piwikCounter++, mappingResource);
						break;
					case "http":
						addHttpTracker(productives, mappings, ctx, httpCounter++, mappingResource);
						break;
					// An unknown type is logged and skipped, and no counter moves.
					default: 
						Log.e("TRACKING", "Unknown tracker type: " + type);
					
					}
				} else {
					Log.e("TRACKING", "No mapping file specified for tracker " + type  +"[" + i + "]");
				}
			}
		}

		return productives;
	}

	/**
	 * Shared tail of every add method: gets the possibly cached index for the resource and appends
	 * a new Tracker.
	 */
	private static void addTracker(List<Tracker> productives, Map<Integer, TrackingIndex> mappings, 
			Context ctx, TrackingListener listener, int mappingResource) {
		TrackingIndex index = loadConfig(mappings, ctx, mappingResource);
		
		productives.add(new Tracker(ctx, listener, index));
	}
	
	// simple logging tracker
	private static void addSimpleTracker(List<Tracker> productives,
			Map<Integer, TrackingIndex> mappings, 
			Context ctx, int mappingResource) {
		
		addTracker(productives, mappings, ctx, new LoggingTrackingListener(), mappingResource);
	}

	
	private static void addGoogleTracker(List<Tracker> productives,
			Map<Integer, TrackingIndex> mappings, 
			Context ctx, int googleCounter, int mappingResource) {
		try {
			String gaTrackingId =  ctx.getResources().getStringArray(R.array.haf_google_analytics_ids)[googleCounter];
			// Loaded by name through a (Context, String) constructor, so the class need not be
			// present at build time. A missing class or a constructor failure falls to the generic
			// catch and skips only this tracker.
			TrackingListener gaTracker = (TrackingListener) Class.forName("de.talnolor.tracking.GoogleAnalyticsUsageTracker")
					.asSubclass(TrackingListener.class)
					.getConstructor(Context.class, String.class)
					.newInstance(ctx, gaTrackingId);
			
			addTracker(productives, mappings, ctx, gaTracker, mappingResource);
			
		}catch (ArrayIndexOutOfBoundsException e) {
			Log.e("TRACKING", "No tracking ID specified for GA Tracker [" + googleCounter + "]", e);
		} catch (Exception e) {
			Log.e("TRACKING", "No valid tracking library for Google Analytics", e);
		}
	}
	
	private static void addPiwikTracker(List<Tracker> productives, 
			Map<Integer, TrackingIndex> mappings, Context ctx, int piwikCounter, int mappingResource) {
		try {
			String url = ctx.getResources().getStringArray(R.array.haf_piwik_urls)[piwikCounter];
			// URL and site id come from two separate arrays at the same counter position, and if
			// either array is too short the tracker is skipped.
			int siteid = ctx.getResources().getIntArray(R.array.haf_piwik_ids) [piwikCounter];

			TrackingListener piwikListener = (TrackingListener) Class.forName("de.talnolor.tracking.PiwikUsageTracker")
					.asSubclass(TrackingListener.class)
					.getConstructor(Context.class, String.class, int.class)
					.newInstance(ctx, url, siteid);

			addTracker(productives, mappings, ctx, piwikListener, mappingResource);

		} catch (ArrayIndexOutOfBoundsException e) {
			Log.e("TRACKING", "No URL or Site ID specified for Piwik Tracker [" + piwikCounter + "]", e);
		} catch (Exception e) {
			Log.e("TRACKING", "No valid tracking library for Piwik", e);
		}
	}

	private static void addHttpTracker(List<Tracker> productives,
			Map<Integer, TrackingIndex> mappings, Context ctx,
			int httpCounter, int mappingResource) {
		try {
			String url = ctx.getResources().getStringArray(R.array.haf_http_tracker_urls)[httpCounter];

			TrackingListener listener = new HttpTrackingListener(ctx, url);
			addTracker(productives, mappings, ctx, listener, mappingResource);
			
		} catch (ArrayIndexOutOfBoundsException e) {
			Log.e("TRACKING", "No URL specified for http Tracker [" + httpCounter + "]", e);
		}
	}

	/**
	 * Caches by resource id in the map owned by createTrackers, so each mapping XML is parsed once
	 * per call even when several trackers name it.
	 */
	private static TrackingIndex loadConfig(
			Map<Integer, TrackingIndex> mappings, Context ctx,
			int mappingResource) {
		TrackingIndex idx = null;
		
		if (mappings.containsKey(mappingResource)) {
			idx = mappings.get(mappingResource);
		} else {
			// load resource and put to mapping cache
			idx = new TrackingIndex(ctx.getResources().getXml(mappingResource));
			mappings.put(mappingResource, idx);
		}
		return idx;
	}
}
