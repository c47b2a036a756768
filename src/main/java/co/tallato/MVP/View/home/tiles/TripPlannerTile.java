/*
 * Home-screen tile for the trip planner. Its title is read from string resources, while a fixed
 * lowercase label goes to Tile.
 */
package co.tallato.MVP.View.home.tiles;

import co.tallato.App;
import co.tallato.R;
import co.tallato.sdk.Tile;

public class TripPlannerTile extends Tile {

    public TripPlannerTile(String tileData) {
        super("trip planner", false, tileData);
    }

    @Override
    public String getTitle() {
        return App.getContext().getResources().getString(R.string.trip_planner);
    }
}
