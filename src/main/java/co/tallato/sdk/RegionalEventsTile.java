/*
 * Exposes the first element of the tile data's "events" array as a JSONObject. Tile's constructor
 * runs first, and a missing or empty events array throws JSONException.
 */
package co.tallato.sdk;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class RegionalEventsTile extends Tile {

	private static final String TAG = RegionalEventsTile.class.getSimpleName();
	public static final String TILE_TYPE = "regional_offer";

	private JSONObject mJsonObject;

	public RegionalEventsTile(JSONObject json_object) throws JSONException, IOException {
		super(json_object);
		mJsonObject = new JSONObject(getTileData()).getJSONArray("events").getJSONObject(0);
	}

	public JSONObject getJsonObject() {
		return mJsonObject;
	}
}
