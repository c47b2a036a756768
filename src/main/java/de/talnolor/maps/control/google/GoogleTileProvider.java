/*
 * Feeds Google Maps with tile images fetched by URL from a MapTileSource, using the tile width and
 * height given at construction.
 */
package de.talnolor.maps.control.google;

import com.google.android.gms.maps.model.UrlTileProvider;

import de.talnolor.maps.MapTileSource;

import java.net.URL;

class GoogleTileProvider extends UrlTileProvider {
    final GoogleMapFragment owner;
    final MapTileSource tileSource;

    GoogleTileProvider(GoogleMapFragment owner, int width, int height, MapTileSource tileSource) {
        super(width, height);
        this.owner = owner;
        this.tileSource = tileSource;
    }

    @Override
    public URL getTileUrl(int x, int y, int z) {
        // Google passes x, y, zoom; the source takes zoom first, so the order is rearranged.
        return tileSource.getTileUrl(z, x, y);
    }
}
