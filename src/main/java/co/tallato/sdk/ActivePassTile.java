/*
 * Tile of type "active_pass" holding the Pass list given at construction, passing false and
 * "tile_data" to Tile.
 */
package co.tallato.sdk;

import java.util.ArrayList;

public class ActivePassTile extends Tile{
    public static final String TILE_TYPE = "active_pass";
    private ArrayList<Pass> mActivePasses;

    public ArrayList<Pass> getActivePasses() {
        return mActivePasses;
    }

    public ActivePassTile(ArrayList<Pass> activePasses) {
        super(TILE_TYPE, false, "tile_data");
        mActivePasses = activePasses;
    }
}
