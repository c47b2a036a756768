package de.talnolor.maps.tiles;

import android.content.Context;
import android.graphics.drawable.Drawable;

import de.talnolor.maps.drawable.TileKey;
import de.talnolor.maps.tiles.cache.FileTileCache;
import de.talnolor.maps.tiles.cache.TileCache;
import de.talnolor.maps.tiles2.TileSource;

/**
 * Synchronous lookup of tiles in the file cache that all tile layers share.
 */
public final class TileLoader {

    private static TileCache fileCache;

    private TileLoader() {
    }

    static synchronized TileCache getFileCache(Context context) {
        if (fileCache == null) {
            fileCache = new FileTileCache(context.getApplicationContext());
        }
        return fileCache;
    }

    /**
     * The cached tile, marked with state -1 when it is older than the cache duration; null if
     * the tile was never cached.
     */
    public static Drawable loadTile(TileSource source, TileKey key) {
        TileCache cache;
        synchronized (TileLoader.class) {
            cache = fileCache;
        }
        return cache == null ? null : cache.loadTile(source, key);
    }
}
