/*
 * Chooses the Tile subclass for one JSON tile from its tile_type, compared without regard to case,
 * and returns null for any type it does not know.
 */
package co.tallato.sdk;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

class TileFactory {

    protected static Tile getTile(JSONObject json_tile_obj) throws JSONException, IOException {
        String tile_type = json_tile_obj.getString("tile_type");
        // The offer and available_pass types also need an offer_serve or pass key in tile_data,
        // otherwise the result is null; tile_data is only read for those two types.
        return tile_type.equalsIgnoreCase("offer")
                && json_tile_obj.getJSONObject("tile_data").has("offer_serve") ? new OfferTile(
                json_tile_obj) : tile_type.equalsIgnoreCase("available_pass")
                && json_tile_obj.getJSONObject("tile_data").has("pass") ?
                new AvailablePassTile(json_tile_obj) : tile_type.equalsIgnoreCase("special_event") ?
                new SpecialEventsTile(json_tile_obj)
                : tile_type.equalsIgnoreCase("regional_offer") ?
                new RegionalEventsTile(json_tile_obj)
                : null;
    }

}
