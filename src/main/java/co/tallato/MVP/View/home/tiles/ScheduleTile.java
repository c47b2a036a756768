/*
 * Home-screen tile for schedules. Its title is read from string resources, while a fixed lowercase
 * label goes to Tile.
 */
package co.tallato.MVP.View.home.tiles;

import co.tallato.App;
import co.tallato.R;
import co.tallato.sdk.Tile;

public class ScheduleTile extends Tile {

    public ScheduleTile(String tileData) {
        super("schedules", false, tileData);
    }

    @Override
    public String getTitle() {
        return App.getContext().getResources().getString(R.string.schedules);
    }
}
