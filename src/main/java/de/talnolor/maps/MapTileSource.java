/*
 * Contract for a map tile provider: its zoom range, tile size, the URL for each tile by zoom and
 * tile coordinates, and overlay handling on a layout.
 */
package de.talnolor.maps;

import android.widget.RelativeLayout;

import java.net.URL;

/**
 * Abstraction of a tile source for maps.
 */
public interface MapTileSource {
    int getMinZoom();

    int getMaxZoom();

    int getTileSize();

    URL getTileUrl(int zoom, int tileX, int tileY);

    void addOverlay(RelativeLayout root);

    void removeOverlay(RelativeLayout root);

    void setVisible(boolean visible);
}
