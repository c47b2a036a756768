package de.talnolor.maps.tiles;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import de.talnolor.maps.drawable.TileKey;
import de.talnolor.maps.tile.ViewProjection;
import de.talnolor.maps.tiles.cache.TileCache;
import de.talnolor.maps.tiles.cache.TileMemoryCache;
import de.talnolor.maps.tiles.layer.TileLayer;
import de.talnolor.maps.tiles2.TileSource;
import de.talnolor.maps.view.MapView;

/**
 * Supplies the tiles of one tile source to a map view. Tiles come from the memory cache or are
 * loaded by the subclass (loadTile); loaded tiles are cached and the view is redrawn. Subclasses
 * chain their layers through passToNextLayer; a tile no layer has ends in onTileLoaded(key, null).
 */
public abstract class TileLayerBase {

    protected final Context context;
    private final MapView mapView;
    private final ViewProjection projection;
    private final TileMemoryCache tileCache;
    private final TileCache fileCache;
    private TileSource tileSource;

    protected TileLayerBase(Context context, TileSource tileSource, MapView mapView,
                            ViewProjection projection, TileMemoryCache tileCache) {
        this.context = context;
        this.mapView = mapView;
        this.projection = projection;
        this.tileCache = tileCache;
        this.fileCache = TileLoader.getFileCache(context);
        this.tileSource = tileSource;
        tileSource.setMapInfo(this);
    }

    /**
     * Adds the layer for the given type of source; true if a layer was added.
     */
    public abstract boolean enableSource(TileSourceType type);

    public abstract void destroyLayers();

    public abstract void setLayersEnabled(boolean enabled);

    /**
     * A tile that is ready at once, or null while it is loaded in the background.
     */
    public abstract Drawable loadTile(TileKey key);

    public abstract int getMinZoom();

    public abstract int getMaxZoom();

    public TileSource getTileSource() {
        return tileSource;
    }

    public MapView getMapView() {
        return mapView;
    }

    /**
     * The memory cache, which also prepares bitmaps for reuse when tiles are decoded.
     */
    public TileMemoryCache getBitmapPool() {
        return tileCache;
    }

    /**
     * The file cache of tiles loaded earlier.
     */
    public TileCache getTileProvider() {
        return fileCache;
    }

    /**
     * The tile from the memory cache, else from loadTile.
     */
    public Drawable getTileDrawable(TileKey key) {
        Drawable drawable = tileCache.getTile(tileSource, key);
        if (drawable == null) {
            drawable = loadTile(key);
        }
        return drawable;
    }

    /**
     * Lets the memory cache hold twice the tiles visible at once.
     */
    public void setTileCount(int count) {
        tileCache.updateMaxSize(this, 2 * count);
    }

    /**
     * A loaded tile goes into the caches and the map is drawn again; null means no layer had it.
     */
    public void onTileLoaded(TileKey key, BitmapDrawable drawable) {
        if (drawable != null) {
            tileCache.putTile(tileSource, key, drawable);
            mapView.postInvalidate();
        }
    }

    /**
     * Called when the last layer could not supply the tile.
     */
    public void passToNextLayer(TileKey key, TileLayer layer) {
        onTileLoaded(key, null);
    }

    public void updateTileSource(TileSource tileSource) {
        this.tileSource = tileSource;
        tileSource.setMapInfo(this);
        clear();
    }

    /**
     * Empties the memory cache, so every tile is loaded again.
     */
    public void clear() {
        tileCache.clear();
    }

    /**
     * Stops (true) or resumes (false) the loading of tiles.
     */
    public void refresh(boolean stop) {
        setLayersEnabled(!stop);
    }

    /**
     * Resumes loading when the map is attached.
     */
    public void reset() {
        setLayersEnabled(true);
    }

    /**
     * Draws the map again after the layers changed.
     */
    public void updateLayers() {
        mapView.postInvalidate();
    }
}
