/*
 * Answers TextMap lookups over a JSON object shaped as lineFeeds.feeds, an array of entries
 * holding subscriptionId, nodeId and an optional filter. Each method walks the array from the
 * start on every call, and the first matching entry wins. Any JSONException, such as a missing
 * lineFeeds, ends the call with null. getLocalized and getAlternate return null unless
 * AppFeatureConfig reports usesPushlineFilter as true.
 */
package de.talnolor.data.json;

import de.talnolor.app.AppFeatureConfig;
import de.talnolor.data.TextMap;

import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LineFeedList implements TextMap {

	/**
	 * Held by reference and read on every call; nothing is cached.
	 */
	JSONObject json;

	public LineFeedList(JSONObject json) {
		this.json = json;
	}

	@Override
	public Vector<String> getKeys() {
		// One entry lacking subscriptionId makes getString throw, so the whole call returns null
		// rather than a partial list.
		try {
			Vector<String> subcriptionIds = new Vector<String>();
			JSONArray arrDay = json.getJSONObject("lineFeeds").getJSONArray(
					"feeds");
			for (int i = 0; i < arrDay.length(); i++) {
				JSONObject dayObj = arrDay.getJSONObject(i);
				subcriptionIds.add(dayObj.getString("subscriptionId"));
			}
			return subcriptionIds;
		} catch (JSONException e) {
		}
		return null;
	}

	@Override
	public String getValue(String subscriptionId) {
		try {
			Vector<String> subcriptionIds = new Vector<String>();
			JSONArray arrDay = json.getJSONObject("lineFeeds").getJSONArray(
					"feeds");
			for (int i = 0; i < arrDay.length(); i++) {
				JSONObject dayObj = arrDay.getJSONObject(i);
				// Example: feeds [{subscriptionId:"a", nodeId:"n1"}] gives "n1" for "a" and null
				// for "b"; with at least one feed, a null argument throws NullPointerException,
				// which is not caught.
				if (subscriptionId.equals(dayObj.getString("subscriptionId"))) {
					return dayObj.getString("nodeId");
				}
			}
			return null;
		} catch (JSONException e) {
		}
		return null;
	}

	@Override
	public String getLocalized(String subscriptionId) {
		try {
			if (AppFeatureConfig.getInstance().usesPushlineFilter()) {
				Vector<String> subcriptionIds = new Vector<String>();
				JSONArray arrDay = json.getJSONObject("lineFeeds").getJSONArray(
						"feeds");
				for (int i = 0; i < arrDay.length(); i++) {
					JSONObject dayObj = arrDay.getJSONObject(i);
					if (subscriptionId.equals(dayObj
							.getString("subscriptionId"))) {
						// optString with a null default yields null when the matching entry has no
						// filter.
						return dayObj.optString("filter", null);
					}
				}
			}
			return null;
		} catch (JSONException e) {
		}
		return null;
	}

	@Override
	public String getAlternate(String nodeId) {
		try {
			if (AppFeatureConfig.getInstance().usesPushlineFilter()) {
				Vector<String> subcriptionIds = new Vector<String>();
				JSONArray arrDay = json.getJSONObject("lineFeeds").getJSONArray(
						"feeds");
				for (int i = 0; i < arrDay.length(); i++) {
					JSONObject dayObj = arrDay.getJSONObject(i);
					// Reverse of getValue: with the entry above, "n1" gives "a".
					if (nodeId.equals(dayObj.getString("nodeId"))) {
						return dayObj.getString("subscriptionId");
					}
				}
			}
			return null;
		} catch (JSONException e) {
		}
		return null;
	}
}
