/*
 * Tile source for a configurable overlay layer that fills the layer's URL template with tile
 * coordinates, the joined layer names, scale, language and a rotating host. Retina is chosen at
 * construction when screen density is at least 2 and either the template has a scale placeholder
 * or a separate retina URL exists. No URL is produced outside the layer's zoom range, before
 * layers are set, or while the source is not visible. Setting a different layer set re-adds the
 * source to the screen on the main thread.
 */
package de.talnolor.maps.tile2;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.widget.RelativeLayout;

import de.talnolor.maps.MapTileSource;
import de.talnolor.maps.pojo.HaitiLayer;
import de.talnolor.maps.screen.BasicMapScreen;
import de.talnolor.net.UrlBuilder;

import java.net.URL;
import java.util.Set;

public class HaitiTileLayer implements MapTileSource {

    BasicMapScreen screen;
    String layerParam;
    private int hostIndex = 0;
    private String[] hosts;
    private boolean retina;
    private boolean enabled;
    /**
     * Defaults to 1000, and this is the value getTileSize reports.
     */
    private int refreshInterval = 1000;
    private Context context;
    private HaitiLayer layer;

    public HaitiTileLayer(@NonNull Context context, @NonNull HaitiLayer layer, @NonNull BasicMapScreen screen) {
        this.layer = layer;
        this.screen = screen;
        this.context = context;
        retina = context.getResources().getDisplayMetrics().density >= 2f &&
                ((layer.getUrl() != null && layer.getUrl().contains("$(scale)")) ||
                        layer.getRetinaUrl() != null);
        if (!TextUtils.isEmpty(layer.getHosts())) {
            hosts = layer.getHosts().split(",");
        }
    }

    public void setRefreshInterval(int refreshInterval) {
        this.refreshInterval = refreshInterval;
    }

    public void setLayers(Set<String> layers) {
        StringBuilder sb = new StringBuilder();
        String delimiter = "";
        for (String layer : layers) {
            sb.append(delimiter).append(layer);
            delimiter = "+";
        }
        // Only a changed set triggers a re-add. For example, {a, b} joins to "a+b", and passing
        // the same joined string again does nothing; the join order follows the set's iteration
        // order.
        if (!sb.toString().equals(layerParam)) {
            layerParam = sb.toString();
            // Posted to the main looper so the screen call runs on the main thread, whatever
            // thread calls this method.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    screen.addLayer(HaitiTileLayer.this);
                }
            });
        }
    }

    @Override
    public URL getTileUrl(int zoom, int x, int y) {
        if ((layer.getMaxZoomlevel() != null && zoom > layer.getMaxZoomlevel()) ||
                (layer.getMinZoomlevel() != null && zoom < layer.getMinZoomlevel()) ||
                TextUtils.isEmpty(layerParam) || !enabled) {
            return null;
        }
        String url = retina && layer.getRetinaUrl() != null ? layer.getRetinaUrl() : layer.getUrl();
        try {
            url = url.replace("$(x)", "" + x)
                    .replace("$(y)", "" + y)
                    .replace("$(z)", "" + zoom)
                    .replace("$(layer)", layerParam)
                    .replace("$(scale)", (retina ? "2" : "1"));
            url = UrlBuilder.resolveLanguage(context, url);
            if (hosts != null) {
                // Hosts are used round-robin after the placeholder is filled; for example, with
                // three hosts successive tiles use indexes 0, 1, 2, 0.
                url = url.replace("$(host)", hosts[hostIndex]);
                hostIndex = (hostIndex + 1) % hosts.length;
            }
            return new URL(url);
        } catch (Exception e) {
            Log.d("MobilityMapHaitiLayer", "invalid URL", e);
            return null;
        }
    }

    @Override
    public int getMinZoom() {
        return retina ? 512 : 256;
    }

    @Override
    public int getMaxZoom() {
        return retina ? 512 : 256;
    }

    @Override
    public int getTileSize() {
        return refreshInterval;
    }

    @Override
    public void addOverlay(RelativeLayout overlayLayer) {
    }

    @Override
    public void removeOverlay(RelativeLayout overlayLayer) {
    }

    @Override
    public void setVisible(boolean visible) {
        enabled = visible;
    }

    @Override
    public int hashCode() {
        // Equality follows the hash of the wrapped layer's id, so instances built for the same id
        // compare equal.
        return this.layer.getId().hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        return (obj instanceof HaitiTileLayer && this.hashCode() == obj.hashCode());
    }
}
