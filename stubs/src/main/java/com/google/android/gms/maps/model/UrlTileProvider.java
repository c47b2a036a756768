// Stand-in for Google Maps' com.google.android.gms.maps.model.UrlTileProvider (play-services-maps
// 17 is androidx-only): a tile provider that names each tile by a URL.
package com.google.android.gms.maps.model;

import java.net.URL;

public abstract class UrlTileProvider implements TileProvider {
    private final int width;
    private final int height;

    public UrlTileProvider(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public abstract URL getTileUrl(int x, int y, int zoom);
}
