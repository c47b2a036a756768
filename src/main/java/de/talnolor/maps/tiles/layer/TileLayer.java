package de.talnolor.maps.tiles.layer;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;

import de.talnolor.maps.drawable.TileKey;
import de.talnolor.maps.tiles.TileLayerStack;
import de.talnolor.maps.tiles2.TileSource;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ThreadFactory;

/**
 * One place tiles come from, a link in the TileLayerStack's chain of layers. A tile is fetched on
 * the layer's own threads; found, it goes to the stack, otherwise to the next layer. A disabled
 * layer, or one outside its zoom range, hands every tile on at once.
 */
public abstract class TileLayer {

    protected final Context context;
    protected final TileLayerStack overlay;
    protected volatile TileSource tileSource;
    private volatile boolean enabled = true;
    private final ExecutorService executor;

    protected TileLayer(Context context, TileSource tileSource, TileLayerStack overlay, int threads) {
        this.context = context;
        this.tileSource = tileSource;
        this.overlay = overlay;
        this.executor = Executors.newFixedThreadPool(Math.max(1, threads), new ThreadFactory() {
            @Override
            public Thread newThread(Runnable runnable) {
                Thread thread = new Thread(runnable, "tiles");
                thread.setDaemon(true);
                return thread;
            }
        });
    }

    /**
     * The tile, or null if this layer does not have it.
     */
    protected abstract BitmapDrawable fetch(TileSource source, TileKey key);

    public void loadTile(final TileKey key) {
        if (!enabled || key.getSub() < getMinZoom() || key.getSub() > getMaxZoom()) {
            overlay.passToNextLayer(key, this);
            return;
        }
        try {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    BitmapDrawable drawable = enabled ? fetch(tileSource, key) : null;
                    if (drawable != null) {
                        overlay.onTileLoaded(key, drawable);
                    } else {
                        overlay.passToNextLayer(key, TileLayer.this);
                    }
                }
            });
        } catch (RejectedExecutionException e) {
            // destroyed
            overlay.passToNextLayer(key, this);
        }
    }

    public int getMinZoom() {
        return tileSource.getMinZoom();
    }

    public int getMaxZoom() {
        return tileSource.getMaxZoom();
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void updateTileSource(TileSource tileSource) {
        this.tileSource = tileSource;
    }

    public void destroy() {
        executor.shutdownNow();
    }
}
