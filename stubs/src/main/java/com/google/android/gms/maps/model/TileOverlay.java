// Stand-in for Google Maps' com.google.android.gms.maps.model.TileOverlay (play-services-maps 17
// is androidx-only): a tile layer the map keeps.
package com.google.android.gms.maps.model;

import java.util.List;

public final class TileOverlay {
    private final List<TileOverlay> owner;
    private final TileOverlayOptions options;

    /** owner is the map's tile overlay list it removes itself from. */
    public TileOverlay(TileOverlayOptions options, List<TileOverlay> owner) {
        this.options = options;
        this.owner = owner;
    }

    public void remove() {
        owner.remove(this);
    }

    /** The stand-in loads no tiles, so there is no cache to clear. */
    public void clearTileCache() {
    }

    public TileProvider getTileProvider() {
        return options.tileProvider;
    }

    public float getZIndex() {
        return options.zIndex;
    }
}
