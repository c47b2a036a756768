/*
 * Fetches a tile over HTTP from the URL the tile source gives for its key, on a pool sized by
 * TileConfig.getDownloadThreads(). Every failure yields null, so TileLayer hands the key on to the
 * next layer or to the stack.
 */
package de.talnolor.maps.tiles.layer;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;

import de.talnolor.maps.drawable.TileKey;
import de.talnolor.maps.tile.TileConfig;
import de.talnolor.maps.tiles.TileLayerStack;
import de.talnolor.maps.tiles2.TileSource;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Tiles downloaded from the source's tile URL.
 */
class DownloadTileLayer extends TileLayer {

    DownloadTileLayer(Context context, TileSource tileSource, TileLayerStack overlay) {
        super(context, tileSource, overlay, TileConfig.getDownloadThreads());
    }

    @Override
    protected BitmapDrawable fetch(TileSource source, TileKey key) {
        // A source with no URL for this key gives null without opening a connection.
        String url = source.getTileUrl(key);
        if (url == null) {
            return null;
        }
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            // Limits the wait for connecting and for each read to 10000 ms.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            // Any status other than 200 counts as a miss.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            try (InputStream in = connection.getInputStream()) {
                return source.loadDrawable(in);
            }
        } catch (Exception e) {
            return null;
        } finally {
            // Runs on every exit path once a connection exists, the non-200 return included.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
