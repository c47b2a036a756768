/*
 * A Tile of type available_pass that holds one Pass, built either by parsing the tile's nested
 * data or directly from a given Pass.
 */
package co.tallato.sdk;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class AvailablePassTile extends Tile
{
    public static final String TILE_TYPE = "available_pass";

    private static final String TAG = AvailablePassTile.class.getSimpleName();
    private Pass mPass;

    public Pass getPass() {
        return mPass;
    }

    protected AvailablePassTile(JSONObject json_object) throws JSONException, IOException
    {
        // The superclass reads the common tile fields first. The getTileData() string is then
        // parsed again as JSON and must contain a pass object, or JSONException is thrown.
        super(json_object);

        // Parse tile data
        JSONObject tile_data_json = new JSONObject(getTileData());

        // Setup objects
        mPass = new Pass(tile_data_json.getJSONObject("pass"));
    }

    public AvailablePassTile(Pass pass)
    {
        super(TILE_TYPE, true, "tile_data");

        mPass = pass;
    }
}
