/*
 * Builds and owns the tile layers for one map mode and adds them to or removes them from the
 * screen in bulk. URLs and hosts are read first from the string store, falling back to app
 * configuration. On high-density screens the retina keys are tried first. The normal keys are used
 * when the screen is not high-density or no retina URL was found. The layers read this object's
 * package fields for context, mode, retina flag, screen and the shared notice view.
 */
package de.talnolor.maps.tile2;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import de.talnolor.app.AppConfig;
import de.talnolor.app.prefs.StringStore;
import de.talnolor.maps.pojo.MapMode;
import de.talnolor.maps.screen.BasicMapScreen;

import java.util.ArrayList;
import java.util.List;

public class TileLayerManager {

    private List<TileLayer> layers = new ArrayList<>();

    Context context;
    MapMode mode;
    boolean retina;
    BasicMapScreen screen;
    TextView noticeView;

    public TileLayerManager(Context context, MapMode tileLayerMode, BasicMapScreen screen) {
        this.context = context;
        this.mode = tileLayerMode;
        this.screen = screen;
        retina = context.getResources().getDisplayMetrics().density >= 2f;
        createLayers();
    }

    private void createLayers() {
        String[] hosts = null;
        if (!TextUtils.isEmpty(mode.getHostKey())) {
            // A missing host key or host string leaves hosts null, so each layer keeps its URL
            // without host substitution.
            String hostStr = StringStore.getInstance().get(mode.getHostKey());
            if (hostStr == null) {
                hostStr = AppConfig.getInstance().getString(mode.getHostKey(), null);
            }
            if (hostStr != null) {
                hosts = hostStr.split(",");
            }
        }
        if (retina && mode.getRetinaConfigKeys() != null && mode.getRetinaConfigKeys().size() > 0) {
            for (int i = 0; i < mode.getRetinaConfigKeys().size(); i++) {
                String key = mode.getRetinaConfigKeys().get(i);
                String url = StringStore.getInstance().get(key);
                if (url == null) {
                    url = AppConfig.getInstance().getString(key, null);
                }
                if (url != null) {
                    // zIndex steps by 100 per key position, so keys 0, 1 and 2 give 0, 100 and
                    // 200, and keys without a URL leave a gap. Retina layers always pass 512 as
                    // the tile size.
                    layers.add(new TileLayer(this, i * 100, 512, url, hosts));
                }
            }
        }
        if (!retina || layers.isEmpty()) {
            if (mode.getConfigKeys() != null && mode.getConfigKeys().size() > 0) {
                for (int i = 0; i < mode.getConfigKeys().size(); i++) {
                    String key = mode.getConfigKeys().get(i);
                    String url = StringStore.getInstance().get(key);
                    if (url == null) {
                        url = AppConfig.getInstance().getString(key, null);
                    }
                    if (url != null) {
                        // Normal layers pass 512 only when the template carries a scale
                        // placeholder in either style, and 256 otherwise.
                        layers.add(new TileLayer(this, i * 100, (url.contains("%(scale)") || url.contains("$(scale)")) ? 512 : 256, url, hosts));
                    }
                }
            }
        }
    }

    public String getId() {
        return mode.getId();
    }

    public void addLayers() {
        for (TileLayer layer : layers) {
            screen.addLayer(layer);
        }
    }

    public void removeLayers() {
        for (TileLayer layer : layers) {
            screen.removeLayer(layer);
        }
    }

}
