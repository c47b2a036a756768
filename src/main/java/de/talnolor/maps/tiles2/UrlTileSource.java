/*
 * Adapts a MapTileSource to TileSource. The provider's fully qualified class name, upper-cased,
 * becomes the source name and cache folder, and each tile URL is the provider's URL for zoom, x
 * and y in external form, or null.
 */
package de.talnolor.maps.tiles2;

import android.content.Context;

import de.talnolor.maps.MapTileSource;
import de.talnolor.maps.drawable.TileKey;

public class UrlTileSource extends TileSource {

    private MapTileSource provider;

    public UrlTileSource(Context context, MapTileSource provider, int minZoom, int maxZoom) {
        super(context, provider.getClass().getName(), minZoom, maxZoom, provider.getTileSize(), ".png");
        this.provider = provider;
    }

    @Override
    public String getTileUrl(TileKey tileKey) {
        return provider.getTileUrl(tileKey.getSub(), tileKey.getMinor(), tileKey.getExtra()) != null ? provider.getTileUrl(tileKey.getSub(), tileKey.getMinor(), tileKey.getExtra()).toExternalForm() : null;
    }
}
