package de.talnolor.maps.tiles.cache;

import android.graphics.drawable.Drawable;

import de.talnolor.app.AppConfig;
import de.talnolor.maps.drawable.TileKey;
import de.talnolor.maps.tiles2.TileSource;

import java.io.InputStream;

/**
 * Base class for file based tile caches.
 */
public abstract class TileCache {

    /**
     * Loads a tile for the {@link TileKey} key as {@link Drawable}.
     *
     * @param key - the tile key
     * @return the {@link Drawable} or null
     */
    public abstract Drawable loadTile(TileSource source, TileKey key);

    /**
     * Saves the tile data for the provided {@link TileKey}.
     *
     * @param key            - the tile key
     * @param inputStream - the tile data
     * @return true if successful
     */
    public abstract boolean saveTile(TileSource source, TileKey key, InputStream inputStream);

    /**
     * Gets the configured maximum file cache size.
     *
     * @return The configured maximum file cache size.
     */
    protected long getMaxFileCacheSize() {
        // determine default cache size
        return AppConfig.getInstance().getLong("TILES_MAX_FILE_CACHE",
                5 * 1024 * 1024);
    }

    /**
     * Gets the trim size of the cache to release memory.
     *
     * @return The trim size of the cache to release memory.
     */
    protected long getTrimSize() {
        // determine trim size
        return AppConfig.getInstance().getLong("TILES_TRIM_FILE_CACHE",
                2 * 1024 * 1024);
    }

}
