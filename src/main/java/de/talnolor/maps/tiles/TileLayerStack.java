package de.talnolor.maps.tiles;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;

import de.talnolor.maps.drawable.RecyclingBitmapDrawable;
import de.talnolor.maps.drawable.TileKey;
import de.talnolor.maps.tile.TileConfig;
import de.talnolor.maps.tile.ViewProjection;
import de.talnolor.maps.tiles.cache.TileMemoryCache;
import de.talnolor.maps.tiles.layer.CacheTileLayer;
import de.talnolor.maps.tiles.layer.TileLayer;
import de.talnolor.maps.tiles.layer.TileLayerFactory;
import de.talnolor.maps.tiles2.OsmTileSource;
import de.talnolor.maps.tiles2.TileSource;
import de.talnolor.maps.view.MapView;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Zeichnet verschiedene Layer in einem Overlay hintereinander.
 */
public class TileLayerStack extends TileLayerBase {
    /**
     * speichert die Tile für die die jeweilige Layer als nächstes zuständig Layer
     * ist
     */
    final ConcurrentLinkedQueue<TileKey> pendingTiles = new ConcurrentLinkedQueue<>();

    /**
     * A collection of all tile layers.
     */
    final List<TileLayer> layers = new LinkedList<>();

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean enableSource(TileSourceType type) {
        // Returns true only when a new layer was created and appended. Types without a key in
        // layersBySource are unsupported and leave this false, and so do types that already map to
        // a layer.
        boolean changed = false;
        // only create new layer if we support the requested type and if its not
        // enabled yet
        if (layersBySource.containsKey(type)
                && layersBySource.get(type) == null) {
            // The factory may return null. In that case neither the map nor the list changes and
            // false is returned.
            TileLayer layer = TileLayerFactory.create(context,
                    getTileSource(), type, this);
            // add required layer to selected layers and to list of all known
            // layers
            if (layer == null) {
                return changed;
            }
            // Storing the layer under its type marks it as enabled, so a repeated call for the
            // same type creates nothing.
            layersBySource.put(type, layer);
            changed = layers.add(layer);
        }
        if (changed) {
            // Once any source layer has been enabled, the cache layer is taken out of the chain.
            // List.remove just returns false if it is not in the list.
            layers.remove(cacheLayer);
        }
        return changed;
    }

    /**
     * Maps the {@link TileSourceType types} to the layers
     */
    private final Map<TileSourceType, TileLayer> layersBySource = new HashMap<>();

    /**
     * Layer to provide cached tiles
     */
    private final TileLayer cacheLayer;

    /**
     * Creates a default {@link TileLayerStack}.
     *
     * @param context
     * @param projection
     */
    public TileLayerStack(@NonNull Context context,
                        @NonNull MapView projection) {
        this(context, new OsmTileSource(context, 0, 18),
                projection);
    }

    /**
     * Erzeugt ein neues Overlay mit der übergebenen
     * {@link TileSource}.
     *
     * @param context    - Android-Context (für Zugriff auf das Dateisystem)
     * @param tileSource - die Quelle für die Rasterdaten
     * @param projection - die Projektion für das Overlay
     */
    public TileLayerStack(@NonNull Context context,
                        TileSource tileSource,
                        @NonNull MapView projection) {
        this(context, tileSource, projection, new TileMemoryCache(context));
    }

