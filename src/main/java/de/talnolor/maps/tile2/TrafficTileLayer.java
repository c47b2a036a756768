/*
 * Tile source for a traffic overlay whose URL template, host count and host format come from the
 * quick-selection item with id TRAFFIC. Each request turns the tile's x, y and zoom into a
 * Mercator bounding box in meters, adds a timestamp shifted by the traffic mode in minutes, and
 * picks the next host number. A listener re-adds the source to the screen on the main thread
 * whenever the TRAFFIC layer changes. No URL is produced while the traffic mode is -1 or the
 * source is not visible.
 */
package de.talnolor.maps.tile2;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.widget.RelativeLayout;

import de.talnolor.data.DateTime;
import de.talnolor.maps.MapTileSource;
import de.talnolor.maps.overlay2.LayerChangeListener;
import de.talnolor.maps.overlay2.QuickSelectionManager;
import de.talnolor.maps.pojo.QuickSelectionItem;
import de.talnolor.maps.screen.BasicMapScreen;
import de.talnolor.net.UrlBuilder;

import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class TrafficTileLayer implements MapTileSource {

    BasicMapScreen screen;
    QuickSelectionManager layerManager;
    private boolean enabled;
    private String urlTemplate;
    private String hostFormat;
    private int hostIndex = 0;
    private int hostCount;
    private Context context;
    /**
     * Uses a numeric zone offset; its colons and plus sign are percent-encoded when inserted into
     * the URL.
     */
    private static final SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.getDefault());

    public TrafficTileLayer(Context context, @NonNull QuickSelectionManager layerManager, @NonNull BasicMapScreen screen) {
        this.context = context;
        this.screen = screen;
        this.layerManager = layerManager;
        this.layerManager.addListener(new LayerChangeListener() {
            public void onItemAdded(QuickSelectionItem item) {
            }

            public void onItemRemoved(QuickSelectionItem item) {
            }

            @Override
            public void onLayerChanged(String id) {
                if ("TRAFFIC".equals(id)) {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            TrafficTileLayer.this.screen.addLayer(TrafficTileLayer.this);
                        }
                    });
                }
            }
        });

        QuickSelectionItem selectionItem = layerManager.getItem("TRAFFIC");
        if (selectionItem != null && selectionItem.getHaitiRef() != null) {
            urlTemplate = selectionItem.getHaitiRef().getUrl();
            // A missing host limit means a single host.
            hostCount = selectionItem.getHaitiRef().getMaxHosts() != null ? selectionItem.getHaitiRef().getMaxHosts() : 1;
            hostFormat = selectionItem.getHaitiRef().getHostFormat();
        }
    }

    @Override
    public URL getTileUrl(int zoom, int x, int y) {
        if (layerManager.getTrafficMode() == -1 || !enabled) {
            return null;
        }

        // Row y is the northern tile edge and y + 1 the southern one, so min and max are sorted
        // below before conversion.
        double minLat = tileToLat(y, zoom);
        double minLon = tileToLon(x, zoom);
        double maxLat = tileToLat(y + 1, zoom);
        double maxLon = tileToLon(x + 1, zoom);

        double minX = lonToMeters(Math.min(minLon, maxLon));
        double maxX = lonToMeters(Math.max(minLon, maxLon));
        double minY = latToMercatorMeters(Math.min(minLat, maxLat));
        double maxY = latToMercatorMeters(Math.max(minLat, maxLat));

        DateTime time = new DateTime();
        // Traffic mode is an offset in minutes; for example, 15 moves the time 900000 ms ahead.
        time.setMillis(time.getMillis() + layerManager.getTrafficMode() * 60 * 1000);

        // Host numbers in the URL are 1-based and advanced before use, so with three hosts
        // successive tiles get 2, 3, 1, 2.
        hostIndex = (hostIndex + 1) % hostCount;

        String uriStr = urlTemplate
                .replace("$(bbox_minx)", "" + minX)
                .replace("$(bbox_miny)", "" + minY)
                .replace("$(bbox_maxx)", "" + maxX)
                .replace("$(bbox_maxy)", "" + maxY)
                .replace("$(hostnumber)", String.format(hostFormat, hostIndex + 1))
                .replace("$(time)", timeFormat.format(time.toDate()).replace(":", "%3a").replace("+", "%2b"));

        URL url = null;
        try {
            url = new URL(UrlBuilder.resolveLanguage(context, uriStr));
        } catch (Exception e) {
        }
        return url;
    }

    @Override
    public int getMinZoom() {
        return 256;
    }

    @Override
    public int getMaxZoom() {
        return 256;
    }

    @Override
    public int getTileSize() {
        return 2;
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

    private double tileToLon(int x, int z) {
        // The getMinZoom factor cancels, leaving 360 * (x / 2^z - 0.5); for example, x = 1 at zoom
        // 1 gives 0 degrees.
        return 360d * ((1d * getMinZoom() * x / (getMinZoom() << z)) - 0.5d);
    }

    private double tileToLat(int y, int z) {
        // Inverse Mercator for a tile row; for example, y = 0 gives intx 0.5 and about 85.05
        // degrees at any zoom.
        double intx = 0.5d - ((1d * getMinZoom() * y / (getMinZoom() << z)));
        return 90 - 360d * Math.atan(Math.exp(-intx * 2d * Math.PI)) / Math.PI;
    }

    private double lonToMeters(double longitude) {
        // Linear scale that maps 180 degrees to 20037508.34 meters.
        return longitude * 20037508.34 / 180;
    }

    private double latToMercatorMeters(double latitude) {
        // Forward Mercator in degrees, then the same scale; latitude 0 gives log(tan(pi/4)) = 0,
        // so 0 meters.
        double m = Math.log(Math.tan((90 + latitude) * Math.PI / 360)) / (Math.PI / 180);
        return m * 20037508.34 / 180;
    }

}
