/*
 * Exposes the first element of the tile data's "events" array as a JSONObject. Tile's constructor
 * runs first, and a missing or empty events array throws JSONException.
 */
package co.tallato.sdk;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class SpecialEventsTile extends Tile {

	private static final String TAG = SpecialEventsTile.class.getSimpleName();
	public static final String TILE_TYPE = "special_event";

	private JSONObject mJsonObject;

	public SpecialEventsTile(JSONObject json_object) throws JSONException, IOException {
		super(json_object);
		mJsonObject = new JSONObject(getTileData()).getJSONArray("events").getJSONObject(0);
	}

	public JSONObject getJsonObject() {
		return mJsonObject;
	}
}
