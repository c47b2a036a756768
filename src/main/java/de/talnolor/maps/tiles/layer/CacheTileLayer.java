package de.talnolor.maps.tiles.layer;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import de.talnolor.maps.drawable.TileKey;
import de.talnolor.maps.tiles.TileLoader;
import de.talnolor.maps.tiles.TileLayerStack;
import de.talnolor.maps.tiles2.TileSource;

/**
 * Tiles from the shared file cache, stale ones included; the layer a TileLayerStack starts with
 * until a real source is enabled.
 */
public class CacheTileLayer extends TileLayer {

    public CacheTileLayer(Context context, TileSource tileSource, TileLayerStack overlay) {
        super(context, tileSource, overlay, 1);
    }

    @Override
    protected BitmapDrawable fetch(TileSource source, TileKey key) {
        Drawable drawable = TileLoader.loadTile(source, key);
        return drawable instanceof BitmapDrawable ? (BitmapDrawable) drawable : null;
    }
}
