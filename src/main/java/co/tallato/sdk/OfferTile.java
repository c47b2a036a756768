/*
 * Builds an offer tile from JSON: after the Tile part is built, init parses the tile data string
 * as JSON and turns its "offer_serve" object into an OfferServe, throwing JSONException if that
 * object is missing.
 */
package co.tallato.sdk;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class OfferTile extends Tile {

    private static final String TAG = OfferTile.class.getSimpleName();
    public static final String TILE_TYPE = "offer";

    private OfferServe offer_serve;

    protected OfferTile(JSONObject json_tile_obj) throws JSONException, IOException {
        super(json_tile_obj);

        this.init();
    }

    private void init() throws JSONException, IOException {
        JSONObject tile_data_json = new JSONObject(getTileData());
        offer_serve = new OfferServe(tile_data_json.getJSONObject("offer_serve"));
    }

    public OfferServe getOfferServe() {
        return offer_serve;
    }
}