    /**
     * Erzeugt ein neues Overlay mit der übergebenen
     * {@link TileSource}.
     *
     * @param context    - Android-Context (für Zugriff auf das Dateisystem)
     * @param tileSource - die Quelle für die Rasterdaten
     * @param projection - die Projektion für das Overlay
     * @param tileCache  - Cache für die Tiles
     */
    private TileLayerStack(@NonNull Context context, TileSource tileSource,
                         @NonNull MapView projection, TileMemoryCache tileCache) {
        // call to constructor of super class
        super(context, tileSource, projection, new ViewProjection(projection),
                tileCache);
        // supported layer types, none of them is enabled yet
        layersBySource.put(TileSourceType.FILESYSTEM, null);
        // A key with a null value means the type is supported but not yet enabled. enableSource
        // depends on both the key and the null.
        layersBySource.put(TileSourceType.DOWNLOAD, null);
        layersBySource.put(TileSourceType.ZIPFILE, null);
        // create default cache layer
        cacheLayer = new CacheTileLayer(this.context, tileSource, this);
        layers.add(cacheLayer);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void destroyLayers() {
        // Only layers in the list are destroyed. The cache layer is destroyed only while it is
        // part of the list.
        for (TileLayer pane : layers) {
            pane.destroy();
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setLayersEnabled(boolean enabled) {
        for (TileLayer pane : layers) {
            pane.setEnabled(enabled);
        }
        // Runs once, after every layer has received its new flag.
        updateLayers();
    }

    /**
     * Returns a ready drawable synchronously. On a miss, or when the drawable carries a negative
     * (stale) state, every call starts its own loader thread and returns null, so a stale tile is
     * not shown here.
     */
    @Override
    public Drawable loadTile(TileKey key) {
        // try to load tile from cache or local file system
        Drawable drawable = TileLoader.loadTile(getTileSource(), key);
        if (drawable == null || RecyclingBitmapDrawable.containsNegativeState(drawable)) {
            // load the tile asynchronously
            new Thread(new TileLoadTask(this, key)).start();
            // nothing to show yet
            drawable = null;
        }
        return drawable;
    }

    /**
     * Gibt den kleinsten Zoomfaktor zurück bei dem alle Layer noch vorhanden
     * sind.
     * <p/>
     * Dieses Bezieht nur die verwalteten und nicht die ausgewählten Layer mit
     * ein!
     */
    @Override
    public int getMinZoom() {
        // Starting at the configured maximum gives the lowest min zoom of all managed layers. With
        // no layers this returns TileConfig.getMaxZoomLevel().
        int minZoom = TileConfig.getMaxZoomLevel();
        for (TileLayer layer : layers) {
            minZoom = (layer.getMinZoom() < minZoom) ? layer.getMinZoom()
                    : minZoom;
        }
        return minZoom;
    }

    /**
     * Gibt den größten Zoomfaktor zurück bei dem alle Layer noch vorhanden
     * sind.
     * <p/>
     * Dieses Bezieht nur die verwalteten und nicht die ausgewählten Layer mit
     * ein!
     */
    @Override
    public int getMaxZoom() {
        // Mirror of getMinZoom: the highest max zoom of all layers. With no layers this returns
        // TileConfig.getMinZoomLevel().
        int maxZoom = TileConfig.getMinZoomLevel();
        for (TileLayer layer : layers) {
            maxZoom = (layer.getMaxZoom() > maxZoom) ? layer.getMaxZoom()
                    : maxZoom;
        }
        return maxZoom;
    }

    /**
     * Callback Methode nach dem Laden eines Tiles. Das Tile wird aus den
     * ausstehenden Tiles entfernt und an die Oberklasse weitergegeben.
     *
     * @param key    - Identifikator des Tiles
     * @param bitmap - das erzeugte Tile
     */
    @Override
    public void onTileLoaded(TileKey key, BitmapDrawable bitmap) {
        synchronized (pendingTiles) {
            // The key leaves the pending queue before the superclass handles the tile.
            pendingTiles.remove(key);
        }
        super.onTileLoaded(key, bitmap);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void passToNextLayer(TileKey key, TileLayer layer) {
        // Layers form a chain in the order they were enabled. The last layer, or a layer not in
        // the list (index -1), hands over to the superclass.
        int layerPosition = layers.indexOf(layer);
        if (layerPosition == layers.size() - 1 || layerPosition == -1) {
            super.passToNextLayer(key, layer);
            return;
        }
        // The next layer in list order tries the same key.
        layers.get(layerPosition + 1).loadTile(key);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void updateTileSource(@NonNull TileSource tileSource) {
        for (TileLayer layer : layers) {
            layer.updateTileSource(tileSource);
        }
        // update the cache layer anyway to provide cache references
        cacheLayer.updateTileSource(tileSource);
        super.updateTileSource(tileSource);
    }
}
